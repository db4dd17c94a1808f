/*
 * Handles the completion of a Firebase task with behaviour picked by kind; a kind without a case
 * does nothing at all.
 */
package listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import app.account.RegisterThread;

import com.calvelix.calc.old.activities.Splash;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener chosen by kind. Kind 1 (Splash's signInWithCredential): once Firebase has
 * the user, registers it with the app's server (RegisterThread).
 */
public final class SignInCompleteListener implements OnCompleteListener {
    public final Object activity;
    public final int kind;

    public SignInCompleteListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        switch (kind) {
            case 1: {
                // Kind 1 must be built with a Splash, or this cast throws ClassCastException.
                Splash splash = (Splash) activity;
                if (task.isSuccessful()) {
                    new RegisterThread(splash, splash.auth.getCurrentUser()).start();
                } else {
                    // A failed sign-in is only logged with its exception, and no registration
                    // starts.
                    Log.e("TAG", "signInWithCredential failed", task.getException());
                }
                break;
            }
        }
    }
}
