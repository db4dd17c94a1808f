/*
 * Builds a three-tab pager for fraction arithmetic, simplifying and decimal-to-fraction
 * conversion. The titles array and view type 2 go to both the ToolboxPagerAdapter and the
 * ToolboxEntry that labels the tabs, and the mediator joins them before FractionAdsThread starts.
 */
package com.calvelix.calc.main.toolbox.functions.fraction;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvelix.calc.R;

import app.calc.sync.BaseActivity;

import app.main.ToolboxEntry;

import app.main.ToolboxPagerAdapter;

import cards.FractionAdsThread;

/**
 * Hosts the fraction calculators (arithmetic, simplifying, decimal to fraction) as three tabs.
 */
public class FractionActivity extends BaseActivity {
	/** The tab ToolboxEntry kind 2 reads for this screen. */
	public static final int defaultTab = 0;

	@Override
	public final void initViews() {
		// Shares its layout with the equation screen, so both rely on the same pager and tabs ids.
		setContentView(R.layout.activity_tool_tabs);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ViewPager2 pager = findViewById(R.id.pager);
		TabLayout tabs = findViewById(R.id.tabs);
		// Titles and icons are paired by index, so both arrays must keep the same length and
		// order.
		String[] titles = {getString(R.string.tab_fraction_calc), getString(R.string.tab_fraction_simplify), getString(R.string.tab_fraction_decimal)};
		int[] icons = {R.drawable.tab_icon_fraction_calc, R.drawable.tab_icon_fraction_simplify, R.drawable.tab_icon_fraction_decimal};

		// The adapter and the tab entry get the same titles array and the same view type (2), so keep
		// them in step.
		pager.setAdapter(new ToolboxPagerAdapter(getSupportFragmentManager(), getLifecycle(), titles, 2));
		ToolboxEntry tab = new ToolboxEntry(2, titles, icons);
		// The mediator is attached only after the pager has its adapter, which attach requires.
		new TabLayoutMediator(tabs, pager, tab).attach();
		new FractionAdsThread(this).start();
	}
}
