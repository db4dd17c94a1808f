/*
 * Shows a fixed error toast on the UI thread, with the case picked by kind. Kinds other than 1
 * show nothing.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

/** Error toasts posted by the network threads, chosen by kind. Kind 1: the login failed. */
public final class ErrorToastRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ErrorToastRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The toast uses the application context of the Context passed in, not that
                // Context itself.
                Toast.makeText(context.getApplicationContext(), "Unable to login. Please restart app.", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
