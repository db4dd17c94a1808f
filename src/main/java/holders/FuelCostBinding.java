/*
 * Plain mutable holder for the fuel cost screen's cards, totals and three inputs. Nothing here
 * sets the fields, so they stay null until the activity assigns them.
 */
package holders;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/** The fuel cost screen's views that FuelCostActivity keeps after its lookup. */
public final class FuelCostBinding {
    public MaterialCardView layoutMileage;
    public MaterialCardView layoutFuel;
    public TextView tvMileageTotal;
    public TextView tvFuelTotal;
    public TextInputEditText etDistance;
    public TextInputEditText etFuel;
    public TextInputEditText etMileage;
}
