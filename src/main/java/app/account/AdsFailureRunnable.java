/*
 * Runs on the UI thread after an ads fetch ends without loaded data. It stops the fragment's
 * refresh spinner and, for some outcomes, shows a short toast. The action code from AdsFetchThread
 * picks the branch: 0 (success false) and 1 (no "success" key) both toast "No Offers found". Any
 * other value, such as 2 after an exception, only stops the spinner.
 */
package app.account;

import android.widget.Toast;

public final class AdsFailureRunnable implements Runnable {
  public final int action;
  public final AdsFetchThread fetchThread;

  public AdsFailureRunnable(AdsFetchThread adsFetchThread, int n) {
    this.action = n;
    this.fetchThread = adsFetchThread;
  }

  @Override
  public final void run() {
    switch (this.action) {
      default: {
        try {
          // Exceptions here, for example when the fragment's refreshLayout is null, are printed so
          // they cannot crash the UI thread.
          this.fetchThread.fragment.refreshLayout.setRefreshing(false);
        }
        catch (Exception exception) {
          exception.printStackTrace();
        }
        break;
      }
      case 1: {
        AdsFragment adsFragment = this.fetchThread.fragment;
        try {
          adsFragment.refreshLayout.setRefreshing(false);
          // The 0 passed to makeText is Toast.LENGTH_SHORT.
          Toast.makeText(adsFragment.getActivity(), "No Offers found", 0).show();
        }
        catch (Exception exception) {
          exception.printStackTrace();
        }
        break;
      }
      case 0: {
        AdsFragment adsFragment = this.fetchThread.fragment;
        try {
          adsFragment.refreshLayout.setRefreshing(false);
          Toast.makeText(adsFragment.getActivity(), "No Offers found", 0).show();
        }
        catch (Exception exception) {
          exception.printStackTrace();
        }
      }
    }
  }
}
