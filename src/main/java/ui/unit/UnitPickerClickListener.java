/*
 * Applies a unit picked in the dialog to one of the activity's two unit slots, shows it in that
 * slot's label and closes the dialog.
 */
package ui.unit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvelix.calc.main.toolbox.functions.converter.UnitActivity;

import dialog.UnitDialog;

// Click listener for the unit picker dialog
public final class UnitPickerClickListener implements AdapterView.OnItemClickListener {
    public final UnitActivity activity;
    /**
     * True targets firstUnit and firstUnitView; false targets secondUnit and secondUnitView.
     */
    public final boolean isFirstUnit;
    public final String[] unitNames;
    public final UnitDialog dialog;


    public UnitPickerClickListener(UnitActivity activity, boolean isFirstUnit, String[] unitNames, UnitDialog unitDialog) {
        this.activity = activity;
        this.isFirstUnit = isFirstUnit;
        this.unitNames = unitNames;
        this.dialog = unitDialog;
    }

    /**
     * The clicked position indexes unitNames directly, so the list must show names in the same
     * order as that array; a position past its end throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        TextView textView;
        String str;
        UnitActivity unitActivity = this.activity;

        unitActivity.getClass();
        if (this.isFirstUnit) {
            str = this.unitNames[i];
            unitActivity.firstUnit = str;
            textView = unitActivity.firstUnitView;
        } else {
            str = this.unitNames[i];
            unitActivity.secondUnit = str;
            textView = unitActivity.secondUnitView;
        }
        // The dialog is dismissed after each pick, so only one selection is taken per opening.
        textView.setText(str);
        this.dialog.dismiss();
    }
}
