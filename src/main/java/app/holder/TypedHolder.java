/*
 * Wraps one object in value along with an int type tag, so a single class can serve as many
 * different callbacks. Each interface method casts value to the kind it needs and forwards the
 * call, so a holder answers only the methods that match what it holds. The constructors choose the
 * value: tag 11 gets a month-and-year formatter, tag 12 a consent map, other tags from the int
 * constructor get an empty list, the Context constructor gives a memory cache under tag 15, and
 * the Calendar constructor gives tag 10. A mismatched value fails with a ClassCastException when
 * the call arrives.
 */
package app.holder;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import binding.FuelCostBinding;

import breadcrumbs.EventReceiver;

import calendar.CalendarDate;

import callbacks.FetchCallback;
import callbacks.TitleCallback;

import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.internal.measurement.zzv;

import core.MeasurementComponent;

import factories.CombinedFactory;

import format.WeekdayLabelFormatter;

import fragment.BaseFragment;
import fragment.FragmentController;
import fragment.HostCallbacks;
import fragment.PendingLaunch;
import fragment.PendingOperation;

import imaging.ImageUtils;
import imaging.MemoryCache;

import inject.ValueProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.LogChannel;
import measurement.Logger2;
import measurement.MeasurementRuntime;
import measurement.MeasurementService;
import measurement.MessageListener;

import modules.AppModule;
import modules.ModuleProvider;

import results.LaunchResult;
import results.ResultCallback;

import scheduling.FrameScheduler;

import app.scoping.ScopedProvider;

import store.FragmentRegistry;

import tasks.Task;

public final class TypedHolder implements ResultCallback, FrameScheduler, Task, WeekdayLabelFormatter, TitleCallback, FetchCallback, zzv, MessageListener {
    /**
     * Set at construction; after that only toString reads it, and it prints the consent string for
     * tag 12.
     */
    public final int type;
    /**
     * Public and mutable; its runtime class must match whichever callback method is invoked on
     * this holder.
     */
    public Object value;

    public TypedHolder(int type) {
        this.type = type;
        switch (type) {
            case 11:
                // Stand-alone month name (LLLL) plus year, in the locale that is default at
                // construction; formatTitle formats with it.
                this.value = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
                return;
            case 12:
                // Keyed by ConsentType; setConsent, putConsent and toString all expect this map.
                EnumMap enumMap = new EnumMap(ConsentType.class);
                this.value = enumMap;
                return;
            default:
                // Every tag other than 11 and 12 starts with an empty list.
                this.value = new ArrayList();
                return;
        }
    }

    @Override
    public void run() {
        ((PendingOperation) this.value).execute();
    }

    @Override
    public void onFetchComplete(String url, int status, IOException error, byte[] body, Map headers) {
        ((MeasurementService) this.value).handleFetchResult(url, status, error, body, headers);
    }

