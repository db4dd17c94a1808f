/*
 * A single Runnable that performs one of many unrelated tasks, chosen by the kind code fixed at
 * construction and dispatched by the switch in run(). Each task reads its inputs from the two
 * untyped fields target and arg and casts them to the types that kind expects, so the constructor
 * used must put the right objects in the right field. Kind 5 drains a SequentialExecutor queue
 * through drainQueue(), and kind 18 runs initializeMeasurement(), the long startup sequence that
 * builds, initializes and configures the measurement components. The other kinds cover
 * RecyclerView swipe retries, token refresh, reflective activity stop calls, work queue batching,
 * font and loader callbacks, profile loading from JSON, and measurement consent, session and
 * service steps. Any throwable that escapes a task is rethrown unwrapped through rethrow(), and
 * toString() gives kinds 13 and 5 their own descriptions.
 */
package tasks;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.internal.measurement.zzdz;
import com.google.android.gms.internal.measurement.zzgf;
import com.google.android.gms.internal.measurement.zzoy;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.EditProfile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import org.json.JSONObject;

import app.ads.ApiRequestBuilder;
import async.PendingTask;
import background.BackgroundTask;
import compat.ActivityRecreator;
import compat.RecreationCallback;
import components.ComponentBase;
import contentcompat.ReceiverCompat;
import app.coroutines.EmptyContext;
import core.StorageManager;
import coroutines.Dispatcher;
import coroutines.ErrorReporter;
import coroutines.FrameWriter;
import executors.SequentialExecutor;
import fonts.FontRequestCallback;
import frames.SettingsFrame;
import futures.PendingFuture;
import helpers.Builders;
import jobs.ConnectionCallback;
import listeners.Listener;
import listeners.ListenerHolder;
import loaders.DelayedDispatcher;
import loaders.FontHolder;
import nodes.Node;
import platform.Platform;
import profile.ProfileRecord;
import receivers.BatchCommandExecutor;
import rpc.RpcTask;
import text.ToStringHelper;
import tokens.TokenListener;
import tokens.TokenRefresher;
import uploads.UploadClient;
import utils.AppWrappers;
import utils.Strings;
import functions.ValueConsumer;
import workqueue.WorkQueue;

import measurement.AdIdTracker;
import measurement.AppConfig;
import measurement.AppIdentity;
import measurement.AppMeasurementHost;
import measurement.AppMeasurementManager;
import measurement.AppPreferences;
import measurement.ConnectionHolder;
import measurement.ConnectionReceiver;
import measurement.ConsentChangeListener;
import measurement.ConsentSettings;
import measurement.ConsentState;
import measurement.ConsentType;
import measurement.ConsentUpdateTask;
import measurement.ConsentValue;
import measurement.EventInterceptor;
import measurement.EventRouter;
import measurement.EventStore;
import measurement.FeatureFlag;
import measurement.FeatureFlags;
import measurement.JobHandler;
import measurement.LogWriter;
import measurement.Logger2;
import measurement.LongPreference;
import measurement.MeasurementClient;
import measurement.MeasurementScope;
import measurement.MeasurementService;
import measurement.PendingRequest;
import measurement.ReferrerClient;
import measurement.RemoteService;
import measurement.ScheduledJob;
import measurement.ScheduledTask;
import measurement.ScreenEvent;
import measurement.ServiceCommand;
import measurement.ServiceRegistrar;
import measurement.SessionInfo;
import measurement.SessionTracker;
import measurement.SettingsStore;
import measurement.StartupParams;
import measurement.TriggerFetchTask;
import measurement.TriggerRegistration;
import measurement.UploadTask;
import measurement.WorkerScheduler;

public final class TaskRunnable implements Runnable {
    /**
     * First operand of the task; its type depends on kind, and kind 0, for example, expects the
     * SwipeHelper here.
     */
    public Object target;
    /**
     * Second operand of the task; kinds 5 and 8 also overwrite it while running, to hold the
     * runnable currently being executed.
     */
    public Object arg;
    // Selects which task run() performs.
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a kind 0 task that retries a swipe for the given recovery animation; the index
     * argument is not stored.
     */
    public TaskRunnable(SwipeHelper helper, RecoverAnimation animation, int index) {
        this.kind = 0;
        this.target = helper;
        this.arg = animation;
    }

    /**
     * Builds a kind 1 token refresh task; the name is passed to L_2.f before it is stored, and
     * case 1 later uses it to look up the StorageManager instance.
     */
    public TaskRunnable(TokenRefresher refresher, String name) {
        this.kind = 1;
        this.target = refresher;
        com.google.android.gms.common.internal.L_2.f(name);
        this.arg = name;
    }

    /**
     * Builds a kind 5 worker that drains the executor queue; arg starts null and is set only while
     * a queued runnable runs.
     */
    public TaskRunnable(SequentialExecutor executor) {
        this.kind = 5;
        this.target = executor;
    }

    /**
     * Builds a kind 17 install referrer task; the ServiceConnection argument is not stored.
     */
    public TaskRunnable(ReferrerClient referrer, zzbz installReferrer, ServiceConnection connection) {
        this.kind = 17;
        this.arg = installReferrer;
        this.target = referrer;
    }

