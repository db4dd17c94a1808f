/*
 * Posted by TokenLoginThread to the UI thread when the login reply is unusable. Code 0 means
 * "success" was not an object and code 1 means the key was missing. Both show the same short
 * "Unable to login" toast through the application context.
 */
package app.account;

import android.widget.Toast;

public final class LoginErrorToastRunnable implements Runnable {
  public final int action;
  public final TokenLoginThread loginThread;

  public LoginErrorToastRunnable(TokenLoginThread tokenLoginThread, int n) {
    this.action = n;
    this.loginThread = tokenLoginThread;
  }

  @Override
  public final void run() {
    int n = this.action;
    TokenLoginThread tokenLoginThread = this.loginThread;
    if (n != 0) {
      try {
        // Exceptions such as a failing context lookup are printed instead of reaching the UI
        // thread.
        Toast.makeText(tokenLoginThread.activity.getApplicationContext(), "Unable to login. Please restart app.", 0).show();
      }
      catch (Exception exception) {
        exception.printStackTrace();
      }
    } else {
      try {
        Toast.makeText(tokenLoginThread.activity.getApplicationContext(), "Unable to login. Please restart app.", 0).show();
      }
      catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }
}
