/*
 * Builds a dialog around a ListView of unit names. UnitPickerClickListener receives the clicked
 * row, which of the two units is being set, and this dialog.
 */
package dialog;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.converter.UnitActivity;

import ui.unit.UnitPickerClickListener;

/** The unit picker: a list of the category's unit names; a pick fills the first or second unit. */
public final class UnitDialog extends AppCompatDialog {
    public final ListView list;

    public UnitDialog(UnitActivity activity, boolean isFirstUnit, String[] unitNames) {
        super(activity);
        setTitle(R.string.unit_pick_title);
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, unitNames));
        // The listener gets the same unitNames array the adapter shows, so a clicked position
        // indexes the name on screen.
        list.setOnItemClickListener(new UnitPickerClickListener(activity, isFirstUnit, unitNames, this));
        setContentView(list);
    }
}
