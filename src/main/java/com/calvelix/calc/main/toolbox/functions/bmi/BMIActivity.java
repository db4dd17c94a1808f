/*
 * Computes body mass index, basal metabolic rate, a weight category and the whole-kilogram gain or
 * loss needed to reach the normal range, from height, weight and age typed in metric or imperial
 * units. initViews checks every required view, builds an ActivityBmiBinding from them and sets the
 * content view. onCreate uses that binding right after super.onCreate, so it must already exist.
 * Edits to any of the three fields reach afterTextChanged, which parses them into the shared
 * fields and calls calculate. calculate reads the isMale and isImperial flags, resets the colour
 * bars and writes all results. The reset menu item clears inputs, results and the derived metric
 * values.
 */
package com.calvelix.calc.main.toolbox.functions.bmi;

import databinding.ActivityBmiBinding;

import util.AppUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.calvelix.calc.R;

import app.calc.sync.BaseActivity;

import app.ui.listeners.EditorDoneListener;
import app.ui.listeners.RadioChangeListener;
import app.ui.listeners.AdsFetchThread;

public class BMIActivity extends BaseActivity implements TextWatcher {
    /**
     * weight, height and age hold the last parsed input in the selected units: kilograms and
     * centimetres when metric, pounds and inches when imperial. weightKg and heightMeters are
     * their metric forms, used by the ideal-weight search.
     */
    public double weight, age, heightMeters = 0d, height, weightKg = 0d, bmi = 0d, bmr = 0d;
    public ActivityBmiBinding binding;
    public String idealWeightText = "";
    /**
     * Until changed, input is treated as male and imperial.
     */
    public boolean isMale = true, isImperial = true;

