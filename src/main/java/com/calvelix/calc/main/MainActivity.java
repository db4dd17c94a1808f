/*
 * Builds the main pager from pages, hooks up the page callback that drives the menu and the FAB,
 * and starts the ad fetch; the FAB starts FloatingWindow. The options menu switches the toolbox
 * layout, opens the account or settings screens, or shows the history. A pick from the history is
 * sent as a fragment result to the calculator page's child fragments. selectedTab decides which of
 * the history and layout items is visible when the menu is built.
 */
package com.calvelix.calc.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.calvelix.calc.R;
import com.calvelix.calc.features.FloatingWindow;
import com.calvelix.calc.old.activities.LibraryMainActivity;
import com.calvelix.calc.old.activities.Settingss;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import ads.AdsRepository;
import app.ads.AdFetchThread;
import app.ads.AdPagerFragment;
import app.main.ToolboxPagerAdapter;
import app.misc.TaggedHolder;
import app.toolbox.ToolboxFragment;
import app.ui.bindings.PageChangeDispatcher;

/**
 * The main screen: a pager whose first page is the calculator (AdPagerFragment: the ad page and the
 * keypad). PageChangeDispatcher kind 3 keeps the options menu and the FAB icon in step with the
 * page: page 0 shows the history item, the other pages the layout item.
 */
public class MainActivity extends AppCompatActivity {
    public TaggedHolder session;
    /**
     * 0 stands for the calculator page; onCreateOptionsMenu reads it.
     */
    public int selectedTab;
    /**
     * Held once the menu is first built and null before that.
     */
    public Menu optionsMenu;
    public FloatingActionButton fabIcon;
    public ViewPager2 viewPager;
    /** The pages, in order; a page added here before the adapter is made appears in the pager. */
    public ArrayList pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first in onCreate, before the layout and the pages are set up.
        AdsRepository.init(this);
        setContentView(R.layout.activity_main);
        session = TaggedHolder.getInstance(this);
        fabIcon = findViewById(R.id.main_fab);
        viewPager = findViewById(R.id.main_viewpager);

        // The order fixes each page's index: 0 is the calculator and 1 the toolbox.
        pages.add(new AdPagerFragment());
        pages.add(new ToolboxFragment());
        viewPager.setAdapter(new ToolboxPagerAdapter(getSupportFragmentManager(), getLifecycle(), pages));
        viewPager.registerOnPageChangeCallback(new PageChangeDispatcher(this, 3));
        // The FAB pops the calculator out into the floating window (overlay permission asked by FetchTokenFirst).
        fabIcon.setOnClickListener(v -> startService(new Intent(this, FloatingWindow.class)));
        // The server's ads: AdFetchThread posts MainAdPopupRunnable(25), the pop-up, when they arrive.
        new AdFetchThread(this).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        // Exactly one of the two items is visible at a time.
        menu.findItem(R.id.action_history).setVisible(selectedTab == 0);
        menu.findItem(R.id.action_layout).setVisible(selectedTab != 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_layout) {
            // Grid <-> list: kept in "GridLayout" and sent to ToolboxFragment, which listens on this
            // activity's fragment manager (the pager's).
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The default is grid, so the first tap stores false and switches to the list.
            boolean grid = !prefs.getBoolean("GridLayout", true);
            prefs.edit().putBoolean("GridLayout", grid).apply();
            Bundle result = new Bundle();
            result.putBoolean("GridLayout", grid);
            // The new value also travels in the result bundle, so the listener need not read the
            // preferences.
            getSupportFragmentManager().setFragmentResult("ChangeLayout", result);
            return true;
        }
        if (item.getItemId() == R.id.action_history) {
            showHistory();
            return true;
        }
        if (item.getItemId() == R.id.action_account) {
            // the account hub: the ads seen so far, the profile and the settings
            startActivity(new Intent(this, LibraryMainActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Settingss.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The "history" prefs ("expression=result" under its time), newest first. A pick sends its result
     * as "requestKey" {"select"} to the keypad's fragment manager (AdPagerFragment's children).
     */
    public void showHistory() {
        TreeMap<Long, String> entries = new TreeMap<>();
        // The keys are times written as decimal strings; the TreeMap orders them numerically, so
        // descendingMap lists the newest first.
        for (Map.Entry<String, ?> e : getSharedPreferences("history", MODE_PRIVATE).getAll().entrySet())
            entries.put(Long.parseLong(e.getKey()), String.valueOf(e.getValue()));
        ArrayList<String> lines = new ArrayList<>(entries.descendingMap().values());
        ListView list = (ListView) getLayoutInflater().inflate(R.layout.history_list, null);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // show() returns the dialog, which the click handler below needs in order to dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.action_history).setView(list).show();
        list.setOnItemClickListener((parent, view, position, id) -> {
            String line = lines.get(position);
            Bundle pick = new Bundle();
            // Takes the text after the last '=': "2+3=5" gives "5", and a line with no '=' is sent
            // whole.
            pick.putString("select", line.substring(line.lastIndexOf('=') + 1));
            // the attached first page (ViewPager2's tag "f0"), not pages.get(0) after a re-creation
            getSupportFragmentManager().findFragmentByTag("f0").getChildFragmentManager().setFragmentResult("requestKey", pick);
            dialog.dismiss();
        });
    }
}
