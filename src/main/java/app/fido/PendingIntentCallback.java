/*
 * Receives a status and a PendingIntent through zzb and hands both to PrefsProvider.complete,
 * together with the TaskCompletionSource given at construction.
 */
package app.fido;

import support.PrefsProvider;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingIntentCallback extends zzq {
    public final TaskCompletionSource taskSource;


    public PendingIntentCallback(TaskCompletionSource taskSource) {


        this.taskSource = taskSource;
    }

    @Override
    public final void zzb(Status status, PendingIntent intent) {

        PrefsProvider.complete(status, intent, this.taskSource);
    }
}