    /**
     * Generic constructor taking arg before target; the four-argument constructor below takes them
     * in the opposite order, so callers must match the parameter order to the fields each kind
     * reads.
     */
    public TaskRunnable(int kind, Object arg, Object target) {
        this.kind = kind;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Generic constructor taking target before arg; the boolean is accepted but not stored.
     */
    public TaskRunnable(int kind, Object target, Object arg, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Runs the measurement startup in a fixed order: creates the session tracker, identity, router
     * and client, initializes preferences, settings, identity and the service registrar once each,
     * then applies logging, receivers, consent defaults, DMA and TCF settings, first open time,
     * app id checks and the trigger fetch. Each component init bumps componentInitCount so the
     * total can be checked against componentCount; the settings flag initCompletePref is set only
     * once every earlier step has returned.
     */
    private final void initializeMeasurement() {
        AppMeasurementManager manager = (AppMeasurementManager) this.target;
        WorkerScheduler scheduler = manager.scheduler;
        // requireReady is called on each component before it is used; the scheduler must be ready
        // and initialized before any later step touches shared state.
        AppMeasurementManager.requireReady(scheduler);
        scheduler.ensureInitialized();
        SessionTracker sessionTracker = new SessionTracker(manager);
        sessionTracker.start();
        manager.sessionTracker = sessionTracker;
        StartupParams startupParams = (StartupParams) arg;
        long firstInstallTime = startupParams.firstInstallTime;
        AppIdentity appIdentity = new AppIdentity(manager);
        // A fresh identity starts with session id zero and no app instance id; only the first
        // install time comes from the startup parameters.
        appIdentity.sessionId = 0L;
        appIdentity.appInstanceId = null;
        appIdentity.firstInstallTime = firstInstallTime;
        appIdentity.setup();
        manager.appIdentity = appIdentity;
        EventRouter eventRouter = new EventRouter(manager);
        eventRouter.setup();
        manager.eventRouter = eventRouter;
        MeasurementClient client = new MeasurementClient(manager);
        client.setup();
        manager.client = client;
        AppPreferences preferences = manager.preferences;
        // Each component carries its own initialized flag, so running this kind twice on the same
        // manager throws here instead of re-registering listeners and counts.
        if (preferences.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        preferences.initialize();
        ((AppMeasurementManager) preferences.manager).componentInitCount.incrementAndGet();
        preferences.initialized = true;
        SettingsStore settings = manager.settings;
        if (settings.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        settings.prepare();
        ((AppMeasurementManager) settings.manager).componentInitCount.incrementAndGet();
        settings.initialized = true;
        AppIdentity identity = manager.appIdentity;
        if (identity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        identity.start();
        ((AppMeasurementManager) identity.manager).componentInitCount.incrementAndGet();
        identity.initialized = true;
        ServiceRegistrar serviceRegistrar = new ServiceRegistrar(manager);
        serviceRegistrar.setup();
        manager.serviceRegistrar = serviceRegistrar;
        // The registrar is created, set up and attached to the manager before its double-init
        // check, so the check only guards the prepareRegistrations step.
        if (serviceRegistrar.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        serviceRegistrar.prepareRegistrations();
        ((AppMeasurementManager) serviceRegistrar.manager).componentInitCount.incrementAndGet();
        serviceRegistrar.initialized = true;
        Logger2 logger = manager.logger;
        AppMeasurementManager.requireReady(logger);
        Long version = 114010L;
        LogWriter infoWriter = logger.info;
        infoWriter.logValue("App measurement initialized, version", version);
        AppMeasurementManager.requireReady(logger);
        infoWriter.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String packageName = appIdentity.getPackageName();
        // The debug hint is printed only when no debug app id is set on the manager; the message
        // chosen depends on whether preferences say the configured debug app matches this package.
        boolean noDebugApp = TextUtils.isEmpty(manager.debugAppId);
        AppConfig config = manager.config;
        if (noDebugApp) {
            String debugMessage;
            if (preferences.isSameDebugApp(packageName, config.debugApp)) {
                AppMeasurementManager.requireReady(logger);
                debugMessage = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
            } else {
                AppMeasurementManager.requireReady(logger);
                debugMessage = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + packageName;
            }
            infoWriter.log(debugMessage);
        }
        AppMeasurementManager.requireReady(logger);
        logger.debug.log("Debug-level message logging enabled");
        int componentCount = manager.componentCount;
        AtomicInteger componentInitCount = manager.componentInitCount;
        // A count mismatch is logged with both numbers but does not stop startup; for example
        // componentCount 4 with only 3 increments logs 4 and 3 and continues.
        if (componentCount != componentInitCount.get()) {
            AppMeasurementManager.requireReady(logger);
            Integer expectedCount = manager.componentCount;
            Integer actualCount = componentInitCount.get();
            logger.error.logValues(expectedCount, "Not all components initialized", actualCount);
        }
        // From here the manager is marked initialized even if the count check above failed.
        manager.initialized = true;
        zzdz initParams = startupParams.initParams;
        WorkerScheduler workerScheduler = manager.scheduler;
        AppMeasurementManager.requireReady(workerScheduler);
        workerScheduler.ensureInitialized();
        FeatureFlag clientUploadFlag = FeatureFlags.CLIENT_UPLOAD_ENABLED;
        // Client upload needs both the feature flag and a remote eligibility equal to
        // CLIENT_UPLOAD_ELIGIBLE; either one false leaves it off.
        boolean isAutoDownloadEnabled = config.isFeatureEnabled(null, clientUploadFlag)
                && manager.getRemoteSettings().getEligibility() == zzgf.zzo.zza.CLIENT_UPLOAD_ELIGIBLE;
        boolean triggersAvailable = false;
        // Trigger URIs count as available only when zzoy.zza() is true, the trigger flag is on and
        // the preference count is exactly 1.
        if (zzoy.zza() && config.isFeatureEnabled(null, FeatureFlags.TRIGGER_URIS_ENABLED)) {
            AppMeasurementManager.requireActive(preferences);
            preferences.ensureInitialized();
            triggersAvailable = preferences.getCount() == 1L;
        }
        // The broadcast receiver is registered if either feature is active; the TRIGGERS_AVAILABLE
        // action is always included, while BATCHES_AVAILABLE is added only when the client upload
        // flag is enabled.
        if (triggersAvailable || isAutoDownloadEnabled) {
            AppMeasurementManager.requireActive(preferences);
            preferences.ensureInitialized();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            AppMeasurementManager preferencesManager = (AppMeasurementManager) preferences.manager;
            if (preferencesManager.config.isFeatureEnabled(null, clientUploadFlag)) {
                intentFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            }
            BatchCommandExecutor receiver = new BatchCommandExecutor(preferencesManager, 2, false);
            // The last argument 2 is passed unchanged to ReceiverCompat.registerReceiver along
            // with the preferences manager's context.
            ReceiverCompat.registerReceiver(preferencesManager.context, receiver, intentFilter, 2);
            preferences.zzj().debug.log("Registered app receiver");
        }
        // The upload sample rate is copied from the UPLOAD_SAMPLE_RATE flag only on the client
        // upload path.
        if (isAutoDownloadEnabled) {
            manager.getRemoteSettings().setSampleRate((Long) FeatureFlags.UPLOAD_SAMPLE_RATE.get(null));
        }
        AppMeasurementManager.requireActive(settings);
        ConsentState consentState = settings.getConsent();
        // Manifest defaults are read as ConsentValue; a key that is absent yields UNINITIALIZED,
        // which the checks below treat as no default.
        ConsentValue adStorageDefault = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentValue analyticsStorageDefault = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
        ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
        EventStore consentManager = manager.consentManager;
        ConsentState defaultConsent = null;
        // Manifest defaults are ignored when both are UNINITIALIZED, or when isHigherOrEqual(-10,
        // stored consent_source) is false, where a missing stored source reads as 100; otherwise
        // the else branch builds consent from the two manifest values with source -10.
        if ((adStorageDefault == uninitialized && analyticsStorageDefault == uninitialized)
                || !ConsentState.isHigherOrEqual(-10, settings.getPrefs().getInt("consent_source", 100))) {
            boolean consentReset = false;
            if (!TextUtils.isEmpty(manager.getAppIdentity().getAppId())) {
                int source = consentState.source;
                // When an app id exists and the stored consent source is one of the listed values,
                // consent is reset to a fresh source -10 state, and consentReset then blocks the
                // policy path below.
                if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                    AppMeasurementManager.requireMain(consentManager);
                    consentManager.updateConsent(new ConsentState(-10), false);
                    consentReset = true;
                }
            }
            // The policy string in initParams.zzg is used only without an app id, and only when
            // isHigherOrEqual(30, stored source) holds.
            if (!consentReset && TextUtils.isEmpty(manager.getAppIdentity().getAppId()) && initParams != null
                    && initParams.zzg != null
                    && ConsentState.isHigherOrEqual(30, settings.getPrefs().getInt("consent_source", 100))) {
                ConsentState policyConsent = ConsentState.fromString(30, initParams.zzg);
                Iterator iterator = policyConsent.consents.values().iterator();
                while (iterator.hasNext()) {
                    // A policy state whose values are all UNINITIALIZED carries no information, so
                    // it becomes the default only if at least one value is set.
                    if ((ConsentValue) iterator.next() != uninitialized) {
                        defaultConsent = policyConsent;
                        break;
                    }
                }
            }
        } else {
            EnumMap sources = new EnumMap<>(ConsentType.class);
            sources.put(ConsentType.AD_STORAGE, adStorageDefault);
            sources.put(analyticsStorage, analyticsStorageDefault);
            defaultConsent = new ConsentState(sources, -10);
        }
        // A chosen default is written through updateConsent and also replaces the state read
        // earlier, so setConsent below sees the new values.
        if (defaultConsent != null) {
            AppMeasurementManager.requireMain(consentManager);
            consentManager.updateConsent(defaultConsent, true);
            consentState = defaultConsent;
        }
        AppMeasurementManager.requireMain(consentManager);
        consentManager.setConsent(consentState);
        settings.ensureInitialized();
        // The DMA source is read from the serialized dma_consent_settings string; a missing string
        // is passed to ConsentSettings.parse as null.
        int dmaSource = ConsentSettings.parse(settings.getPrefs().getString("dma_consent_settings", null)).source;
        ConsentValue adPersonalizationDefault = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        if (adPersonalizationDefault != uninitialized) {
            AppMeasurementManager.requireReady(logger);
            // The ad personalization default is only logged here; it does not feed into the DMA
            // update below.
            logger.verbose.logValue("Default ad personalization consent from Manifest", adPersonalizationDefault);
        }
        ConsentValue adUserDataDefault = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        AppMeasurementManager consentHost = (AppMeasurementManager) consentManager.manager;
        // DMA consent follows the first match: a manifest ad user data default when
        // isHigherOrEqual(-10, dmaSource) holds, else a reset with source -10 when an app id
        // exists and dmaSource is 0 or 30, else the policy values when no app id exists.
        if (adUserDataDefault != uninitialized && ConsentState.isHigherOrEqual(-10, dmaSource)) {
            AppMeasurementManager.requireMain(consentManager);
            EnumMap enumMap = new EnumMap<>(ConsentType.class);
            enumMap.put(ConsentType.AD_USER_DATA, adUserDataDefault);
            consentManager.updateDmaConsent(new ConsentSettings(enumMap, -10, null, null), true);
        } else if (!TextUtils.isEmpty(manager.getAppIdentity().getAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            AppMeasurementManager.requireMain(consentManager);
            consentManager.updateDmaConsent(new ConsentSettings((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else {
            if (TextUtils.isEmpty(manager.getAppIdentity().getAppId()) && initParams != null && initParams.zzg != null
                    && ConsentState.isHigherOrEqual(30, dmaSource)) {
                ConsentSettings policySettings = ConsentSettings.fromPolicy(30, initParams.zzg);
                Iterator iterator = policySettings.consents.values().iterator();
                while (iterator.hasNext()) {
                    if ((ConsentValue) iterator.next() != uninitialized) {
                        AppMeasurementManager.requireMain(consentManager);
                        consentManager.updateDmaConsent(policySettings, true);
                        break;
                    }
                }
            }
            // The allow_personalized_ads user property is set from the policy only when no app id
            // exists and the personalized ads preference has no value yet, so an existing choice
            // is not overwritten.
            if (TextUtils.isEmpty(manager.getAppIdentity().getAppId()) && initParams != null && initParams.zzg != null
                    && settings.personalizedAdsPref.getValue() == null) {
                Boolean personalizationAllowed = ConsentSettings.personalizationFromPolicy(initParams.zzg);
                if (personalizationAllowed != null) {
                    AppMeasurementManager.requireMain(consentManager);
                    String zze = initParams.zze;
                    String allowValue = personalizationAllowed.toString();
                    consentManager.setUserProperty(zze, "allow_personalized_ads", allowValue, false, System.currentTimeMillis());
                }
            }
        }
        Boolean tcfEnabled = config.getBoolean("google_analytics_tcf_data_enabled");
        // TCF handling is on by default: a missing google_analytics_tcf_data_enabled entry counts
        // as true.
        if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
            AppMeasurementManager.requireReady(logger);
            logger.debug.log("TCF client enabled.");
            AppMeasurementManager.requireMain(consentManager);
            consentManager.ensureInitialized();
            consentManager.zzj().debug.log("Register tcfPrefChangeListener.");
            // The listener and its task are created only once per consent manager, but the
            // listener is registered again on every pass and the TCF data reapplied.
            if (consentManager.tcfListener == null) {
                consentManager.tcfTask = new ScheduledTask(consentManager, consentHost, 2);
                ConsentChangeListener onSharedPreferenceChangeListener = new ConsentChangeListener();
                onSharedPreferenceChangeListener.store = consentManager;
                consentManager.tcfListener = onSharedPreferenceChangeListener;
            }
            consentManager.getSettings().getDefaultPrefs().registerOnSharedPreferenceChangeListener(consentManager.tcfListener);
            AppMeasurementManager.requireMain(consentManager);
            consentManager.applyTcfData();
        }
        LongPreference firstOpenTimePref = settings.firstOpenTimePref;
        long storedFirstOpenTime = firstOpenTimePref.get();
        long firstOpenTime = manager.firstOpenTime;
        // First open time is persisted only while the stored value is zero, so later launches keep
        // the first recorded time.
        if (storedFirstOpenTime == 0L) {
            AppMeasurementManager.requireReady(logger);
            Long firstOpen = firstOpenTime;
            logger.verbose.logValue("Persisting first open", firstOpen);
            firstOpenTimePref.set(firstOpenTime);
        }
        AppMeasurementManager.requireMain(consentManager);
        AdIdTracker adIdTracker = consentManager.adIdTracker;
        // A stored ad id is cleared when the tracker is active and reports it as stale.
        if (adIdTracker.isTracking() && adIdTracker.isStale()) {
            SettingsStore trackerSettings = adIdTracker.manager.settings;
            AppMeasurementManager.requireActive(trackerSettings);
            trackerSettings.adIdPref.setValue(null);
        }
        // When upload is impossible, the checks below only produce diagnostics and only if
        // measurement is enabled; no upload setup happens on this path.
        if (!manager.isUploadPossible()) {
            if (manager.isEnabled()) {
                AppMeasurementManager.requireActive(preferences);
                if (!preferences.hasPermission("android.permission.INTERNET")) {
                    AppMeasurementManager.requireReady(logger);
                    logger.error.log("App is missing INTERNET permission");
                }
                if (!preferences.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AppMeasurementManager.requireReady(logger);
                    logger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context context = manager.context;
                // The receiver and service registration checks are skipped for instant apps and
                // when the config says to skip service checks.
                if (!AppWrappers.forContext(context).isInstantApp() && !config.skipsServiceChecks()) {
                    if (!AppPreferences.isReceiverEnabled(context)) {
                        AppMeasurementManager.requireReady(logger);
                        logger.error.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!AppPreferences.isServiceEnabled(context)) {
                        AppMeasurementManager.requireReady(logger);
                        logger.error.log("AppMeasurementService not registered/enabled");
                    }
                }
                AppMeasurementManager.requireReady(logger);
                logger.error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            boolean noAppId = TextUtils.isEmpty(manager.getAppIdentity().getAppId());
            ToStringHelper instanceIdPref = settings.instanceIdPref;
            boolean hasAppIds = true;
            // Without a GMP app id the AdMob app id decides; if both are empty the stored ids are
            // left untouched.
            if (noAppId) {
                AppIdentity currentIdentity = manager.getAppIdentity();
                currentIdentity.prepare();
                hasAppIds = !TextUtils.isEmpty(currentIdentity.admobAppId);
            }
            if (hasAppIds) {
                manager.verifyReady();
                String appId = manager.getAppIdentity().getAppId();
                settings.ensureInitialized();
                String storedAppId = settings.getPrefs().getString("gmp_app_id", null);
                AppIdentity currentIdentity = manager.getAppIdentity();
                currentIdentity.prepare();
                String admobAppId = currentIdentity.admobAppId;
                settings.ensureInitialized();
                // A changed GMP or AdMob id wipes every setting except measurement_enabled, which
                // is read first and written back, then resets the upload manager, reconnects the
                // client, restores first open time and clears the instance id.
                if (AppPreferences.hasAppIdChanged(appId, storedAppId, admobAppId, settings.getPrefs().getString("admob_app_id", null))) {
                    AppMeasurementManager.requireReady(logger);
                    logger.info.log("Rechecking which service to use due to a GMP App Id change");
                    settings.ensureInitialized();
                    settings.ensureInitialized();
                    Boolean measurementEnabled;
                    // contains is checked first so that a missing flag stays null and is not
                    // written back as the default true.
                    if (settings.getPrefs().contains("measurement_enabled")) {
                        measurementEnabled = settings.getPrefs().getBoolean("measurement_enabled", true);
                    } else {
                        measurementEnabled = null;
                    }
                    SharedPreferences.Editor edit = settings.getPrefs().edit();
                    edit.clear();
                    edit.apply();
                    if (measurementEnabled != null) {
                        settings.ensureInitialized();
                        SharedPreferences.Editor enabledEdit = settings.getPrefs().edit();
                        enabledEdit.putBoolean("measurement_enabled", measurementEnabled);
                        enabledEdit.apply();
                    }
                    manager.getUploadManager().reset();
                    manager.client.disconnect();
                    manager.client.reconnect();
                    firstOpenTimePref.set(firstOpenTime);
                    instanceIdPref.setValue(null);
                }
                // Current ids are saved on every run so the next startup compares against them.
                String currentAppId = manager.getAppIdentity().getAppId();
                settings.ensureInitialized();
                SharedPreferences.Editor appIdEdit = settings.getPrefs().edit();
                appIdEdit.putString("gmp_app_id", currentAppId);
                appIdEdit.apply();
                AppIdentity latestIdentity = manager.getAppIdentity();
                latestIdentity.prepare();
                String currentAdmobAppId = latestIdentity.admobAppId;
                settings.ensureInitialized();
                SharedPreferences.Editor admobEdit = settings.getPrefs().edit();
                admobEdit.putString("admob_app_id", currentAdmobAppId);
                admobEdit.apply();
            }
            // Without analytics storage consent the stored instance id is cleared before it is
            // handed to the consent manager.
            if (!settings.getConsent().isGranted(analyticsStorage)) {
                instanceIdPref.setValue(null);
            }
            AppMeasurementManager.requireMain(consentManager);
            consentManager.setInstanceId(instanceIdPref.getValue());
            AppMeasurementManager.requireActive(preferences);
            // The class lookup only probes whether the remote config library is present; a missing
            // class with active rollouts clears the rollouts preference.
            try {
                ((AppMeasurementManager) preferences.manager).context.getClassLoader()
                        .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                ToStringHelper rolloutsPref = settings.rolloutsPref;
                if (!TextUtils.isEmpty(rolloutsPref.getValue())) {
                    AppMeasurementManager.requireReady(logger);
                    logger.warn.log("Remote config removed with active feature rollouts");
                    rolloutsPref.setValue(null);
                }
            }
            // Same id check as above, recomputed because the ids may have been rewritten since.
            boolean hasAnyAppId = true;
            if (TextUtils.isEmpty(manager.getAppIdentity().getAppId())) {
                AppIdentity currentIdentity = manager.getAppIdentity();
                currentIdentity.prepare();
                hasAnyAppId = !TextUtils.isEmpty(currentIdentity.admobAppId);
            }
            if (hasAnyAppId) {
                boolean enabled = manager.isEnabled();
                SharedPreferences prefs = settings.prefs;
                // Deferred collection is recorded only when it has never been stored (or the prefs
                // are null), and not when collection is deactivated in the manifest; it is stored
                // as the inverse of enabled.
                if (prefs == null ? true : !prefs.contains("deferred_analytics_collection")) {
                    Boolean deactivated = config.getBoolean("firebase_analytics_collection_deactivated");
                    if (!(deactivated != null && deactivated.booleanValue())) {
                        settings.setDeferredCollection(!enabled);
                    }
                }
                if (enabled) {
                    AppMeasurementManager.requireMain(consentManager);
                    consentManager.startDeferredCollection();
                }
                AppMeasurementHost appHost = manager.appHost;
                AppMeasurementManager.requireMain(appHost);
                // The session timer restarts on every startup that reaches this point, before the
                // app instance id is requested.
                appHost.sessionTimer.restart();
                manager.getClient().requestAppInstanceId(new AtomicReference<>());
                MeasurementClient measurementClient = manager.getClient();
                Bundle defaultParams = settings.defaultParamsPref.getBundle();
                measurementClient.ensureInitialized();
                measurementClient.prepare();
                SessionInfo sessionInfo = measurementClient.getSessionInfo(false);
                // The stored default event parameters travel with the current session info in
                // RpcTask code 22.
                measurementClient.enqueue(new RpcTask(measurementClient, sessionInfo, defaultParams, 22));
            }
        }
        if (zzoy.zza() && config.isFeatureEnabled(null, FeatureFlags.TRIGGER_URIS_ENABLED)) {
            AppMeasurementManager.requireActive(preferences);
            preferences.ensureInitialized();
            if (preferences.getCount() == 1L) {
                FeatureFlag fetchDelayFlag = FeatureFlags.TRIGGER_FETCH_DELAY_SECONDS;
                // A positive delay flag schedules the fetch; zero or negative starts an immediate
                // fetch on a new thread.
                if (((Integer) fetchDelayFlag.get(null)).intValue() > 0) {
                    // Target time since boot is the flag in seconds plus up to 4999 ms of random
                    // jitter; with a flag of 60 it lands between 60000 and 64999 ms.
                    long fetchAt = ((Integer) fetchDelayFlag.get(null)).intValue() * 1000L + new Random().nextInt(5000);
                    // Remaining wait is the target minus uptime, floored at 500 ms; at 10000 ms
                    // uptime and a 62000 ms target the wait is 52000 ms, while a device up longer
                    // than the target waits 500 ms.
                    long max = Math.max(500L, fetchAt - SystemClock.elapsedRealtime());
                    if (max > 500L) {
                        AppMeasurementManager.requireReady(logger);
                        Long delay = max;
                        logger.verbose.logValue("Waiting to fetch trigger URIs until some time after boot. Delay in millis", delay);
                    }
                    AppMeasurementManager.requireMain(consentManager);
                    consentManager.ensureInitialized();
                    // The trigger task is created lazily and reused, so repeated startups
                    // reschedule the same task.
                    if (consentManager.triggerTask == null) {
                        consentManager.triggerTask = new ScheduledTask(consentManager, consentHost, 0);
                    }
                    consentManager.triggerTask.schedule(max);
                } else {
                    AppMeasurementManager.requireMain(consentManager);
                    TriggerFetchTask fetchTask = new TriggerFetchTask(0);
                    fetchTask.store = consentManager;
                    new Thread(fetchTask).start();
                }
            }
        }
        // Set last, so a startup that throws earlier leaves the init complete flag unset.
        settings.initCompletePref.set(true);
    }

    /**
     * Runs queued runnables one after another on the current thread until the queue is empty. The
     * first pass claims the executor by setting state 4 (RUNNING) and counting the run; if another
     * worker already holds state 4 it returns at once. An empty poll sets state 1 (IDLE) under the
     * same lock, so a producer that enqueues afterwards sees IDLE.
     */
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                // The queue object is the lock for both the state field and polling, so state
                // changes and emptiness checks happen together.
                synchronized (((SequentialExecutor) this.target).queue) {
                    if (!started) {
                        SequentialExecutor sequentialExecutor = (SequentialExecutor) this.target;
                        if (sequentialExecutor.state == 4) {
                            return;
                        }
                        sequentialExecutor.runCount += 1L;
                        sequentialExecutor.state = 4;
                        started = true;
                    }
                    // arg holds the current runnable so toString() can report what is running.
                    if ((this.arg = (Runnable) ((SequentialExecutor) this.target).queue.poll()) == null) {
                        ((SequentialExecutor) this.target).state = 1;
                        return;
                    }
                }
                // Each task starts with the interrupt flag cleared so a stale interrupt does not
                // leak into it; any interrupt seen is remembered and restored in the outer
                // finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.arg).run();
                } catch (RuntimeException e) {
                    SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.arg, e);
                } finally {
                    // Cleared after each task so a finished runnable is not reported or retained.
                    this.arg = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    SwipeHelper helper = (SwipeHelper) this.target;
                    RecyclerView recyclerView = helper.recyclerView;
                    // The swipe is retried only while the RecyclerView exists and its x flag is
                    // set; otherwise the task is dropped.
                    if (recyclerView != null && recyclerView.x) {
                        RecoverAnimation animation = (RecoverAnimation) this.arg;
                        if (!animation.overridden) {
                            ItemHolder holder = animation.holder;
                            // An adapter position of -1 means the holder is no longer bound, so
                            // the task ends without posting again.
                            if (holder.getAdapterPosition() != -1) {
                                RowAnimator itemAnimator = helper.recyclerView.getItemAnimator();
                                // While the item animator is running, the loop is skipped and the
                                // task reposts itself to try again on a later pass.
                                if (itemAnimator == null || !itemAnimator.isRunning()) {
                                    ArrayList recoverAnimations = helper.recoverAnimations;
                                    int size = recoverAnimations.size();
                                    int index = 0;
                                    while (true) {
                                        if (index >= size) {
                                            helper.callback.onSwiped(holder);
                                            return;
                                        }
                                        // A recovery animation that has not ended postpones the swipe.
                                        if (!((RecoverAnimation) recoverAnimations.get(index)).ended) {
                                            break;
                                        }
                                        index++;
                                    }
                                }
                                // Reached after an unfinished recovery animation or a running item
                                // animator; the same runnable is posted back until all conditions
                                // hold.
                                helper.recyclerView.post(this);
                            }
                        }
                    }
                    return;
                }
                case 1: {
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(StorageManager.getInstance((String) this.arg));
                    // The token work starts only when the instance's f field is set; the failure
                    // listener wraps this runnable.
                    if (firebaseAuth.f != null) {
                        Task task = firebaseAuth.a(true);
                        TokenRefresher.LOGGER.e("Token refreshing started");
                        task.addOnFailureListener(new TokenListener(this));
                    }
                    return;
                }
                // Stores the target as the callback's activity.
                case 2:
                    ((RecreationCallback) this.arg).activity = this.target;
                    return;
                case 3:
                    ((Application) this.arg).unregisterActivityLifecycleCallbacks((RecreationCallback) this.target);
                    return;
                case 4:
                    try {
                        Method method = ActivityRecreator.performStopActivity;
                        // Uses the three-argument performStopActivity when it was found, otherwise
                        // the legacy method with two arguments.
                        if (method == null) {
                            ActivityRecreator.performStopActivityLegacy.invoke(this.arg, this.target, Boolean.FALSE);
                            return;
                        } else {
                            method.invoke(this.arg, this.target, Boolean.FALSE, "AppCompat recreation");
                            return;
                        }
                    } catch (RuntimeException e) {
                        // Only a plain RuntimeException whose message starts with Unable to stop
                        // is rethrown; subclasses and other messages are swallowed, and any other
                        // throwable is only logged.
                        if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                        return;
                    } catch (Throwable th) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                        return;
                    }
                case 5:
                    try {
                        drainQueue();
                        return;
                    } catch (Error e) {
                        // An Error thrown by a task would otherwise leave the state at RUNNING and
                        // block later workers, so it is reset to IDLE before rethrowing.
                        SequentialExecutor sequentialExecutor = (SequentialExecutor) this.target;
                        synchronized (sequentialExecutor.queue) {
                            sequentialExecutor.state = 1;
                        }
                        throw e;
                    }
                case 6:
                    ((FrameWriter) this.target).write((Dispatcher) this.arg);
                    return;
                case 7:
                    ((FrameWriter) this.arg).write((SettingsFrame) this.target);
                    return;
                case 8: {
                    int processed = 0;
                    WorkQueue workQueue;
                    Dispatcher dispatcher;
                    while (true) {
                        // A throwing task is reported and the loop continues with the next queued
                        // runnable.
                        try {
                            ((Runnable) this.arg).run();
                        } catch (Throwable th) {
                            ErrorReporter.report(EmptyContext.EMPTY, th);
                        }
                        workQueue = (WorkQueue) this.target;
                        Runnable next = workQueue.poll();
                        if (next == null) {
                            return;
                        }
                        this.arg = next;
                        // For the first 15 follow-up tasks the loop continues without checking the
                        // dispatcher; after that it checks after each task and keeps running here
                        // as long as the dispatcher reports not running.
                        if (++processed < 16) {
                            continue;
                        }
                        dispatcher = workQueue.dispatcher;
                        if (dispatcher.isRunning()) {
                            break;
                        }
                    }
                    // After a batch of 16 tasks the rest is handed back to the dispatcher.
                    dispatcher.execute(workQueue, this);
                    return;
                }
                case 9: {
                    FontRequestCallback fontRequestCallback = (FontRequestCallback) ((FontHolder) this.arg).callback;
                    // A holder whose callback is null drops the loaded typeface.
                    if (fontRequestCallback != null) {
                        fontRequestCallback.onFontLoaded((Typeface) this.target);
                    }
                    return;
                }
                case 10:
                    ((ValueConsumer) this.arg).accept(this.target);
                    return;
                case 11:
                    ((ListenerHolder) this.target).register((Listener) this.arg);
                    return;
                case 12: {
                    com.google.firebase.storage.s_2 storageTask = (com.google.firebase.storage.s_2) this.target;
                    String encodeValue = Strings.encodeValue(storageTask.p);
                    String encodeName = Strings.encodeName(storageTask.q);
                    StorageManager storageManager = storageTask.l.b.a;
                    // The storage manager is checked before upload so that the upload uses its
                    // application context only while it is not deleted.
                    storageManager.checkNotDeleted();
                    ((UploadClient) this.arg).upload(storageManager.applicationContext, encodeValue, encodeName);
                    return;
                }
                case 13: {
                    BackgroundTask eventFuture = (BackgroundTask) this.target;
                    Future future = (Future) this.arg;
                    try {
                        // ExecutionException is unwrapped so the task records the original cause;
                        // runtime exceptions and errors are recorded as they are.
                        Strings.awaitResult((PendingFuture) future);
                    } catch (ExecutionException e) {
                        eventFuture.setError(e.getCause());
                        return;
                    } catch (RuntimeException e) {
                        eventFuture.setError(e);
                        return;
                    } catch (Error e) {
                        eventFuture.setError(e);
                        return;
                    }
                    EventStore store = (EventStore) eventFuture.store;
                    store.ensureInitialized();
                    eventFuture.finish();
                    // On success the in-progress flag is cleared and the backoff returns to 1
                    // before the next trigger is processed.
                    store.triggerInProgress = false;
                    store.triggerBackoff = 1;
                    Logger2 storeLogger = store.zzj();
                    String uri = ((TriggerRegistration) eventFuture.registration).uri;
                    storeLogger.debug.logValue("Successfully registered trigger URI", uri);
                    store.processTriggers();
                    return;
                }
                case 14: {
                    JSONObject response = (JSONObject) this.arg;
                    EditProfile context = (EditProfile) this.target;
                    try {
                        // A missing success key, a false value or any exception all end with the
                        // same toast.
                        if (response.has("success")) {
                            if (response.getBoolean("success")) {
                                JSONObject jSONObject = response.getJSONObject("data");
                                ProfileRecord userDetailsModel = context.session.loadUserDetails();
                                // Each spinner is set only when the server value is in its list,
                                // and the value is saved to the session only in that case.
                                if (context.countryList.contains(jSONObject.getString("country"))
                                        && context.countryList.contains(jSONObject.getString("country"))) {
                                    context.countrySpinner.setSelection(context.countryList.indexOf(jSONObject.getString("country")));
                                    context.session.saveString("country", jSONObject.getString("country"));
                                }
                                if (context.raceList.contains(jSONObject.getString("race"))
                                        && context.raceList.contains(jSONObject.getString("race"))) {
                                    context.raceSpinner.setSelection(context.raceList.indexOf(jSONObject.getString("race")));
                                    context.session.saveString("race", jSONObject.getString("race"));
                                }
                                if (context.incomeList.contains(jSONObject.getString("income"))
                                        && context.incomeList.contains(jSONObject.getString("income"))) {
                                    context.incomeSpinner.setSelection(context.incomeList.indexOf(jSONObject.getString("income")));
                                    context.session.saveString("income", jSONObject.getString("income"));
                                }
                                if (context.ageList.contains(jSONObject.getString("age"))
                                        && context.ageList.contains(jSONObject.getString("age"))) {
                                    context.ageSpinner.setSelection(context.ageList.indexOf(jSONObject.getString("age")));
                                    context.session.saveString("age", jSONObject.getString("age"));
                                }
                                // A zip of the literal string "null" is not shown in the field,
                                // but the save below still stores it.
                                if (!jSONObject.getString("zip").equals("null")) {
                                    context.zipField.setText(jSONObject.getString("zip"));
                                }
                                // Any gender other than Male or Female selects and saves Male.
                                if (jSONObject.getString("gender").equals("Male")) {
                                    ((RadioButton) context.findViewById(R.id.radio_button1)).setChecked(true);
                                    context.session.saveString("gender", "Male");
                                } else if (jSONObject.getString("gender").equals("Female")) {
                                    ((RadioButton) context.findViewById(R.id.rbfemale)).setChecked(true);
                                    context.session.saveString("gender", "Female");
                                } else {
                                    ((RadioButton) context.findViewById(R.id.radio_button1)).setChecked(true);
                                    context.session.saveString("gender", "Male");
                                }
                                context.session.saveString("zip", jSONObject.getString("zip"));
                                // The user details loaded before the updates are saved back after
                                // the individual strings.
                                context.session.saveUserDetails(userDetailsModel);
                                return;
                            }
                            Toast.makeText(context, "Unable to fetch profile information", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(context, "Unable to fetch profile information", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (Exception e) {
                        Log.e("EXCEPTIONM", e.toString());
                        Toast.makeText(context, "Unable to fetch profile information", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                case 15: {
                    PendingTask pendingTask = (PendingTask) this.target;
                    Object result = this.arg;
                    // A cancelled task only matters if it is the one being cancelled; clearing
                    // that slot lets the dispatcher start its pending task.
                    if (pendingTask.cancelled.get()) {
                        DelayedDispatcher dispatcher = pendingTask.loader;
                        if (dispatcher.cancellingTask == pendingTask) {
                            SystemClock.uptimeMillis();
                            dispatcher.cancellingTask = null;
                            dispatcher.executePendingTask();
                        }
                    } else {
                        DelayedDispatcher dispatcher = pendingTask.loader;
                        // A result is delivered only when this task is still the current one and
                        // the dispatcher was not abandoned; a stale task that is also the
                        // cancelling one releases that slot instead.
                        if (dispatcher.task != pendingTask) {
                            if (dispatcher.cancellingTask == pendingTask) {
                                SystemClock.uptimeMillis();
                                dispatcher.cancellingTask = null;
                                dispatcher.executePendingTask();
                            }
                        } else if (!dispatcher.abandoned) {
                            SystemClock.uptimeMillis();
                            dispatcher.task = null;
                            dispatcher.deliverResult(result);
                        }
                    }
                    // Status 3 is set on every path, whether the result was delivered, dropped or
                    // released the cancel slot.
                    pendingTask.status = 3;
                    return;
                }
                case 16: {
                    ((MeasurementScope) this.arg).zzd();
                    // On the main thread the task posts itself through zzl() instead of running
                    // the job here.
                    if (Platform.isMainThread()) {
                        ((MeasurementScope) this.arg).zzl().post(this);
                    } else {
                        // scheduledTime is read and cleared before the job runs, so a job whose
                        // time is already zero is skipped and a second pass of this runnable does
                        // nothing.
                        boolean scheduled = ((ScheduledJob) this.target).scheduledTime != 0L;
                        ((ScheduledJob) this.target).scheduledTime = 0L;
                        if (scheduled) {
                            ((ScheduledJob) this.target).runTask();
                        }
                    }
                    return;
                }
                case 17: {
                    ReferrerClient referrerClient = (ReferrerClient) this.target;
                    ConnectionReceiver receiver = referrerClient.receiver;
                    AppMeasurementManager manager = receiver.manager;
                    WorkerScheduler scheduler = manager.scheduler;
                    AppMeasurementManager.requireReady(scheduler);
                    scheduler.ensureInitialized();
                    zzbz installReferrer = (zzbz) this.arg;
                    Logger2 logger = manager.logger;
                    // A null install referrer only logs a warning; a null response or an exception
                    // from zza is logged as an error.
                    if (installReferrer != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("package_name", referrerClient.packageName);
                        try {
                            if (installReferrer.zza(bundle) == null) {
                                AppMeasurementManager.requireReady(logger);
                                logger.error.log("Install Referrer Service returned a null response");
                            }
                        } catch (Exception e) {
                            AppMeasurementManager.requireReady(logger);
                            String message = e.getMessage();
                            logger.error.logValue("Exception occurred while retrieving the Install Referrer", message);
                        }
                    } else {
                        AppMeasurementManager.requireReady(logger);
                        logger.warn.log("Attempting to use Install Referrer Service while it is not initialized");
                    }
                    WorkerScheduler receiverScheduler = receiver.manager.scheduler;
                    AppMeasurementManager.requireReady(receiverScheduler);
                    receiverScheduler.ensureInitialized();
                    // Whatever the referrer outcome, this case always ends by throwing
                    // IllegalStateException, which run() rethrows.
                    throw new IllegalStateException("Unexpected call on client side");
                }
                case 18:
                    initializeMeasurement();
                    return;
                case 19: {
                    ServiceCommand serviceCommand = (ServiceCommand) this.target;
                    serviceCommand.service.ensureReady();
                    PendingRequest pendingRequest = (PendingRequest) this.arg;
                    Object value = pendingRequest.property.getValue();
                    MeasurementService service = serviceCommand.service;
                    // A null property value clears the property and a non-null value sets it; both
                    // only proceed if session info exists for the app id.
                    if (value == null) {
                        String appId = pendingRequest.appId;
                        com.google.android.gms.common.internal.L_2.i(appId);
                        SessionInfo sessionInfo = service.loadSessionInfo(appId);
                        if (sessionInfo != null) {
                            service.clearProperty(pendingRequest, sessionInfo);
                        }
                    } else {
                        String appId = pendingRequest.appId;
                        com.google.android.gms.common.internal.L_2.i(appId);
                        SessionInfo sessionInfo = service.loadSessionInfo(appId);
                        if (sessionInfo != null) {
                            service.setProperty(pendingRequest, sessionInfo);
                        }
                    }
                    return;
                }
                case 20: {
                    EventStore store = (EventStore) this.arg;
                    AppIdentity appIdentity = ((AppMeasurementManager) store.manager).getAppIdentity();
                    String oldInstanceId = appIdentity.appInstanceId;
                    String newInstanceId = (String) this.target;
                    // A reset happens only when a previous id existed and differs; the first
                    // assignment from null just stores the id, so null then abc stores abc without
                    // reset, while abc then xyz resets.
                    boolean changed = oldInstanceId != null && !oldInstanceId.equals(newInstanceId);
                    appIdentity.appInstanceId = newInstanceId;
                    if (changed) {
                        ((AppMeasurementManager) store.manager).getAppIdentity().reset();
                    }
                    return;
                }
                case 21: {
                    List failedTriggers = (List) this.target;
                    EventStore store = (EventStore) this.arg;
                    store.ensureInitialized();
                    // Below API 30 the failed triggers are dropped and nothing is processed.
                    if (Build.VERSION.SDK_INT >= 30) {
                        SparseArray triggerTimestamps = store.getSettings().getTriggerTimestamps();
                        Iterator iterator = failedTriggers.iterator();
                        while (iterator.hasNext()) {
                            TriggerRegistration appTrigger = (TriggerRegistration) iterator.next();
                            // A trigger is requeued when its source type has no stored timestamp
                            // or the stored one is older than the trigger's own timestamp.
                            if (!triggerTimestamps.contains(appTrigger.sourceType)
                                    || ((Long) triggerTimestamps.get(appTrigger.sourceType)).longValue() < appTrigger.timestamp) {
                                store.getPendingTriggers().add(appTrigger);
                            }
                        }
                        store.processTriggers();
                    }
                    return;
                }
                case 22: {
                    EventStore store = (EventStore) this.target;
                    ComponentBase component = store.getComponent();
                    Long sessionId;
                    // The session id is returned only with analytics storage consent, an unexpired
                    // session and a nonzero stored id; otherwise null is sent.
                    if (!component.getSettings().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        component.zzj().notice.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        SettingsStore settings = component.getSettings();
                        if (!settings.isSessionExpired(System.currentTimeMillis()) && component.getSettings().sessionIdPref.get() != 0L) {
                            sessionId = component.getSettings().sessionIdPref.get();
                        } else {
                            sessionId = null;
                        }
                    }
                    AppMeasurementManager manager = (AppMeasurementManager) store.manager;
                    zzdq listener = (zzdq) this.arg;
                    if (sessionId != null) {
                        AppPreferences preferences = manager.preferences;
                        AppMeasurementManager.requireActive(preferences);
                        preferences.sendLong(listener, sessionId);
                    } else {
                        try {
                            // A null result is delivered directly to the listener, and a
                            // RemoteException from it is only logged.
                            listener.zza(null);
                        } catch (RemoteException e) {
                            Logger2 logger = manager.logger;
                            AppMeasurementManager.requireReady(logger);
                            logger.error.logValue("getSessionId failed with exception", e);
                        }
                    }
                    return;
                }
                case 23: {
                    EventStore store = (EventStore) this.target;
                    SettingsStore settings = store.getSettings();
                    settings.ensureInitialized();
                    settings.ensureInitialized();
                    ConsentSettings localSettings = ConsentSettings.parse(settings.getPrefs().getString("dma_consent_settings", null));
                    ConsentSettings proposed = (ConsentSettings) this.arg;
                    // The proposed settings replace the stored ones only when their source is of
                    // equal or higher precedence per isHigherOrEqual; otherwise the proposal is
                    // logged and dropped.
                    if (ConsentState.isHigherOrEqual(proposed.source, localSettings.source)) {
                        SharedPreferences.Editor edit = settings.getPrefs().edit();
                        edit.putString("dma_consent_settings", proposed.serialized);
                        edit.apply();
                        store.zzj().verbose.logValue("Setting DMA consent(FE)", proposed);
                        AppMeasurementManager manager = (AppMeasurementManager) store.manager;
                        MeasurementClient measurementClient = ApiRequestBuilder.clientOf(manager);
                        // Local clients and remote services at version 241200 or above get a
                        // consent update task; older remote services get an upload task code 4
                        // instead, and only if the client can send.
                        if (!measurementClient.usesRemoteService() || measurementClient.getPreferences().getServiceVersion() >= 241200) {
                            MeasurementClient updateClient = ApiRequestBuilder.clientOf(manager);
                            ConsentUpdateTask consentUpdateTask = new ConsentUpdateTask(0);
                            consentUpdateTask.client = updateClient;
                            updateClient.enqueue(consentUpdateTask);
                        } else {
                            MeasurementClient uploadClient = ApiRequestBuilder.clientOf(manager);
                            if (uploadClient.canSend()) {
                                SessionInfo sessionInfo = uploadClient.getSessionInfo(false);
                                uploadClient.enqueue(new UploadTask(uploadClient, sessionInfo, 4));
                            }
                        }
                    } else {
                        Logger2 logger = store.zzj();
                        Integer source = proposed.source;
                        logger.info.logValue("Lower precedence consent source ignored, proposed source", source);
                    }
                    return;
                }
                case 24:
                    ((EventStore) this.target).setMeasurementEnabled((Boolean) this.arg, true);
                    return;
                case 25: {
                    MeasurementClient measurementClient = (MeasurementClient) this.target;
                    RemoteService service = measurementClient.service;
                    if (service == null) {
                        measurementClient.zzj().error.log("Failed to send current screen to service");
                    } else {
                        try {
                            ScreenEvent screenEvent = (ScreenEvent) this.arg;
                            // A null screen event sends a zero id and null name and class, still
                            // with the package name.
                            if (screenEvent == null) {
                                service.sendCurrentScreen(0L, null, null, ((AppMeasurementManager) measurementClient.manager).context.getPackageName());
                            } else {
                                service.sendCurrentScreen(screenEvent.screenId, screenEvent.screenName, screenEvent.screenClass,
                                        ((AppMeasurementManager) measurementClient.manager).context.getPackageName());
                            }
                            // Marked as sent only after the remote call returns without a
                            // RemoteException.
                            measurementClient.markScreenSent();
                        } catch (RemoteException e) {
                            measurementClient.zzj().error.logValue("Failed to send current screen to the service", e);
                        }
                    }
                    return;
                }
                case 26: {
                    EventStore store = ((AppMeasurementDynamiteService) this.target).a.consentManager;
                    AppMeasurementManager.requireMain(store);
                    store.ensureInitialized();
                    store.prepare();
                    EventInterceptor current = store.eventInterceptor;
                    BackgroundTask interceptor = (BackgroundTask) this.arg;
                    // Only when a different interceptor is being installed is L_2.k given the
                    // message and whether no interceptor was set; the new one is stored in every
                    // case.
                    if (interceptor != current) {
                        com.google.android.gms.common.internal.L_2.k("EventInterceptor already set.", current == null);
                    }
                    store.eventInterceptor = interceptor;
                    return;
                }
                case 27: {
                    MeasurementClient measurementClient = ((ConnectionHolder) this.target).client;
                    measurementClient.ensureInitialized();
                    // A disconnect with no service already recorded does nothing; otherwise the
                    // service is dropped and a reconnect started.
                    if (measurementClient.service != null) {
                        measurementClient.service = null;
                        measurementClient.zzj().verbose.logValue("Disconnected from device MeasurementService", (ComponentName) this.arg);
                        measurementClient.ensureInitialized();
                        measurementClient.reconnect();
                    }
                    return;
                }
                case 28:
                    Log.v("FA", "AppMeasurementJobService processed last Scion upload request.");
                    ((JobHandler) ((ConnectionCallback) this.arg).handler).finishJob((JobParameters) this.target);
                    return;
                default: {
                    // Any kind not matched above queues the target runnable on the service and
                    // processes the pending list; the list is created on first use.
                    MeasurementService service = (MeasurementService) this.arg;
                    service.ensureReady();
                    service.zzl().ensureInitialized();
                    if (service.pendingRunnables == null) {
                        service.pendingRunnables = new ArrayList<>();
                    }
                    service.pendingRunnables.add((Runnable) this.target);
                    service.processPendingRunnables();
                    return;
                }
            }
        } catch (Throwable th) {
            // rethrow lets any caught throwable, checked ones included, leave run() without being
            // wrapped even though Runnable.run declares none; rethrow never returns normally.
            throw rethrow(th);
        }
    }

    @Override
    public String toString() {
        int i = this.kind;
        String message;
        if (i == 13) {
            // Kind 13 appends one node holding the target task to the helper's chain before
            // formatting.
            ToStringHelper toStringHelper = Builders.builderFor(this);
            Node listNode = new Node(1);
            ((Node) toStringHelper.tail).next = listNode;
            toStringHelper.tail = listNode;
            listNode.value = (BackgroundTask) this.target;
            return toStringHelper.toString();
        } else if (i != 5) {
            return super.toString();
        } else {
            // A worker running a task reports that runnable; an idle worker reports the executor
            // state name, with 1 to 4 as IDLE, QUEUING, QUEUED and RUNNING and any other value as
            // null.
            Runnable running = (Runnable) this.arg;
            if (running != null) {
                return "SequentialExecutorWorker{running=" + running + "}";
            }
            StringBuilder s = new StringBuilder("SequentialExecutorWorker{state=");
            switch (((SequentialExecutor) this.target).state) {
                case 1:
                    message = "IDLE";
                    break;
                case 2:
                    message = "QUEUING";
                    break;
                case 3:
                    message = "QUEUED";
                    break;
                case 4:
                    message = "RUNNING";
                    break;
                default:
                    message = "null";
                    break;
            }
            return s.append(message).append("}").toString();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is not checked at run time, so the original throwable is
        // thrown as it is.
        throw (T) thrown;
    }
}
