/*
 * One class stands in for many callback, factory and stream interfaces by keeping an integer
 * `type` and a single untyped `delegate`, and each method casts `delegate` to the one class it
 * needs and forwards the call there. The constructor that is used fixes both fields, and `type`
 * only changes behaviour in `onMenuItemSelected`, `onMenuPrepared` and `toString`. So only the
 * methods that match the delegate given at construction can be called; any other cast throws
 * ClassCastException. The multimap methods `putAll`, `newValueCollection` and
 * `buildImmutableMultimap` share the `EntryMap` set up for type 25, and the byte methods share one
 * InputStream delegate.
 */
package app.delegate.adapters;

import rpc.CodedException;

import pools.PoolFactory;

import fetcher.AssetPathFetcher;

import jobs.EngineJob;
import jobs.EngineJobListener;
import jobs.ResourceListener;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;

import modelloader.ModelLoaderFactory;

import actionbar.ToolbarActionBar;

import imageheader.ByteReader;
import imageheader.EndOfFileException;

import inappmessaging.DisplayCallbacks;

import objectpool.Pool;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import menu.SubMenuModel;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.PresenterCallback;

import collect.EntryMap;
import collect.EmptyListMultimap;
import collect.ImmutableListBase;
import collect.ImmutableListMap;
import collect.ImmutableMultimapBase;

import widget.ItemHoverListener;
import widget.MenuHostCallback;

import fragments.FragmentCallback;

import menuhost.MenuProviderEntry;

import scheduling.FrameScheduler;

import functions.Function;

import prefs.PrefsProvider;

import displaycallbacks.DisplayCallbacksImpl;

