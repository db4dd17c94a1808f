/*
 * Click handler for license list rows that forwards its stored string to the owning adapter's
 * activity, cast to LicensesActivity, through onEntryClicked; both kind values take that same
 * call.
 */
package app.calc;

import android.view.View;

import app.licenses.LicensesActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
	public final String data;
    public final LicenseListAdapter owner;

    public ItemClickListener(LicenseListAdapter owner, String data, int kind) {
        this.kind = kind;
		this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
		switch (kind) {
            case 0:
				((LicensesActivity) owner.activity).onEntryClicked(data);
				break;
            default:
				((LicensesActivity) owner.activity).onEntryClicked(data);
		}
    }
}
