/*
 * Immutable holder of the percentage screen's views, all filled once through the constructor.
 */
package layouts;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/** The percentage screen's root and the views PercentageActivity and its listeners use. */
public final class PercentageBinding {
    public final LinearLayout root;
    public final MaterialCardView layoutPer;
    public final RadioGroup rgType;
    /** The value. */
    public final TextInputEditText etA;
    /** The percent. */
    public final TextInputEditText etB;
    public final TextView tvResult;

    /**
     * etA and etB are both TextInputEditText and sit side by side, so passing them swapped
     * compiles yet reads the value as the percent. The same holds for any mix-up among the
     * LinearLayout, card and group arguments, since each must match its declared slot.
     */
    public PercentageBinding(LinearLayout root, MaterialCardView layoutPer, RadioGroup rgType,
            TextInputEditText etA, TextInputEditText etB, TextView tvResult) {
        this.root = root;
        this.layoutPer = layoutPer;
        this.rgType = rgType;
        this.etA = etA;
        this.etB = etB;
        this.tvResult = tvResult;
    }
}
