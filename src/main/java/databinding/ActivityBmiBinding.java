/*
 * Holds the BMI screen's views in final fields, so code that reads the inputs or updates the
 * results, cards and category bars reaches each view without looking it up again. The constructor
 * only stores what it is given and checks nothing. Callers must pass the views in the declared
 * order.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The views of activity_bmi that BMIActivity and its listeners use. */
public final class ActivityBmiBinding {
    public final LinearLayout root;
    public final MaterialCardView bmiCard;
    /**
     * ageInput, heightInput and weightInput are the three TextInputEditText fields; a
     * TextInputLayout is kept only for height and weight.
     */
    public final TextInputEditText ageInput;
    public final TextView bmiValue;
    public final TextView bmrValue;
    public final TextView resultHint;
    public final MaterialCardView bmrCard;
    public final TextView categoryText;
    public final LinearLayout idealLayout;
    /**
     * unitGroup and genderGroup are both RadioGroups, so the constructor cannot tell them apart if
     * they are passed in swapped order.
     */
    public final RadioGroup unitGroup;
    public final LinearLayout normalBar;
    public final TextInputEditText heightInput;
    public final TextInputLayout heightLayout;
    /**
     * severeThinBar, moderateThinBar, mildThinBar, normalBar, overweightBar and the three
     * obeseClass bars are all LinearLayouts. They sit among other LinearLayout parameters, so a
     * swapped pair of arguments still compiles.
     */
    public final LinearLayout obeseClass1Bar;
    public final LinearLayout obeseClass2Bar;
    public final LinearLayout obeseClass3Bar;
    public final LinearLayout overweightBar;
    public final TextView idealWeightValue;
    public final LinearLayout moderateThinBar;
    public final TextView idealUnitText;
    public final LinearLayout mildThinBar;
    public final RadioGroup genderGroup;
    public final LinearLayout severeThinBar;
    public final TextInputEditText weightInput;
    public final TextInputLayout weightLayout;
    public final TextView idealLabel;

    /**
     * The arguments follow the field order, not their types. bmiValue, bmrValue, resultHint,
     * categoryText, idealWeightValue, idealUnitText and idealLabel are all TextViews, and a mix-up
     * among them would not be caught.
     */
    public ActivityBmiBinding(LinearLayout root, MaterialCardView bmiCard, TextInputEditText ageInput, TextView bmiValue,
            TextView bmrValue, TextView resultHint, MaterialCardView bmrCard, TextView categoryText,
            LinearLayout idealLayout, RadioGroup unitGroup, LinearLayout normalBar,
            TextInputEditText heightInput, TextInputLayout heightLayout, LinearLayout obeseClass1Bar,
            LinearLayout obeseClass2Bar, LinearLayout obeseClass3Bar, LinearLayout overweightBar,
            TextView idealWeightValue, LinearLayout moderateThinBar, TextView idealUnitText,
            LinearLayout mildThinBar, RadioGroup genderGroup, LinearLayout severeThinBar,
            TextInputEditText weightInput, TextInputLayout weightLayout, TextView idealLabel) {
        this.root = root;
        this.bmiCard = bmiCard;
        this.ageInput = ageInput;
        this.bmiValue = bmiValue;
        this.bmrValue = bmrValue;
        this.resultHint = resultHint;
        this.bmrCard = bmrCard;
        this.categoryText = categoryText;
        this.idealLayout = idealLayout;
        this.unitGroup = unitGroup;
        this.normalBar = normalBar;
        this.heightInput = heightInput;
        this.heightLayout = heightLayout;
        this.obeseClass1Bar = obeseClass1Bar;
        this.obeseClass2Bar = obeseClass2Bar;
        this.obeseClass3Bar = obeseClass3Bar;
        this.overweightBar = overweightBar;
        this.idealWeightValue = idealWeightValue;
        this.moderateThinBar = moderateThinBar;
        this.idealUnitText = idealUnitText;
        this.mildThinBar = mildThinBar;
        this.genderGroup = genderGroup;
        this.severeThinBar = severeThinBar;
        this.weightInput = weightInput;
        this.weightLayout = weightLayout;
        this.idealLabel = idealLabel;
    }
}
