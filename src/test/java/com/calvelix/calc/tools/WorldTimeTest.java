/*
 * Robolectric tests of the world-time screen, where a country is chosen from an
 * AutoCompleteTextView's suggestions and listed in a RecyclerView. pick() invokes the input's
 * item-click listener as if the drop-down had been tapped, and open() builds a fresh activity each
 * time. A second open() shows what the first one saved. Ad requests go to a dead port set in the
 * @Before method.
 */
package com.calvelix.calc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdsRepository;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.WorldTimeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** World time: a country picked from the suggestions is listed with its time, and kept. */
@RunWith(RobolectricTestRunner.class)
public class WorldTimeTest {
    @Before
    public void noServer() {
        AdsRepository.baseUrl = ToolScreens.noServer();
    }

    @Test
    public void aPickedCountryShowsItsTimeAndIsKeptAcrossRestarts() {
        WorldTimeActivity activity = open();
        pick(activity, "India");

        RecyclerView list = activity.findViewById(R.id.city_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Uses the same pattern and device locale the row is expected to use.
        SimpleDateFormat kolkata = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        kolkata.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String before = kolkata.format(new Date());
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.city_time)).getText().toString();
        // The row is read between two formattings of the current time, so a minute that rolls over
        // during the test still matches one of them.
        assertTrue(shown, shown.equals(before) || shown.equals(kolkata.format(new Date())));
        assertEquals("India", ((TextView) list.getChildAt(0).findViewById(R.id.city_name)).getText().toString());

        WorldTimeActivity again = open();
        // A new activity instance reads back the country picked in the first.
        assertEquals("[India]", again.savedCountries.toString());
    }

    @Test
    public void aCountryPickedTwiceIsListedOnce() {
        WorldTimeActivity activity = open();
        pick(activity, "Japan");
        pick(activity, "Japan");
        // Picking the same country a second time adds no second row.
        assertEquals(1, activity.countryAdapter.getItemCount());
    }

    private WorldTimeActivity open() {
        return Robolectric.buildActivity(WorldTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorldTimeActivity.class)).setup().get();
    }

    /** Picks the suggestion as the drop-down list would: its row in the input's adapter. */
    private void pick(WorldTimeActivity activity, String country) {
        AutoCompleteTextView input = activity.findViewById(R.id.city_input);
        // A ListView bound to the same adapter stands in as the clicked parent view.
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(input.getAdapter());
        int position = 0;
        // Scans the suggestions for an exact match, so the name must be in the adapter's list.
        while (!country.equals(input.getAdapter().getItem(position))) {
            position++;
        }
        input.getOnItemClickListener().onItemClick(dropDown, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
