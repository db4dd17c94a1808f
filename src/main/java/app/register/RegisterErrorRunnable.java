/*
 * Shows a RegisterThread's server reply on the UI thread, with the case picked by kind. The reply
 * and the thread are kept for run; only kind 2 has an action.
 */
package app.register;

import android.widget.Toast;

import app.account.RegisterThread;

import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;

/**
 * RegisterThread's refusal step, chosen by kind. Kind 2: api/register answered with a
 * "message" instead of a record; that message is shown.
 */
public final class RegisterErrorRunnable implements Runnable {
    public final RegisterThread thread;
    public final JSONObject reply;
    public final int kind;

    public RegisterErrorRunnable(RegisterThread thread, JSONObject reply, FirebaseUser user, int kind) {
        this.thread = thread;
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // optString does not throw when "message" is absent, unlike getString. The toast
                // takes the splash screen's application context.
                Toast.makeText(thread.splash.getApplicationContext(), reply.optString("message"), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
