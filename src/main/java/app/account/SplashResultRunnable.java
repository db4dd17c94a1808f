/*
 * Handles RegisterThread's outcome on the UI thread. Code 0, posted after the profile has been
 * saved, moves on with splash.goToFetchToken. Code 1 (no usable success) and any other code, such
 * as 2 after an exception, show the same short "Unable to login" toast.
 */
package app.account;

import android.widget.Toast;

import com.calvelix.calc.old.activities.Splash;

public final class SplashResultRunnable implements Runnable {
  public final int action;
  public final RegisterThread registerThread;

  public SplashResultRunnable(RegisterThread registerThread, int n) {
    this.action = n;
    this.registerThread = registerThread;
  }

  @Override
  public final void run() {
    RegisterThread registerThread = this.registerThread;
    int n = this.action;
    switch (n) {
      default: {
        try {
          // The toast uses the application context, and any exception is printed instead of
          // crashing the UI thread.
          Toast.makeText(registerThread.splash.getApplicationContext(), "Unable to login. Please restart app.", 0).show();
        }
        catch (Exception exception) {
          exception.printStackTrace();
        }
        break;
      }
      case 1: {
        try {
          Toast.makeText(registerThread.splash.getApplicationContext(), "Unable to login. Please restart app.", 0).show();
        }
        catch (Exception exception) {
          exception.printStackTrace();
        }
        break;
      }
      case 0: {
        // Reached only after RegisterThread has saved the new ProfileRecord to the session.
        registerThread.splash.goToFetchToken();
      }
    }
  }
}
