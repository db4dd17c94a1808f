/*
 * Checks that the settings screen opens the licences list and that the list shows one row per
 * entry of the licences string array. It also checks that tapping a row's label or its value
 * copies that text to the clipboard.
 */
package com.calvelix.calc.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.licenses.LicensesActivity;

import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.Settingss;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings → the licences list (app.licenses.LicensesActivity, app/calc/LicenseListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class LicencesTest {

    @Test
    public void settingsOpensTheLicencesAndATapCopiesAnEntry() {
        Settingss settings = Robolectric.buildActivity(Settingss.class).setup().get();
        // Called directly, as a layout onClick handler would be, with a null view.
        settings.licences(null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LicensesActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is passed on, so the licences screen gets exactly what settings
        // sent.
        LicensesActivity licences = Robolectric.buildActivity(LicensesActivity.class, next).setup().get();
        ListView list = licences.findViewById(R.id.licences_list);
        String[] lines = licences.getResources().getStringArray(R.array.licences);
        // One row per line of the string array.
        assertEquals(lines.length, list.getAdapter().getCount());

        // A null convertView makes the adapter build a new row for position 1, the second entry.
        View row = list.getAdapter().getView(1, null, list);
        TextView label = row.findViewById(R.id.lib_label);
        TextView value = row.findViewById(R.id.lib_version);
        assertEquals("Material Components for Android", label.getText().toString());
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", value.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) licences.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each tap replaces the primary clip, so the second check sees only the label.
        value.performClick();
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        label.performClick();
        assertEquals("Material Components for Android", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
