/*
 * Adds a tapped country to the world time screen's saved list once, refreshes the list view and
 * saves the list to preferences.
 */
package app.calc.sync;

import android.view.View;
import android.widget.AdapterView;

import com.calvelix.calc.main.toolbox.functions.WorldTimeActivity;

import java.util.HashSet;

public final class WorldTimeItemClickListener implements AdapterView.OnItemClickListener {
    public final WorldTimeActivity activity;
    public WorldTimeItemClickListener(WorldTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorldTimeActivity wcc = this.activity;
        String selected = (String) parent.getItemAtPosition(position);
        // A country that is already saved is ignored, so repeated taps change nothing.
        if (!wcc.savedCountries.contains(selected)) {
            wcc.savedCountries.add(selected);
            // The new entry is reported at the last index, size minus one: with three saved before
            // the tap, it is index 3.
            wcc.countryAdapter.notifyItemInserted(wcc.savedCountries.size() - 1);
            // A new HashSet copy is stored, so the preference keeps no order.
            wcc.prefs.edit().putStringSet("saved_countries", new HashSet<>(wcc.savedCountries)).apply();
        }
    }
}
