/*
 * Builds a four-tab pager for savings, investment, loan and VAT. The titles array and view type 1
 * go to both the ToolboxPagerAdapter and the ToolboxEntry that labels the tabs, and the mediator
 * links the two. The adapter and swipe layout are kept in fields and set before the ads thread
 * starts, so that thread can reach them.
 */
package com.calvelix.calc.main.toolbox.functions.finance;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvelix.calc.R;

import app.calc.sync.BaseActivity;

import app.ui.AdsFetchThread;

import app.main.ToolboxEntry;

import app.main.ToolboxPagerAdapter;

/**
 * Hosts the finance tools (savings, investment return, loan and VAT) as four tabs and starts
 * AdsFetchThread once the pager is set up.
 */
public class FinanceActivity extends BaseActivity {
	/** The tab ToolboxEntry kind 1 reads for this screen. */
	public static final int defaultTab = 0;
	/** The pager's adapter and the layout around it; AdsFetchThread refreshes them once the ads are in. */
	public ToolboxPagerAdapter adapter;
	public SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public final void initViews() {
		// This layout must hold the pager, tabs and swipe_refresh ids that onCreate looks up.
		setContentView(R.layout.activity_finance);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ViewPager2 pager = findViewById(R.id.pager);
		TabLayout tabs = findViewById(R.id.tabs);
		// Titles and icons are paired by index, so both arrays must keep the same length and
		// order.
		String[] titles = {getString(R.string.tab_savings), getString(R.string.tab_investment), getString(R.string.tab_loan), getString(R.string.tab_vat)};
		int[] icons = {R.drawable.tab_icon_savings, R.drawable.tab_icon_investment, R.drawable.tab_icon_loan, R.drawable.tab_icon_vat};

		// The adapter and the tab entry get the same titles array and the same view type (1), so keep
		// them in step.
		swipeRefreshLayout = findViewById(R.id.swipe_refresh);
		adapter = new ToolboxPagerAdapter(getSupportFragmentManager(), getLifecycle(), titles, 1);
		pager.setAdapter(adapter);
		ToolboxEntry tab = new ToolboxEntry(1, titles, icons);
		// attach follows setAdapter because the mediator needs the pager's adapter already in
		// place.
		new TabLayoutMediator(tabs, pager, tab).attach();
		(new AdsFetchThread(this)).start();
	}
}
