/*
 * A zero-argument Kotlin function whose result depends on kind. It may post a delayed action,
 * build a DataStoreImpl, report biometric availability, pass the target to N.f, or produce a
 * data-store File after checking it. Kind 4 records the file's absolute path in FileStore's shared
 * active set while holding its lock. Any kind other than 0 to 4 checks the produced file's
 * extension instead. Each invoke repeats the work.
 */
package app.ui.bindings;

import F6.f_2;

import app.datastore.DataStoreImpl;
import app.device.Availability;
import app.device.BiometricHelper;
import app.device.DeviceInfo;
import app.store.DataStoreOwner;
import app.store.FileStore;
import app.ui.actions.DelayedAction;
import app.ui.actions.PostingView;

import android.os.Build;

import androidx.lifecycle.N;
import androidx.lifecycle.Y_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.Set;

public final class SwitchLambda extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchLambda(Object obj, int i) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                PostingView postingView = (PostingView) this.target;
                // DelayedAction is built with kind 3 and posted to the view's queue, so it runs
                // later on the UI thread, not inside this call.
                postingView.post(new DelayedAction(postingView, 3));
                return Unit.INSTANCE;
            }
            case 1:
                return new DataStoreImpl((DataStoreOwner) this.target);
            case 2: {
                DeviceInfo deviceInfo = (DeviceInfo) this.target;
                // No provider gives UNAVAILABLE, and a provider below API 31 gives UNSUPPORTED;
                // for example, a provider on API 30 yields UNSUPPORTED. Only API 31 and up asks
                // BiometricHelper.
                return deviceInfo.provider != null
                        ? Build.VERSION.SDK_INT >= 31 ? BiometricHelper.INSTANCE.check(deviceInfo.source) : Availability.UNSUPPORTED
                        : Availability.UNAVAILABLE;
            }
            case 3:
                return N.f((Y_2) this.target);
            case 4: {
                // fileProducer runs on every invoke, so a second invoke for the same path throws
                // below unless the path was removed from activeFiles in between.
                File file = (File) ((FileStore) this.target).fileProducer.invoke();
                String absolutePath = file.getAbsolutePath();
                // Only one store may be active per file path at a time.
                synchronized (FileStore.activeFilesLock) {
                    Set activeFiles = FileStore.activeFiles;
                    if (activeFiles.contains(absolutePath)) {
                        throw new IllegalStateException("There are multiple DataStores active for the same file: " + file
                                + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).");
                    }
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "it");
                    activeFiles.add(absolutePath);
                }
                return file;
            }
            default: {
                // The file supplied by the wrapped function is only checked, never added to
                // activeFiles.
                File file = (File) ((Function0) this.target).invoke();
                Intrinsics.checkNotNullParameter(file, "<this>");
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                // The file name's extension must be preferences_pb.
                if (!f_2.Y(name, "").equals("preferences_pb")) {
                    throw new IllegalStateException("File extension for file: " + file
                            + " does not match required extension for Preferences file: preferences_pb");
                }
                return file;
            }
        }
    }
}
