/*
 * Handles a RegisterThread outcome on the UI thread with the same three behaviours as
 * SplashResultRunnable. Code 0 calls goToFetchToken on the thread's splash activity. Every other
 * code shows the short "Unable to login" toast through the application context.
 */
package app.account;

import android.widget.Toast;

import com.calvelix.calc.old.activities.Splash;

public final class SplashRetryRunnable implements Runnable {
  public final int action;
  public final RegisterThread retryThread;

  public SplashRetryRunnable(RegisterThread splashRetryThread, int n) {
    this.action = n;
    this.retryThread = splashRetryThread;
  }

  @Override
  public final void run() {
    RegisterThread splashRetryThread = this.retryThread;
    int n = this.action;
    switch (n) {
      default: {
        try {
          // Any exception from building or showing the toast is printed rather than thrown.
          Toast.makeText(splashRetryThread.splash.getApplicationContext(), "Unable to login. Please restart app.", 0).show();
        }
        catch (Exception exception) {
          exception.printStackTrace();
        }
        break;
      }
      case 1: {
        try {
          Toast.makeText(splashRetryThread.splash.getApplicationContext(), "Unable to login. Please restart app.", 0).show();
        }
        catch (Exception exception) {
          exception.printStackTrace();
        }
        break;
      }
      case 0: {
        // Code 0 is the only branch that moves on from the splash screen.
        splashRetryThread.splash.goToFetchToken();
      }
    }
  }
}