    @Override
    public final void initViews() {
        View view = getLayoutInflater().inflate(R.layout.activity_bmi, null, false);
        // Every required view must be present before the binding is built
        int missingId = R.id.bmi_info_card;
        // Each failed lookup breaks out of this labelled block to the throw below, carrying the id
        // assigned just before it. Some ids are only checked for presence and are not passed to
        // the binding.
        bind:
        {
            if (view.findViewById(R.id.bmi_info_card) == null) break bind;
            missingId = R.id.bmi_card;
            MaterialCardView bmiCard = view.findViewById(R.id.bmi_card);
            if (bmiCard == null) break bind;
            missingId = R.id.age_input;
            TextInputEditText ageInput = view.findViewById(R.id.age_input);
            if (ageInput == null) break bind;
            missingId = R.id.age_layout;
            if (view.findViewById(R.id.age_layout) == null) break bind;
            missingId = R.id.female_radio;
            if (view.findViewById(R.id.female_radio) == null) break bind;
            missingId = R.id.bmi_value;
            TextView bmiValue = view.findViewById(R.id.bmi_value);
            if (bmiValue == null) break bind;
            missingId = R.id.bmr_value;
            TextView bmrValue = view.findViewById(R.id.bmr_value);
            if (bmrValue == null) break bind;
            missingId = R.id.result_hint;
            TextView resultHint = view.findViewById(R.id.result_hint);
            if (resultHint == null) break bind;
            missingId = R.id.bmr_card;
            MaterialCardView bmrCard = view.findViewById(R.id.bmr_card);
            if (bmrCard == null) break bind;
            missingId = R.id.category_text;
            TextView categoryText = view.findViewById(R.id.category_text);
            if (categoryText == null) break bind;
            missingId = R.id.ideal_layout;
            LinearLayout idealLayout = view.findViewById(R.id.ideal_layout);
            if (idealLayout == null) break bind;
            missingId = R.id.male_radio;
            if (view.findViewById(R.id.male_radio) == null) break bind;
            missingId = R.id.unit_group;
            RadioGroup unitGroup = view.findViewById(R.id.unit_group);
            if (unitGroup == null) break bind;
            missingId = R.id.normal_bar;
            LinearLayout normalBar = view.findViewById(R.id.normal_bar);
            if (normalBar == null) break bind;
            missingId = R.id.height_input;
            TextInputEditText heightInput = view.findViewById(R.id.height_input);
            if (heightInput == null) break bind;
            missingId = R.id.height_layout;
            TextInputLayout heightLayout = view.findViewById(R.id.height_layout);
            if (heightLayout == null) break bind;
            missingId = R.id.toolbar;
            View toolbar = view.findViewById(R.id.toolbar);
            if (toolbar == null) break bind;
            missingId = R.id.metric_radio;
            if (view.findViewById(R.id.metric_radio) == null) break bind;
            missingId = R.id.result_card;
            if (view.findViewById(R.id.result_card) == null) break bind;
            missingId = R.id.category_card;
            if (view.findViewById(R.id.category_card) == null) break bind;
            missingId = R.id.ideal_weight_card;
            if (view.findViewById(R.id.ideal_weight_card) == null) break bind;
            missingId = R.id.obese_class_1_bar;
            LinearLayout obeseClass1Bar = view.findViewById(R.id.obese_class_1_bar);
            if (obeseClass1Bar == null) break bind;
            missingId = R.id.obese_class_2_bar;
            LinearLayout obeseClass2Bar = view.findViewById(R.id.obese_class_2_bar);
            if (obeseClass2Bar == null) break bind;
            missingId = R.id.obese_class_3_bar;
            LinearLayout obeseClass3Bar = view.findViewById(R.id.obese_class_3_bar);
            if (obeseClass3Bar == null) break bind;
            missingId = R.id.overweight_bar;
            LinearLayout overweightBar = view.findViewById(R.id.overweight_bar);
            if (overweightBar == null) break bind;
            // The root is cast only after the earlier checks; it must be a LinearLayout.
            LinearLayout root = (LinearLayout) view;
            missingId = R.id.ideal_weight_value;
            TextView idealWeightValue = view.findViewById(R.id.ideal_weight_value);
            if (idealWeightValue == null) break bind;
            missingId = R.id.moderate_thin_bar;
            LinearLayout moderateThinBar = view.findViewById(R.id.moderate_thin_bar);
            if (moderateThinBar == null) break bind;
            missingId = R.id.ideal_unit_text;
            TextView idealUnitText = view.findViewById(R.id.ideal_unit_text);
            if (idealUnitText == null) break bind;
            missingId = R.id.title_text;
            if (view.findViewById(R.id.title_text) == null) break bind;
            missingId = R.id.mild_thin_bar;
            LinearLayout mildThinBar = view.findViewById(R.id.mild_thin_bar);
            if (mildThinBar == null) break bind;
            missingId = R.id.gender_group;
            RadioGroup genderGroup = view.findViewById(R.id.gender_group);
            if (genderGroup == null) break bind;
            missingId = R.id.severe_thin_bar;
            LinearLayout severeThinBar = view.findViewById(R.id.severe_thin_bar);
            if (severeThinBar == null) break bind;
            missingId = R.id.weight_input;
            TextInputEditText weightInput = view.findViewById(R.id.weight_input);
            if (weightInput == null) break bind;
            missingId = R.id.weight_layout;
            TextInputLayout weightLayout = view.findViewById(R.id.weight_layout);
            if (weightLayout == null) break bind;
            missingId = R.id.ideal_label;
            TextView idealLabel = view.findViewById(R.id.ideal_label);
            if (idealLabel == null) break bind;
            missingId = R.id.imperial_radio;
            if (view.findViewById(R.id.imperial_radio) == null) break bind;
            // The binding holds the root and 25 views, and the rest of the class reaches views
            // only through it.
            binding = new ActivityBmiBinding(root, bmiCard, ageInput, bmiValue, bmrValue, resultHint, bmrCard,
                    categoryText, idealLayout, unitGroup, normalBar, heightInput, heightLayout, obeseClass1Bar,
                    obeseClass2Bar, obeseClass3Bar, overweightBar, idealWeightValue, moderateThinBar, idealUnitText,
                    mildThinBar, genderGroup, severeThinBar, weightInput, weightLayout, idealLabel);
            setContentView(root);
            return;
        }
        // Only reached through a break, so missingId names the first view found absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Needs all three inputs non-zero; otherwise it returns before touching the display, leaving
     * the previous results shown.
     */
    public final void calculate() {
        if (weight == 0 || height == 0 || age == 0) {
            return;
        }
        // Results are cleared first, so no stale colour, category or advice remains; the bmiValue
        // placeholder stays if the computation throws.
        resetCardColors();
        binding.bmiValue.setText(R.string.enter_values_first);
        binding.categoryText.setText("");
        bmi = 0d;
        bmr = 0d;
        idealWeightText = "";
        binding.idealLayout.setVisibility(View.GONE);
        binding.resultHint.setVisibility(View.GONE);
        binding.resultHint.setText("");

        try {

            if (isImperial == false) {
                weightKg = weight;
                // Centimetres to metres. Example: 70 kg, 175 cm gives 70/(1.75*1.75)=22.86. The
                // male metric BMR for age 30 is 700+1093.75-150+5=1648.75.
                heightMeters = height / 100d;
                bmi = weight / (heightMeters * heightMeters);
                if (isMale) {
                    bmr = (10 * weight) + (6.25 * height) - (5 * age) + 5;
                } else {
                    bmr = (10 * weight) + (6.25 * height) - (5 * age) - 161;
                }

            } else {
                // The imperial BMI formula uses pounds and inches; 154 lb at 69 in gives
                // 703*154/4761=22.74.
                bmi = 703 * weight / (height * height);
                // The ideal-weight advice below works in kilograms and metres.
                weightKg = weight * 0.45359237;
                // 1 in is exactly 0.0254 m and 1 lb is exactly 0.45359237 kg.
                heightMeters = height * 0.0254;

                if (isMale) {
                    bmr = 66 + (6.23 * weight) + (12.7 * height) - (6.8 * age);
                } else {
                    bmr = 655 + (4.35 * weight) + (4.7 * height) - (4.7 * age);
                }
            }
            // String.format uses the default locale, so the decimal separator may be a comma.
            binding.bmiValue.setText(String.format("%.2f", bmi));
            binding.bmrValue.setText(String.format("%.2f", bmr));

        } catch (Exception ignored) {
        }
        // Exactly one branch matches a positive BMI and colours only its own bar, the others
        // having been reset above; 22.86 falls in the 18.5 to 25 branch and shows Normal.
        if (bmi > 0) {
            if (bmi < 16.0) {
                binding.categoryText.setText(R.string.severe_thinness);
                binding.severeThinBar.setBackgroundColor(getColor(R.color.severe_bar));
            } else if (bmi >= 16.0 && bmi < 17.0) {
                binding.categoryText.setText(R.string.moderate_thinness);
                binding.moderateThinBar.setBackgroundColor(getColor(R.color.moderate_bar));
            } else if (bmi >= 17.0 && bmi < 18.5) {
                binding.categoryText.setText(R.string.mild_thinness);
                binding.mildThinBar.setBackgroundColor(getColor(R.color.mild_bar));
            } else if (bmi >= 18.5 && bmi < 25.0) {
                binding.categoryText.setText(R.string.normal);
                binding.normalBar.setBackgroundColor(getColor(R.color.normal_bar));
            } else if (bmi >= 25.0 && bmi < 30.0) {
                binding.categoryText.setText(R.string.overweight);
                binding.overweightBar.setBackgroundColor(getColor(R.color.overweight_bar));
            } else if (bmi >= 30.0 && bmi < 35.0) {
                binding.categoryText.setText(R.string.obese_class_i);
                binding.obeseClass1Bar.setBackgroundColor(getColor(R.color.obese_class_1_bar));
            } else if (bmi >= 35.0 && bmi < 40.0) {
                binding.categoryText.setText(R.string.obese_class_ii);
                binding.obeseClass2Bar.setBackgroundColor(getColor(R.color.obese_class_2_bar));
            } else if (bmi >= 40.0) {
                binding.categoryText.setText(R.string.obese_class_iii);
                binding.obeseClass3Bar.setBackgroundColor(getColor(R.color.obese_class_3_bar));
            }
            // The advice bounds are 18.5 and 24.9, while the category bound is 25.0, so a BMI of
            // 24.95 is shown as Normal yet still gets loss advice.
            if (bmi < 18.5) {
                for (int i = 1; i < 100; i++) {
                    // Finds the smallest whole-kilogram gain that lifts BMI to at least 18.5,
                    // trying up to 99 kg. Example: 50 kg at 1.75 m needs 57 kg, because
                    // 56/3.0625=18.29 and 57/3.0625=18.61, so i is 7.
                    if ((this.weightKg + (double) i) / (heightMeters * heightMeters) >= 18.5) {
                        idealWeightText = String.valueOf(i);
                        binding.idealLayout.setVisibility(View.VISIBLE);
                        binding.idealLabel.setText(R.string.you_should_gain_i);
                        break;
                    }
                }
            } else if (bmi > 24.9) {
                for (int i = 1; i < 150; i++) {
                    // Finds the smallest loss, up to 149 kg, that brings BMI to 24.9 or below.
                    // Example: 90 kg at 1.75 m gives i=14, because 77/3.0625=25.14 and
                    // 76/3.0625=24.82.
                    if ((this.weightKg - (double) i) / (heightMeters * heightMeters) <= 24.9) {
                        idealWeightText = String.valueOf(i);
                        binding.idealLayout.setVisibility(View.VISIBLE);
                        binding.idealLabel.setText(R.string.you_should_lose_i);
                        break;
                    }
                }
            } else {
                // In range, the advice stays hidden, since the layout was hidden above.
                idealWeightText = String.valueOf(0);
                return;
            }
            // No ideal weight was found within the searched range
            if (idealWeightText.isEmpty()) {
                return;
            }
            // The unit is always kilograms, even for imperial input, because the search works on
            // weightKg.
            binding.idealUnitText.setText(R.string.kg_unit);
            binding.idealWeightValue.setText(idealWeightText);
        }
    }

    /**
     * Returns all eight category bars to the same theme colour; calculate calls this before
     * colouring the matching bar.
     */
    public final void resetCardColors() {
        binding.severeThinBar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.moderateThinBar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.mildThinBar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.normalBar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.overweightBar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.obeseClass1Bar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.obeseClass2Bar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.obeseClass3Bar.setBackgroundColor(AppUtils.getColorAttr(this, 6));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the binding that initViews created.
        binding.bmrCard.setCardBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.bmiCard.setCardBackgroundColor(AppUtils.getColorAttr(this, 6));
        binding.heightInput.setOnEditorActionListener(new EditorDoneListener(this, 0));
        binding.weightInput.setOnEditorActionListener(new EditorDoneListener(this, 1));
        binding.ageInput.setOnEditorActionListener(new EditorDoneListener(this, 2));
        binding.unitGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 1));
        binding.genderGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 0));
        // One watcher serves all three fields, so any edit re-runs parsing and calculation.
        binding.heightInput.addTextChangedListener(this);
        binding.weightInput.addTextChangedListener(this);
        binding.ageInput.addTextChangedListener(this);
        AdsFetchThread fetchAdsThread = new AdsFetchThread(this);
        fetchAdsThread.start();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Age is not checked here; an empty or non-integer age such as "30.5" makes parseInt
        // throw, and the exception is only logged. Height and weight have already been stored by
        // then.
        if (TextUtils.isEmpty(binding.heightInput.getText()) || TextUtils.isEmpty(binding.weightInput.getText())) {
            return;
        }
        String heightStr = binding.heightInput.getText().toString();
        String weightStr = binding.weightInput.getText().toString();
        try {
            height = Double.parseDouble(heightStr);
            weight = Double.parseDouble(weightStr);
            age = Integer.parseInt(binding.ageInput.getText().toString());
            calculate();
        } catch (Exception e) {
            Log.e("TAG", "afterTextChanged: " + e.getMessage());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calc_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches the watchers registered in onCreate.
        binding.heightInput.removeTextChangedListener(this);
        binding.weightInput.removeTextChangedListener(this);
        binding.ageInput.removeTextChangedListener(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reset) {
            resetCardColors();
            // Clearing a field fires afterTextChanged, which stops at its empty check, so
            // resetting does not recompute.
            binding.heightInput.setText("");
            binding.weightInput.setText("");
            binding.bmiValue.setText(R.string.enter_values_first);
            binding.bmrValue.setText("0.00");
            binding.categoryText.setText("");
            binding.ageInput.setText("");
            bmi = 0d;
            heightMeters = 0d;
            weightKg = 0d;
            age = 0d;
            idealWeightText = "";
            binding.idealLayout.setVisibility(View.GONE);
        }
        return super.onOptionsItemSelected(item);
    }
}