    @Override
    public void onResult(Object obj) {
        LaunchResult launchResult = (LaunchResult) obj;
        FragmentController controller = (FragmentController) this.value;
        // Removes the oldest pending launch, so results are matched to launches in the order they
        // started; the entry is gone even if its fragment is not found below.
        PendingLaunch pendingLaunch = (PendingLaunch) controller.launchedFragments.pollFirst();
        if (pendingLaunch == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        FragmentRegistry registry = controller.registry;
        String who = pendingLaunch.who;
        // Looks the fragment up again by the who key saved at launch; if it is missing, the result
        // is dropped after logging.
        BaseFragment fragment = registry.findFragment(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        int resultCode = launchResult.resultCode;
        fragment.deliverResult(pendingLaunch.requestCode, resultCode, launchResult.data);
    }

    public FuelCostBinding buildComponent() {
        AppModule appModule = (AppModule) this.value;
        // value must be an AppModule set before this call; null fails at once, with the module's
        // class name in the message.
        if (appModule == null) {
            throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
        }
        final FuelCostBinding component = new FuelCostBinding();
        // The providers for module indexes 0 and 2 are wrapped by ScopedProvider.of, while the
        // index 1 factory below is stored unwrapped.
        component.mainProvider = ScopedProvider.of(new ModuleProvider(appModule, 0));
        ValueProvider auxProvider = ScopedProvider.of(new ModuleProvider(appModule, 2));
        component.auxProvider = auxProvider;
        ModuleProvider moduleFactory = new ModuleProvider(appModule, 1);
        component.moduleFactory = moduleFactory;
        // The four combined factories share the same inputs
        // and differ only in their last index argument.
        component.compositeProvider = ScopedProvider.of(new CombinedFactory((ValueProvider) component.mainProvider, auxProvider, moduleFactory, 4));
        // These read back the fields set above, which hold the same objects as the locals used in
        // the previous line.
        component.mergedProvider = ScopedProvider.of(new CombinedFactory((ValueProvider) component.mainProvider, (ValueProvider) component.auxProvider, (ModuleProvider) component.moduleFactory, 5));
        component.joinedProvider = ScopedProvider.of(new CombinedFactory((ValueProvider) component.mainProvider, (ValueProvider) component.auxProvider, (ModuleProvider) component.moduleFactory, 2));
        component.pairedProvider = ScopedProvider.of(new CombinedFactory((ValueProvider) component.mainProvider, (ValueProvider) component.auxProvider, (ModuleProvider) component.moduleFactory, 3));
        return component;
    }

    @Override
    public CharSequence formatWeekDay(int dayOfWeek) {
        Calendar calendar = (Calendar) this.value;
        // Field 7 is Calendar.DAY_OF_WEEK and style 1 is Calendar.SHORT, so dayOfWeek 2
        // (Calendar.MONDAY) yields a short name such as "Mon" in an English locale; the shared
        // calendar is changed in place.
        calendar.set(7, dayOfWeek);
        return calendar.getDisplayName(7, 1, Locale.getDefault());
    }

    @Override
    public void onMessage(int id, Bundle bundle) {
        // Only message id 2 is handled; getString gives null when the bundle lacks "events", and
        // that null is passed on as it is.
        if (id == 2) {
            String string = bundle.getString("events");
            EventReceiver eventReceiver = (EventReceiver) this.value;
            eventReceiver.receiveEvents(string);
        }
    }

    @Override
    public CharSequence formatTitle(CalendarDate calendarDate) {
        return ((SimpleDateFormat) this.value).format(calendarDate.toDate());
    }

    public void setConsent(ConsentType consentType, int code) {
        ConsentSource source = ConsentSource.UNSET;
        // Maps the code to a source: -30 gives TCF, -20 and 0 give API, -10 gives MANIFEST and 30
        // gives INITIALIZATION; any other code, such as 15, stores UNSET rather than leaving the
        // key absent.
        if (code == -30) {
            source = ConsentSource.TCF;
        } else {
            if (code == -20) {
                source = ConsentSource.API;
            } else if (code != -10) {
                if (code == 0) {
                    source = ConsentSource.API;
                } else if (code == 30) {
                    source = ConsentSource.INITIALIZATION;
                }
            } else {
                source = ConsentSource.MANIFEST;
            }
        }
        ((EnumMap) this.value).put(consentType, source);
    }

    public void commitPending() {
        ((HostCallbacks) this.value).controller.executePendingActions();
    }

    /**
     * Stores the source as given, without the code mapping that setConsent applies.
     */
    public void putConsent(ConsentType consentType, ConsentSource source) {
        ((EnumMap) this.value).put(consentType, source);
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 12:
                // Encodes a tag-12 holder as "1" followed by one code per ConsentType in
                // declaration order, using UNSET's code for a type with no entry.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource source = ConsentSource.UNSET;
                    ConsentSource stored = (ConsentSource) ((EnumMap) this.value).get(consentType);
                    if (stored != null) {
                        source = stored;
                    }
                    sb.append(source.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void zza(zzs level, String message, List variables, boolean service, boolean monitoring) {
        Logger2 logger;
        LogChannel channel;
        // Maps the level ordinal to a channel: 0 debug, 1 error, 3 verbose, 4 warning, and any
        // other ordinal (2 included) info. When both flags are set, error and warning take the
        // service variant over the monitoring one.
        int ordinal = level.ordinal();
        MeasurementComponent component = (MeasurementRuntime) this.value;
        switch (ordinal) {
            case 0:
                logger = component.zzj();
                channel = logger.debug;
                break;
            case 1:
                logger = component.zzj();
                if (service) {
                    channel = logger.serviceError;
                } else {
                    if (monitoring) {
                        channel = logger.monitoringError;
                    } else {
                        channel = logger.error;
                    }
                }
                break;
            case 3:
                logger = component.zzj();
                channel = logger.verbose;
                break;
            case 4:
                logger = component.zzj();
                if (service) {
                    channel = logger.serviceWarning;
                } else {
                    if (monitoring) {
                        channel = logger.monitoringWarning;
                    } else {
                        channel = logger.warning;
                    }
                }
                break;
            default:
                logger = component.zzj();
                channel = logger.info;
                break;
        }
        // Picks the log overload by argument count, so two variables go to logWithTwoArgs; an
        // empty list, or one with more than three entries, logs the message alone and drops the
        // values.
        int size = variables.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.logMessage(message);
                    return;
                } else {
                    channel.logWithThreeArgs(message, variables.get(0), variables.get(1), variables.get(2));
                    return;
                }
            } else {
                channel.logWithTwoArgs(message, variables.get(0), variables.get(1));
                return;
            }
        }
        channel.logWithArg(message, variables.get(0));
    }

    /**
     * Sets only the tag; value stays null until it is assigned.
     */
    public TypedHolder(int type, boolean flag) {
        this.type = type;
    }

    public TypedHolder(Context context) {
        this.type = 15;
        // Reading the field makes sure ImageUtils is initialised before the cache is built.
        StringBuilder builder = ImageUtils.sharedBuilder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Flag 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP. The chosen memory class in megabytes
        // is turned into bytes as a long product and a seventh is kept, so 256 gives 268435456 / 7
        // = 38347922 bytes.
        int cacheSize = (int) (((context.getApplicationInfo().flags & 0x100000) != 0 ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass()) * 1048576L / 7L);
        this.value = new MemoryCache(cacheSize);
    }

    public TypedHolder(Object obj, int type) {
        this.type = type;
        this.value = obj;
    }

    public TypedHolder(EnumMap enumMap) {
        this.type = 12;
        // Copies the entries into a new map, so later puts on this holder do not touch the
        // caller's map, and the reverse also holds.
        EnumMap copy = new EnumMap(ConsentType.class);
        this.value = copy;
        copy.putAll(enumMap);
    }

    public TypedHolder(Calendar calendar) {
        this.type = 10;
        // Calling get makes the calendar compute its fields before it is stored; the day it
        // returns is not used.
        calendar.get(7);
        this.value = calendar;
    }
}
