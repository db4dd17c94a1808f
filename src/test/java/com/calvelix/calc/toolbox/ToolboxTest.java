/*
 * Checks the toolbox page of MainActivity. The page swaps the options menu and lists 18 tool
 * tiles, and a tile opens its tool. The tile order is saved across restarts, the layout item
 * toggles grid and list and saves the choice, the history item inserts a past result, and the FAB
 * starts the floating window. The toolbox is reached by moving the pager to page 1 and idling, so
 * the fragment exists before it is searched for.
 */
package com.calvelix.calc.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelix.calc.R;
import com.calvelix.calc.features.FloatingWindow;
import com.calvelix.calc.main.MainActivity;
import com.calvelix.calc.main.toolbox.functions.compass.Compass;

import app.toolbox.ToolItem;
import app.toolbox.ToolReorderCallback;
import app.toolbox.ToolboxFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    /** MainActivity swiped to its second page; returns the toolbox shown there. */
    private static ToolboxFragment swipeToToolbox(MainActivity main) {
        // false skips the scroll animation; the idle lets the pager create the page.
        main.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The page is found by its type, not by a tag.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolboxFragment) return (ToolboxFragment) f;
        }
        throw new AssertionError("no toolbox page");
    }

    /**
     * Titles in the fragment's current order, used to compare the order before and after a move.
     */
    private static List<String> titles(ToolboxFragment toolbox) {
        List<String> titles = new ArrayList<>();
        for (ToolItem item : toolbox.tools) titles.add(item.title);
        return titles;
    }

    @Test
    public void tileOpensItsTool() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            ToolboxFragment toolbox = swipeToToolbox(main);
            // The page switched the menu and the FAB to the toolbox's.
            assertTrue(main.optionsMenu.findItem(R.id.action_layout).isVisible());
            assertFalse(main.optionsMenu.findItem(R.id.action_history).isVisible());
            assertEquals(18, toolbox.toolsView.getAdapter().getItemCount());

            // Looking the tile up by title keeps the test valid however the default order is
            // arranged.
            int compass = titles(toolbox).indexOf("Compass");
            RecyclerView.ViewHolder tile = toolbox.toolsView.findViewHolderForAdapterPosition(compass);
            tile.itemView.performClick();
            // The tap starts the Compass screen.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Compass.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void reorderSurvivesRestart() {
        List<String> before;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            ToolboxFragment toolbox = swipeToToolbox(c.get());
            before = titles(toolbox);
            RecyclerView rv = toolbox.toolsView;
            // Drag the second tile (the unit converter, id 17) onto the first.
            new ToolReorderCallback(toolbox, 0).onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0));
            // onMove updates the fragment's tool list at once, so the dragged tile is first before
            // any restart.
            assertEquals(before.get(1), titles(toolbox).get(0));
        }
        // A second, fresh activity, so the order it shows must come from what the first one saved.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            List<String> after = titles(swipeToToolbox(c.get()));
            List<String> expected = new ArrayList<>(before);
            // Moving index 1 to index 0, for example [A, B, C] to [B, A, C], is the order expected
            // after the restart.
            expected.add(0, expected.remove(1));
            assertEquals(expected, after);
        }
    }

    @Test
    public void layoutItemTogglesGridAndList() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            ToolboxFragment toolbox = swipeToToolbox(main);
            // The tiles start in a grid.
            assertTrue(toolbox.toolsView.getLayoutManager() instanceof GridLayoutManager);

            shadowOf(main).clickMenuItem(R.id.action_layout);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(toolbox.toolsView.getLayoutManager() instanceof GridLayoutManager);
            // The toggle saves the choice as the "GridLayout" preference, now false.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("GridLayout", true));

            shadowOf(main).clickMenuItem(R.id.action_layout);
            shadowOf(Looper.getMainLooper()).idle();
            // A second toggle returns to the grid.
            assertTrue(toolbox.toolsView.getLayoutManager() instanceof GridLayoutManager);
        }
    }

    @Test
    public void historyItemInsertsAPick() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Two history entries are stored straight into the "history" preferences before the
            // dialog is opened.
            main.getSharedPreferences("history", Context.MODE_PRIVATE).edit()
                    .putString("1000", "2+3=5").putString("2000", "7×6=42").apply();
            shadowOf(main).clickMenuItem(R.id.action_history);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog.findViewById(R.id.history_list);
            // The entry stored under "2000" is listed before the one under "1000".
            assertEquals("7×6=42", list.getAdapter().getItem(0));
            // Choosing the first entry closes the dialog.
            list.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // Only the result after "=" goes into the equation view, so "42" and not "7×6=42".
            assertEquals("42", ((TextView) main.findViewById(R.id.equation)).getText().toString());
        }
    }

    @Test
    public void fabStartsFloatingWindow() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // On the first page the FAB starts the FloatingWindow service.
            c.get().fabIcon.performClick();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(FloatingWindow.class.getName(), service.getComponent().getClassName());
        }
    }
}
