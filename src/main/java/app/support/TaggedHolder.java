/*
 * TaggedHolder pairs an int tag with one untyped value and implements many unrelated callback
 * interfaces by casting that value to the kind each method needs. Constructors fix both fields:
 * some pick the tag themselves and build the value, for example a ContentInfo.Builder, the cached
 * settings file or the application meta-data Bundle, while the two-argument constructor takes any
 * object with a caller-chosen tag. Only apply, perform and then switch on the tag; every other
 * method assumes the value already has the right kind. Calling a method on a holder built for
 * another purpose fails with a ClassCastException.
 */
package app.support;

import rpc.CallContext;
import rpc.CallInfo;
import rpc.Metadata;

import coordinator.ChildLayoutParams;
import coordinator.SharedHolder;

import app.analytics.tasks.BoundsCallback;
import app.analytics.tasks.ListLayout;
import app.analytics.tasks.ListLayoutParams;

import config.DefaultConfig;
import config.ObjectFactory;

import authconfig.AuthLogger;
import authconfig.RecaptchaConfigException;

import transport.ChannelSettings;
import transport.OutboundStream;
import transport.StreamStates;

import settings.SettingsSource;

import handlers.Callback;

import crash.CommonUtils;
import crash.CrashController;
import crash.CrashSettings;
import crash.TaskUtils;

import tasks.TaskStep;

import viewcompat.ContentBuilder;
import viewcompat.ContentData;
import viewcompat.FocusRunnable;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import viewcompat.ViewSupport;
import viewcompat.WindowInsetsData;

import splitapi.SplitInfoHandler;
import splitinfo.ConsumerHandler;

import app.delegate.adapters.DelegatingAdapter;

import app.coroutines.ResumeHandle;

import prefs.PrefsProvider;

import app.ads.ApiRequestBuilder;

import util.AppUtils;

import accessibility.ViewCommand;
import func.Mapper;
import events.EventReceiver;
import stream.InputSupplier;
import sessions.SessionSettingsProvider;

