/*
 * Shows a screen with two tabs. onCreate fills a ViewPager2 with a ToolboxPagerAdapter and names
 * and icons the tabs through a TabLayoutMediator. It then starts a FetchAllDataThread that is
 * given this activity.
 */
package com.calvelix.calc.main.toolbox.functions.time;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calvelix.calc.R;

import app.calc.sync.BaseActivity;

import app.datecalc.FetchAllDataThread;

import app.main.ToolboxEntry;

import app.main.ToolboxPagerAdapter;

public class DateRangeActivity extends BaseActivity {
	public static final int defaultTab = 0;

	/**
	 * onCreate looks up the pager and tabs right after super.onCreate, so the layout set here must
	 * already be in place by then.
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_date_range_calculator);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ViewPager2 pager = findViewById(R.id.pager);
		TabLayout tabs = findViewById(R.id.tabs);
		// titles and icons are matched by index: entry 0 of each describes the first tab.
		String[] titles = {getString(R.string.title_tab1), getString(R.string.title_tab2)};
		int[] icons = {R.drawable.icon_vec_42, R.drawable.icon_vec_04};
		
		// The same 5 is passed to ToolboxEntry below, so keep the two values in step.
		pager.setAdapter(new ToolboxPagerAdapter(getSupportFragmentManager(), getLifecycle(), titles, 5));
		ToolboxEntry tab = new ToolboxEntry(5, titles, icons);
		// attach() builds the tabs from the pager's adapter, so it must come after setAdapter.
		new TabLayoutMediator(tabs, pager, tab).attach();
		(new FetchAllDataThread(this)).start();
	}
}