public class DelegatingAdapter
        implements observers.CompletionObserver,
        PoolFactory,
        Function,
        view.FlingTarget,
        pager.PageListener,
        loader.LoaderCallbacks,
        ModelLoaderFactory,
        modelloader.AssetFetcherFactory,
        futures.Resolver,
        RemoteCall,
        MenuCallback,
        ByteReader,
        fiamui.DismissCallback,
        ItemHoverListener,
        PresenterCallback,
        MenuHostCallback,
        FragmentCallback {
    /**
     * Chosen at construction and never changed; the switch statements below test it against 18 and
     * 29.
     */
    public final int type;
    public Object delegate;

    /**
     * Starts the delegate as an empty AtomicReference and registers a handler, built from this
     * adapter, with the deferred value.
     */
    public DelegatingAdapter(inject.Deferred deferred) {
        type = 2;
        delegate = new AtomicReference();
        deferred.whenAvailable(new inject.DeferredHandler(this, 17));
    }

    public DelegatingAdapter(ScrollView scrollView, PieChart pieChart) {
        type = 3;
        delegate = pieChart;
    }

    public DelegatingAdapter(TextView view) {
        type = 23;
        PrefsProvider.checkNotNull(view, "textView cannot be null");
        this.delegate = new emoji.TextViewHelper(view);
    }

    public void onDismiss(View view) {
        if (view.getParent() != null) view.setVisibility(View.GONE);
        ((views.StateListener) delegate).onStateChanged(0);
    }

    public DelegatingAdapter(int type) {
        this.type = type;
        switch (type) {
            case 8:
                this.delegate = new ArrayDeque();
                break;
            case 15:
                this.delegate = new HashMap();
                break;
            case 22:
                // (int)(8 / 0.75f + 1) is 11, so eight entries fit without a resize at the default
                // 0.75 load factor.
                this.delegate =
                        new LinkedHashMap<>((int) (8 / 0.75f + 1.0f));
                break;
            case 25:
                this.delegate = EntryMap.create();
                break;
        }
    }

    public DelegatingAdapter(Object object,int type) {
        this.type = type;
        this.delegate = object;
    }

    /**
     * Adds every value from the iterable under one key and returns this adapter so calls can be
     * chained. A null key throws NullPointerException listing the values, e.g. [a, b] gives "null
     * key in entry: null=[a, b]". For a new key, a list is created only if the iterable has a
     * value, so an empty iterable never stores an empty entry. The new list is put into the map
     * only after every value passes the a_2.h check, so if that check throws, nothing is stored
     * for the key.
     */
    public DelegatingAdapter putAll(Iterable iterable, Object obj) {
        if (obj == null) {
            StringBuilder sb = new StringBuilder("null key in entry: null=");
            Iterator it = iterable.iterator();
            StringBuilder sb2 = new StringBuilder("[");
            boolean first = true;
            while (it.hasNext()) {
                if (!first) sb2.append(", ");
                sb2.append(it.next());
                first = false;
            }
            sb2.append(']');
            sb.append(sb2.toString());
            throw new NullPointerException(sb.toString());
        }
        Collection collection = (Collection) ((EntryMap) delegate).get(obj);
        Iterator it2 = iterable.iterator();
        if (collection != null) {
            while (it2.hasNext()) {
                Object next = it2.next();
                android.support.v4.media.session.a_2.h(obj, next);
                collection.add(next);
            }
        } else if (it2.hasNext()) {
            Collection values = newValueCollection();
            while (it2.hasNext()) {
                Object next2 = it2.next();
                android.support.v4.media.session.a_2.h(obj, next2);
                values.add(next2);
            }
            ((EntryMap) delegate).put(obj, values);
        }
        return this;
    }


    /**
     * The buffer must hold at least byteCount bytes. A byteCount of 0 skips the loop and returns 0
     * without reading.
     */
    public int readFully(byte[] buffer, int byteCount) throws IOException {
        int bytesRead = 0;
        int readResult = 0;

        // Reads until `byteCount` bytes fill the buffer from index 0, retrying short reads and
        // stopping early at end of stream.
        while (bytesRead < byteCount && (readResult = ((InputStream)delegate).read(buffer, bytesRead, byteCount - bytesRead)) != -1) {
            bytesRead += readResult;
        }

        // The stream ended before any byte could be read.
        if (bytesRead == 0 && readResult == -1) {
            throw new EndOfFileException();
        }

        // Can return fewer than `byteCount` bytes if the stream ended after some were read.
        return bytesRead;
    }

    @Override
    public boolean onSubMenuSelected(menu.MenuModel menuModel) {
        widget.ActionPresenter presenter = (widget.ActionPresenter) delegate;
        if (menuModel == presenter.menu) {
            return false;
        } else {
            ((SubMenuModel) menuModel).item.getClass();
            presenter.getClass();

            PresenterCallback callback = presenter.callback;
            if (callback != null) {
                return callback.onSubMenuSelected(menuModel);
            }
            return false;
        }
    }

    @Override
    public void onCloseMenu(menu.MenuModel menuModel, boolean closeAll) {
        // Closing a submenu first closes its whole root menu, and only then is the presenter's
        // callback told.
        if (menuModel instanceof SubMenuModel) {
            ((SubMenuModel) menuModel).parentMenu.getRootMenu().close(false);
        }
        widget.ActionPresenter presenter = (widget.ActionPresenter) delegate;

        PresenterCallback callback = presenter.callback;
        if (callback != null) {
            callback.onCloseMenu(menuModel, closeAll);
        }
    }

    @Override
    public boolean onMenuItemSelected(menu.MenuModel menuModel, MenuItem menuItem) {
        // Type 18 never handles item selection. Every other type forwards the selection to the
        // Toolbar's T callback and returns false when that callback is unset.
        switch (type) {
            case 18:
                return false;
            default:
                MenuCallback callback = ((Toolbar) delegate).T;
                return callback != null && callback.onMenuItemSelected(menuModel, menuItem);
        }

    }

  @Override
  public void scheduleSubmenuOpen(menu.MenuModel menuModel, MenuItemModel item) {
    menu.CascadingPopup popup = (menu.CascadingPopup) delegate;
    Handler handler = popup.hoverHandler;
    // A null token removes every pending hover action, so at most one submenu open is ever
    // waiting.
    handler.removeCallbacksAndMessages(null);
    ArrayList showingMenus = popup.showingMenus;
    int size = showingMenus.size();
    int index = -1;
    for (int i2 = 0; i2 < size; i2++) {
      if (menuModel == ((menu.ShowingMenuInfo) showingMenus.get(i2)).menu) {
        index = i2;
        break;
      }
    }

    // A menu that is not among the showing menus gets no delayed action.
    if (index == -1) {
      return;
    }

    int next = index + 1;
    // The next menu in the cascade, or null when the hovered menu is the last one. With showing
    // menus [A, B, C], hovering in B gives C and hovering in C gives null.
    menu.ShowingMenuInfo nextInfo = next < showingMenus.size() ? (menu.ShowingMenuInfo) showingMenus.get(next) : null;
    actions.DelayedAction action = new actions.DelayedAction(this, nextInfo, item, menuModel, 4);

    long uptimeMillis = SystemClock.uptimeMillis() + 200;
    // The menu is used as the message token so that cancelSubmenuOpen can remove exactly this
    // action. It runs 200 ms after the hover.
    popup.hoverHandler.postAtTime(action, menuModel, uptimeMillis);
  }

  @Override
  public void cancelSubmenuOpen(menu.MenuModel menuModel, MenuItemModel item) {
    menu.CascadingPopup popup = (menu.CascadingPopup) delegate;
    popup.hoverHandler.removeCallbacksAndMessages(menuModel);
  }

  @Override
  public void onMenuPrepared(menu.MenuModel menuModel) {
      switch (type) {
          case 18:
              ToolbarActionBar actionBar = (ToolbarActionBar) delegate;
              boolean overflowShowing = actionBar.decorToolbar.toolbar.isOverflowMenuShowing();
              Window.Callback callback = actionBar.windowCallback;
              // An open overflow menu reports the panel closed; otherwise it is reported open only
              // if onPreparePanel accepts it.
              if (overflowShowing) {
                  callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menuModel);
              }
              else {
                  if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menuModel)) {
                      callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menuModel);
                  }
              }
              return;
          default:
              Toolbar toolbar = ((Toolbar) delegate);
              widget.ActionPresenter presenter = toolbar.a_3.y;
              // Menu providers run only when there is no overflow presenter or its overflow is not
              // showing. The iterator works on a snapshot of the CopyOnWriteArrayList, so
              // providers added during the loop are not visited.
              if (presenter == null || !presenter.isOverflowShowing()) {
                  Iterator it = ((CopyOnWriteArrayList) toolbar.L.menuProviders).iterator();
                  while (it.hasNext()) {
                      ((MenuProviderEntry) it.next()).provider.prepareMenu();
                  }
              }
              MenuCallback menuCallback = toolbar.T;
              if (menuCallback != null) {
                  menuCallback.onMenuPrepared(menuModel);
              }
              return;
      }
  }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public short readShort() throws IOException {
        // Reads one byte and returns it as a value from 0 to 255. End of stream throws instead of
        // returning -1.
        int ch1 = ((InputStream)delegate).read();
        if (ch1 == -1) {
            throw new EndOfFileException();
        }
        return (short) (ch1);
    }

    @Override
    public int readUnsignedShort() throws IOException {
        short ch1 = readShort();
        short ch2 = readShort();
        // Joins two bytes with the first as the high byte: bytes 0x12 and 0x34 give 0x1234, which
        // is 4660.
        return ch1 << 8 | ch2;
    }


    @Override
    public long skip(long bytesToSkip) throws IOException {
        if (bytesToSkip < 0) {
            return 0;
        }
        long remaining = bytesToSkip;
        while (remaining > 0) {
            long skippedNow = ((InputStream)delegate).skip(remaining);
            if (skippedNow > 0) {
                remaining -= skippedNow;
            }
            else if (((InputStream)delegate).read() == -1) {
                break;
            } else {
                remaining--;
            }
        }
        return bytesToSkip - remaining;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        ((observers.CompletionObserver) ((FrameScheduler) delegate).observer).onComplete();
    }

    @Override
    public void onError(Throwable e) {
        ((observers.CompletionObserver) ((FrameScheduler) delegate).observer).onError(e);
    }

    @Override
    public void onSuccess(Object obj) {
        // The result value is unused; it only has to cast to Void.
        final Void ignored = (Void) obj;

        SignInHubActivity signInHubActivity = (SignInHubActivity) delegate;
        signInHubActivity.setResult(signInHubActivity.H, signInHubActivity.I);
        signInHubActivity.finish();
    }

    @Override
    public signin.SignInLoader onCreateLoader() {
        SignInHubActivity signInHubActivity = (SignInHubActivity) delegate;
        Set clients = GoogleApiClient.a;
        // Takes the client set's lock before handing the set over.
        synchronized (clients) {}
        return new signin.SignInLoader(signInHubActivity, clients);
    }

    @Override
    public void addObserver(disposables.DisposableHandle handle) {
        ((disposables.DisposableSlot) ((FrameScheduler) delegate).disposable).replace(handle);
    }

    @Override
    public void accept(Object client, Object taskCompletionSource)
            throws RemoteException {
        telemetry.TelemetryClient clientImpl = (telemetry.TelemetryClient) client;
        TaskCompletionSource task = (TaskCompletionSource) taskCompletionSource;

        // Writes the delegate into the parcel from zaa and sends it through zad with code 1. The
        // task is set to a null result only after zad returns, so a RemoteException leaves it
        // unset and reaches the caller.
        telemetry.TelemetryService serviceImpl = (telemetry.TelemetryService) clientImpl.getService();
        Parcel parcel = serviceImpl.zaa();
        zac.zac(parcel, (com.google.android.gms.common.internal.w_2) delegate);
        serviceImpl.zad(1, parcel);
        task.setResult(null);
    }


    @Override
    public Object apply(Object t) {
        // The single input is wrapped in a one-element array because the zipper takes an array of
        // values. Its result goes through NullCheck.requireNonNull before being returned.
        Object apply = ((Function) ((zip.ZipCoordinator) delegate).zipper).apply(new Object[] {t});
        rxutil.NullCheck.requireNonNull(apply, "The zipper returned a null value");
        return apply;
    }

    @Override
    public String toString() {
        // Only type 29 adds the hosted fragment to the text; every other type uses
        // Object.toString.
        switch (type) {
            case 29:
                StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                sb.append("{fragment="); sb.append(((fragments.HostedFragment) delegate)); sb.append("}");
                return sb.toString();
        }
        return super.toString();
    }

    @Override
    public Object transform(futures.Completer completer) {
        return ((lambdas.Function1) delegate).invoke(completer);
    }

    @Override
    public Object newInstance() {
        try {
            // Reads the next object from the delegate stream. ClassNotFoundException becomes an
            // Error that carries its message, and any other exception is wrapped in a
            // CodedException with code 7.
            return ((ObjectInputStream)delegate).readObject();
        } catch (ClassNotFoundException e) {
            throw new Error("ClassNotFoundException: " + e.getMessage());
        } catch (Exception e) {
            throw new CodedException(7, e);
        }
    }

    @Override
    public void dismiss() {
        fiam.DismissAction dismissAction = (fiam.DismissAction) delegate;
        // The AUTO dismiss callback fires only when a message is displayed and callbacks are set.
        if (dismissAction.display.inAppMessage != null) {
            DisplayCallbacks callbacks = dismissAction.display.callbacks;
            if (callbacks != null) {
                ((DisplayCallbacksImpl) callbacks).messageDismissed(inappmessaging.DismissType.AUTO);
            }
        }
        // Removal and clearing happen whether or not a message was shown. Because the message and
        // callbacks are nulled, a second dismiss sends no callback.
        fiam.FiamDisplay direct = dismissAction.display;
        direct.getClass();
        fiamui.Logging.logd("Dismissing fiam");
        direct.removeDisplayedFiam(dismissAction.activity);
        direct.inAppMessage = null;
        direct.callbacks = null;
    }

    /**
     * Each key's values go into an ArrayList, which keeps insertion order and duplicates.
     */
    public Collection newValueCollection() {
        return new ArrayList();
    }

    @Override
    public float getScrollFactor() {
        // The view's vertical scroll factor with its sign reversed.
        return -((NestedScrollView) delegate).getVerticalScrollFactorCompat();
    }

    @Override
    public boolean fling(float velocityY) {
        // A zero velocity does nothing and returns false. Any other velocity stops the running
        // scroll animation before flinging. The velocity is cut to an int, so 0.5f flings with 0
        // but still returns true.
        if (velocityY != 0) {
            stopScroll();
            ((NestedScrollView) delegate).fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public void stopScroll() {
        ((NestedScrollView) delegate).d.abortAnimation();
    }

    @Override
    public fetcher.DataFetcher openAssetLoader(AssetManager assetManager, String assetName) {
        // Opens the named asset through an AssetPathFetcher built with mode 1.
        return new AssetPathFetcher(assetManager, assetName, 1);
    }

    @Override
    public modelloader.ModelLoader createLoader(modelloader.MultiModelLoaderFactory factory) {
        // The delegate AssetManager and this adapter, which supplies fetchers through
        // openAssetLoader, are handed to the new loader.
        return new modelloader.AssetUriLoader(0, (AssetManager) delegate,this);
    }

    public ImmutableMultimapBase buildImmutableMultimap() {
        Set entrySet = ((EntryMap) delegate).entrySet();
        // An empty map returns the shared EmptyListMultimap instance instead of building a new
        // one.
        if(entrySet.isEmpty()) {
            return EmptyListMultimap.INSTANCE;
        } else {
            collect.EntrySetView entries = (collect.EntrySetView) entrySet;
            // The builder is sized by the number of keys, and i adds up the values kept. For
            // example, {a=[1, 2], b=[]} keeps only a, with a total of 2.
            maps.MapBuilder builder = new maps.MapBuilder(entries.map.size());
            int i = 0;
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                Object key = entry.getKey();
                ImmutableListBase values = ImmutableListBase.copyOf((Collection) entry.getValue());
                // Keys whose value collection is empty are left out of the result.
                if(!values.isEmpty()) {
                    builder.put(key, values);
                    i += values.size();
                }
            }

            return new ImmutableListMap(builder.build(), i);
        }
    }

    public String serialize(Object object) {
        StringWriter stringwriter = new StringWriter();

        try {
            // Each call builds a new encoder context from the config's object encoders, value
            // encoders, fallback encoder and null-value setting, so calls share no writer state.
            encoders.JsonEncoderContext ser = new encoders.JsonEncoderContext(stringwriter, ((encoders.JsonEncoderConfig) delegate).objectEncoders, ((encoders.JsonEncoderConfig) delegate).valueEncoders,((encoders.JsonEncoderConfig) delegate).fallbackEncoder, ((encoders.JsonEncoderConfig) delegate).ignoreNullValues);
            ser.add(object);
            ser.close();
            // Close and flush push all buffered JSON into the StringWriter before its text is
            // read; if an IOException occurs, whatever was written before it is returned.
            ser.jsonWriter.flush();
        } catch (IOException e) {
        }

        return stringwriter.toString();
    }

    @Override
    public Object create() {
        engine.EngineJobFactory factory = (engine.EngineJobFactory) delegate;
        // Each call builds a new EngineJob from the factory's four executors, both listeners and
        // its pool.
        return new EngineJob(
                (executors.TaskExecutor) factory.diskCacheExecutor,
                (executors.TaskExecutor) factory.sourceExecutor,
                (executors.TaskExecutor) factory.sourceUnlimitedExecutor,
                (executors.TaskExecutor) factory.animationExecutor,
                (EngineJobListener) factory.engineJobListener,
                (ResourceListener) factory.resourceListener,
                (Pool) factory.pool
        );
    }
}