import result.UnitResult;
import contentinfo.ContentInfoWrapper;
import checks.NullChecks;
import intrinsics.ParamChecks;
import intrinsics.TypeRef;
import records.NamedPayload;
import payloads.Payload;
import contentapi.ContentInfoApi;
import time.Span;
import time.SpanUnit;
import analytics.EventLogger;
import serialization.ConstructionException;
import appcheck.TokenResult;
import errors.ServiceException;
import enums.EnumOrdinals;
import workers.TaskQueue;
import taskutil.TaskContinuation;
import encoding.Codec;
import tracing.Trace;
import storage.FileStore;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.internal.L_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.internal.RecaptchaActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class TaggedHolder implements Mapper, InsetsListener, BoundsCallback, ObjectFactory, Continuation, ViewCommand, Callback, EventReceiver, InputSupplier, TaskStep, ContentBuilder, SessionSettingsProvider {
    /**
     * Chooses the branch taken in apply, perform and then, and records which constructor built the
     * holder; it cannot change afterwards.
     */
    public final int type;
    public static volatile TaggedHolder instance = null;
    /**
     * The object every method casts and works on; it is mutable because next() clears it after
     * handing out its stream.
     */
    public Object value = null;

    /**
     * Tag 6 holds the shared DefaultConfig.INSTANCE, which toWrapper expects. Any other tag gets a
     * new empty HashSet.
     */
    public TaggedHolder(int type) {
        this.type = type;
        switch(type) {
            case 6:
                DefaultConfig target = DefaultConfig.INSTANCE;
                value = target;
                break;
            default:
                value = new HashSet();
                break;
        }
    }

    /**
     * The tag must match the object's kind for the methods that will be called, for example 27
     * with a PairCombiner for apply, 14 with a SwipeDismissBehavior for perform, or 10 with a Uri
     * for then.
     */
    public TaggedHolder(Object o, int type) {
        this.type = type;
        value = o;
    }

    /**
     * Tag 24; build, setExtras, setFlags and setUri all act on the ContentInfo.Builder created
     * here.
     */
    public TaggedHolder(ClipData clipData, int flags) {
        this.type = 24;
        value = ContentInfoApi.newBuilder(clipData, flags);
    }

    /**
     * Tag 29; holds the settings cache file inside the store's root directory, which
     * readCachedSettings later reads.
     */
    public TaggedHolder(FileStore fileStore) {
        this.type = 29;
        value = new File((File) fileStore.rootDir, "com.crashlytics.settings.json");
    }

    /**
     * Tag 15; reads the application meta-data with flag 128 (PackageManager.GET_META_DATA). An
     * absent bundle is replaced by Bundle.EMPTY so the session getters never dereference null, and
     * a lookup failure is rethrown unchecked through sneakyThrow.
     */
    public TaggedHolder(Context context) {
        this.type = 15;
        try {
            ParamChecks.checkParameter(context, "context");
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            value = bundle == null ? Bundle.EMPTY : bundle;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public TaggedHolder(TaggedHolder taggedHolder) {
        this.type = 2;
        NullChecks.checkNotNull(null, "creds1");
        value = null;
        NullChecks.checkNotNull(taggedHolder, "creds2");
    }

    public static void requireFirst(List list) {
        Iterator it = list.iterator();
        if (it.hasNext()) {
            ApiRequestBuilder.consume(it.next());
            throw null;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 27:
                Object[] values = (Object[]) obj;
                if (values.length != 2) {
                    throw new IllegalArgumentException("Array of size 2 expected but got " + values.length);
                }
                Object first = values[0];
                Object second = values[1];
                PairCombiner combiner = (PairCombiner) value;
                Objects.requireNonNull(combiner);
                return new NamedPayload((String) first, (Payload) second);
            default:
                List list = (List) obj;
                Collections.sort(list, (Comparator) value);
                return list;
        }
    }

    @Override
    public boolean perform(View view) {
        switch (this.type) {
            case 14:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) value;
                if (swipeDismissBehavior.canSwipeDismissView(view)) {
                    WeakHashMap animators = ViewSupport.animators;
                    boolean isRtl = view.getLayoutDirection() == 1;
                    int direction = swipeDismissBehavior.e;
                    // The view slides left for direction 0 in right-to-left layout or direction 1
                    // in left-to-right layout; otherwise it slides right. A 300 px wide view is
                    // then moved by -300 or +300.
                    boolean slideLeft = (direction == 0 && isRtl) || (direction == 1 && !isRtl);
                    int width = view.getWidth();
                    if (slideLeft) {
                        width = -width;
                    }
                    view.offsetLeftAndRight(width);
                    // The view is made invisible before the listener hears of it, so the dismissed
                    // state is already shown when onDismiss runs.
                    view.setAlpha(0.0f);
                    DelegatingAdapter delegatingAdapter = swipeDismissBehavior.b;
                    if (delegatingAdapter != null) {
                        delegatingAdapter.onDismiss(view);
                    }
                    return true;
                }
                return false;
            default:
                // Requests the previous page with smooth scrolling, for example item 3 to 2. It
                // returns true even when user input is disabled and nothing moves.
                ViewPager2 viewPager2 = (ViewPager2) view;
                int currentItem = viewPager2.getCurrentItem();
                ViewPager2 pager = (ViewPager2) ((SharedHolder) value).target;
                if (pager.isUserInputEnabled()) {
                    pager.c(currentItem - 1, true);
                }
                return true;
        }
    }

    @Override
    public ContentData build() {
        return new ContentData(new ContentInfoWrapper(((ContentInfo.Builder) value).build()));
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        CoordinatorLayout layout = (CoordinatorLayout) value;
        if (!Objects.equals(layout.s, insets)) {
            layout.s = insets;
            boolean hasTopInset = insets.getTopInset() > 0;
            layout.t = hasTopInset;
            // The layout keeps drawing while it has a top inset or a background; only with neither
            // does it skip drawing.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                int childCount = layout.getChildCount();
                // Children with a behavior leave the insets unchanged; stop once they are consumed.
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    WeakHashMap animators = ViewSupport.animators;
                    if (child.getFitsSystemWindows() && ((ChildLayoutParams) child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            layout.requestLayout();
        }
        return insets;
    }

    @Override
    public int getBottomInset(View view) {
        ListLayoutParams layoutParams = (ListLayoutParams) view.getLayoutParams();
        ListLayout parent = (ListLayout) value;
        parent.getClass();
        return ListLayout.getDecoratedBottom(view) + layoutParams.bottomMargin;
    }

    @Override
    public int getChildCount() {
        ListLayout parent = (ListLayout) value;
        return parent.getPaddingTop();
    }

    @Override
    public int getChildTop(View view) {
        ListLayoutParams layoutParams = (ListLayoutParams) view.getLayoutParams();
        ListLayout parent = (ListLayout) value;
        parent.getClass();
        return ListLayout.getDecoratedTop(view) - layoutParams.topMargin;
    }

    @Override
    public Object createEnumSet() {
        Type type = (Type) value;
        if (!(type instanceof ParameterizedType)) {
            throw new ConstructionException("Invalid EnumSet type: " + type, 5);
        } else if (((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
            return EnumSet.noneOf((Class) ((ParameterizedType) type).getActualTypeArguments()[0]);
        } else {
            throw new ConstructionException("Invalid EnumSet type: " + type, 5);
        }
    }

    /**
     * Only valid on a tag-6 holder, whose value is the DefaultConfig singleton.
     */
    public SharedHolder toWrapper() {
        return new SharedHolder((DefaultConfig) value);
    }

    @Override
    public Object updateSettings(ResumeHandle continuation) {
        return UnitResult.INSTANCE;
    }

    @Override
    public Boolean getSessionsEnabled() {
        String key = "firebase_sessions_enabled";
        Bundle bundle = (Bundle) value;
        if (bundle.containsKey(key)) {
            return Boolean.valueOf(bundle.getBoolean(key));
        }
        return null;
    }

    @Override
    public Double getSamplingRate() {
        String key = "firebase_sessions_sampling_rate";
        Bundle bundle = (Bundle) value;
        if (bundle.containsKey(key)) {
            return Double.valueOf(bundle.getDouble(key));
        }
        return null;
    }

    @Override
    public int getScrollRange() {
        return ((ListLayout) value).height - ((ListLayout) value).getPaddingBottom();
    }

    @Override
    public InputStream next() {
        InputStream target = (InputStream) value;
        value = null;
        return target;
    }

    /**
     * Maps the negotiation type by its ordinal, with 0 giving 443 and 1 giving 80; any other
     * ordinal throws an AssertionError naming the type.
     */
    public int getPort() {
        ChannelSettings settings = (ChannelSettings) value;
        int ordinal = EnumOrdinals.ordinal(settings.negotiationType);
        if (ordinal == 0) {
            return 443;
        }
        if (ordinal == 1) {
            return 80;
        }
        throw new AssertionError(AppUtils.nameOf(settings.negotiationType).concat(" not handled"));
    }

    @Override
    public Object then(Task task) {
        switch (this.type) {
            case 10:
                AuthLogger logger = RecaptchaActivity.G;
                Uri.Builder buildUpon = ((Uri) value).buildUpon();
                if (task.isSuccessful()) {
                    TokenResult tokenResult = (TokenResult) task.getResult();
                    ServiceException error = tokenResult.error;
                    if (error != null) {
                        Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: ".concat(String.valueOf(error)));
                    }
                    buildUpon.fragment("fac=" + tokenResult.token);
                } else {
                    Log.e("RecaptchaActivity", "Unexpected error getting App Check token: " + task.getException().getMessage());
                }
                return buildUpon.build();
            default:
                Task forException;
                if (task.isSuccessful()) {
                    forException = ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) value);
                } else {
                    Exception exception = task.getException();
                    L_2.i(exception);
                    if (exception instanceof RecaptchaConfigException) {
                        if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
                            Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.getMessage());
                        }
                        // A reCAPTCHA configuration failure becomes an empty-string result so
                        // later steps still run; any other failure is passed on as a failed task.
                        forException = Tasks.forResult("");
                    } else {
                        forException = Tasks.forException(exception);
                    }
                }
                return forException;
        }
    }

    @Override
    public void logAnalyticsEvent(Bundle bundle) {
        EventLogger target = (EventLogger) value;
        target.logEvent("clx", "_ae", bundle);
    }

    @Override
    public Span getRestartTimeout() {
        Bundle bundle = (Bundle) value;
        String key = "firebase_sessions_sessions_restart_timeout";
        SpanUnit unit = SpanUnit.SECONDS;
        if (!bundle.containsKey(key)) {
            return null;
        }
        long j = PrefsProvider.toDuration(bundle.getInt(key), unit);
        return new Span(j);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoApi.setExtras((ContentInfo.Builder) value, bundle);
    }

    @Override
    public void setFlags(int i) {
        ContentInfoApi.setFlags((ContentInfo.Builder) value, i);
    }

    /**
     * Needs a current call context and fails on the null check without one. It then passes a new
     * CallInfo(1), not the argument it received, to the TaggedHolder held in value.
     */
    public void setup(CallInfo callInfo) {
        CallContext context = CallContext.current();
        CallInfo nextInfo = new CallInfo(1);
        NullChecks.checkNotNull(context, "context");
        ((TaggedHolder) value).setup(nextInfo);
    }

    @Override
    public void setUri(Uri uri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) value, uri);
    }

    @Override
    public View getChildAt(int i) {
        ListLayout parent = (ListLayout) value;
        return parent.getChildAt(i);
    }

    /**
     * Works by reflection: Consumer is loaded through the held ClassLoader, so the proxy
     * implements the same Consumer type that obj's setSplitInfoCallback parameter uses. The proxy
     * forwards each accepted value to a ConsumerHandler, and any reflection failure is rethrown
     * unchecked.
     */
    public void registerSplitInfoCallback(Object obj, TypeRef typeRef, SplitInfoHandler handler) {
        try {
            ParamChecks.checkParameter(obj, "obj");
            Class<?> cls = obj.getClass();
            ClassLoader target = (ClassLoader) value;
            Class[] clsArr = {target.loadClass("java.util.function.Consumer")};
            ParamChecks.checkExpression(clsArr[0], "loader.loadClass(\"java.util.function.Consumer\")");
            Method addMethod = cls.getMethod("setSplitInfoCallback", clsArr);
            ConsumerHandler consumerHandler = new ConsumerHandler(typeRef, handler);
            Class[] proxyClasses = {target.loadClass("java.util.function.Consumer")};
            ParamChecks.checkExpression(proxyClasses[0], "loader.loadClass(\"java.util.function.Consumer\")");
            Object newProxyInstance = Proxy.newProxyInstance(target, proxyClasses, consumerHandler);
            ParamChecks.checkExpression(newProxyInstance, "newProxyInstance(loader,\u2026onsumerClass()), handler)");
            Object[] args = {newProxyInstance};
            addMethod.invoke(obj, args);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void sendRequest(Metadata metadata, byte[] payload) {
        Trace.start();
        try {
            String path = "/" + ((OutboundStream) value).method.fullName;
            // A payload switches the stream to GET and carries the bytes as a Base64 query, giving
            // "/<full method name>?<base64>"; without a payload the path is just the method name.
            if (payload != null) {
                ((OutboundStream) value).useGet = true;
                path = path + "?" + Codec.BASE64.encode(payload);
            }
            // The stream state changes only under its own lock, so it cannot race with other users
            // of that state.
            synchronized (((OutboundStream) value).state.lock) {
                StreamStates.streamReady(((OutboundStream) value).state, metadata, path);
            }
        } catch (Throwable error) {
            try {
                Trace.impl.getClass();
            } catch (Throwable suppressed) {
                // If touching the trace fails while an error is already in flight, that failure is
                // attached as suppressed so the original error is the one rethrown.
                error.addSuppressed(suppressed);
            }
            throw error;
        }
        Trace.impl.getClass();
    }

    /**
     * Synchronizes on the controller, so uncaught exceptions from several threads are handled one
     * at a time.
     */
    public void handleUncaughtException(SettingsSource settingsSource, Thread thread, Throwable throwable) {
        CrashController controller = (CrashController) value;
        synchronized (controller) {
            String message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            long currentTimeMillis = System.currentTimeMillis();
            TaskQueue queue = controller.workers.common;
            CrashSettings crashTask = new CrashSettings(controller, currentTimeMillis, throwable, thread, settingsSource);
            Task task;
            // The crash task is chained onto the queue's tail under the queue lock, so it runs
            // after all work already queued and becomes the new tail.
            synchronized (queue.lock) {
                task = queue.tail = queue.tail.continueWithTask(queue.executor, new TaskContinuation(crashTask, 7));
            }
            try {
                // Blocks the crashing thread until the task finishes. A timeout or any other
                // failure is only logged and never rethrown.
                TaskUtils.await(task);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * Returns null when the file is missing, cannot be read or is not valid JSON; the stream is
     * passed to closeOrLog in the finally block, even when parsing fails.
     */
    public JSONObject readCachedSettings() {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        JSONObject settings = null;
        FileInputStream fileInputStream = null;
        try {
            File file = (File) value;
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                settings = new JSONObject(CommonUtils.streamToString(fileInputStream));
            } else if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
            }
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
        } finally {
            CommonUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
        }
        return settings;
    }

    /**
     * The flag is ignored and value stays null.
     */
    public TaggedHolder(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Does nothing if no view is held. Edit-mode and text-editor views take focus themselves; any
     * other view defers to the focus already in its window.
     */
    public void restoreFocus() {
        View view = (View) value;
        if (view == null) {
            return;
        }
        View focused;
        if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
            focused = view.getRootView().findFocus();
        } else {
            view.requestFocus();
            focused = view;
        }
        if (focused == null) {
            // Falls back to the window's content view when nothing has focus.
            focused = view.getRootView().findViewById(android.R.id.content);
        }
        // The runnable is posted only when the window has focus.
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(new FocusRunnable(focused, 0));
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure this cast is unchecked and never fails, so checked throwables pass
        // through; the RuntimeException return type lets callers write "throw sneakyThrow(t)" so
        // the compiler sees that the path ends.
        throw (T) thrown;
    }
}
