/*
 * Runs a swipe-to-refresh action picked by the kind number given at construction, casting owner to
 * whatever that kind needs.
 */
package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.AdsFetchThread;
import app.account.AdsFragment;

/**
 * Swipe-to-refresh actions, chosen by kind. Kind 6 (app/account/AdsFragment): fetches the ads and
 * offers again; the fetch's UI step stops the spinner.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  public final Object owner;
  public final int kind;

  public RefreshListener(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public final void onRefresh() {
    switch (this.kind) {
      case 6: {
        // Each refresh starts a new thread; any kind other than 6 does nothing.
        new AdsFetchThread((AdsFragment) this.owner).start();
        break;
      }
    }
  }
}
