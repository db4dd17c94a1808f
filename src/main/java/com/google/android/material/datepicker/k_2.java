package com.google.android.material.datepicker;

import android.view.View;

import com.calvelix.calc.R;

import io.paperdb.Paper;

import java.util.ArrayList;

import app.account.AdsFragment;

/**
 * The app's click listeners that the shrinker filed under this library package, chosen by kind.
 * Kind 4 (app/account/AdsFragment, "del_all"): empties the seen-ads list and shows the empty
 * view.
 */
public final class k_2 implements View.OnClickListener {
  public final Object owner;
  public final int kind;

  public k_2(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public final void onClick(View view) {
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
