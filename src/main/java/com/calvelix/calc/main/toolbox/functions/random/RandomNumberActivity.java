/*
 * Builds the random number screen from a ViewPager2 and a TabLayout. The pager gets its pages from
 * ToolboxPagerAdapter with view type 3. The tabs are linked to the pager through a ToolboxEntry
 * built from the same titles plus one icon per tab.
 */
package com.calvelix.calc.main.toolbox.functions.random;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvelix.calc.R;

import app.calc.sync.BaseActivity;

import app.ui2.AdsFetchThread;

import app.main.ToolboxEntry;

import app.main.ToolboxPagerAdapter;

/**
 * Hosts the random number tools (a drawn set and a rolling number in a range) as two tabs and
 * starts AdsFetchThread once the pager is set up.
 */
public class RandomNumberActivity extends BaseActivity {
	/** The tab ToolboxEntry kind 3 reads for this screen. */
	public static final int defaultTab = 0;

	/**
	 * Supplies activity_tool_tabs, the layout whose pager and tabs ids onCreate looks up right
	 * after super.onCreate.
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_tool_tabs);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ViewPager2 pager = findViewById(R.id.pager);
		TabLayout tabs = findViewById(R.id.tabs);
		// Titles and icons are paired by index, so both arrays must keep the same length and
		// order.
		String[] titles = {getString(R.string.tab_random_numbers), getString(R.string.tab_random_range)};
		int[] icons = {R.drawable.tab_icon_random_numbers, R.drawable.tab_icon_random_range};

		// The adapter and the tab entry get the same titles array and the same view type (3), so keep
		// them in step.
		pager.setAdapter(new ToolboxPagerAdapter(getSupportFragmentManager(), getLifecycle(), titles, 3));
		ToolboxEntry tab = new ToolboxEntry(3, titles, icons);
		// TabLayoutMediator.attach throws if the pager has no adapter yet, so this must stay after
		// setAdapter.
		new TabLayoutMediator(tabs, pager, tab).attach();
		(new AdsFetchThread(this)).start();
	}
}
