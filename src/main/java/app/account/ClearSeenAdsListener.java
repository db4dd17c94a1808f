/*
 * Resets the seen-ads history from the account screen. It overwrites the "adss" entry that
 * AdsRepository.showAd appends to, then empties the fragment's adapter so the list on screen
 * matches the store.
 */
package app.account;

import android.view.View;

import com.calvelix.calc.R;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Click listener chosen by kind. Kind 4 (AdsFragment, "del_all"): empties the seen-ads list and
 * shows the empty view.
 */
public final class ClearSeenAdsListener implements View.OnClickListener {
  public final Object owner;
  public final int kind;

  public ClearSeenAdsListener(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public final void onClick(View view) {
    // Any kind other than 4 does nothing.
    switch (this.kind) {
      case 4: {
        AdsFragment adsFragment = (AdsFragment) this.owner;
        Paper.book("adss").write("seenads", new ArrayList());
        adsFragment.adapter.items.clear();
        adsFragment.adapter.notifyDataSetChanged();
        adsFragment.rootView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        break;
      }
    }
  }
}
