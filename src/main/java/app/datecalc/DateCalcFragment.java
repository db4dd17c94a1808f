/*
 * Screen that shifts a picked base date forward or backward by a number of days, months and years,
 * and shows the resulting date. onViewCreated builds the date picker, finds the views and attaches
 * a DaysInputWatcher to each offset field, a RadioModeListener to each radio button and a
 * ClearInputsListener to the clear button. Those helpers write the public offset and mode fields
 * and then call updateResult, which reads all of them. Dates are formatted and moved in UTC so the
 * picker's UTC-midnight values keep their calendar day.
 */
package app.datecalc;

import android.icu.text.DateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Date;
import java.util.Locale;

public class DateCalcFragment extends Fragment {

    public Button dateButton;
    public TextView resultView;
    public RadioButton subtractRadio;
    public RadioButton addRadio;

    /**
     * The reference is final, so changing the base date means mutating this Date object rather
     * than assigning a new one. It starts at today's UTC midnight.
     */
    public final Date baseDate = new Date(MaterialDatePicker.todayInUtcMilliseconds());
    /**
     * All offsets start at 0, so a field that has never been typed in leaves the base date
     * unshifted in that unit.
     */
    public int dayOffset = 0;
    public int monthOffset = 0;
    public int yearOffset = 0;
    // true adds the offsets to the base date, false subtracts them
    public boolean addMode = true;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492954, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText("");
        builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        builder.setNegativeButtonText(android.R.string.cancel);
        builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());

        MaterialDatePicker datePicker = builder.build();
        app.ui.DateSelectionListener listener = new app.ui.DateSelectionListener(2, this);

        datePicker.addOnPositiveButtonClickListener(listener);
        this.dateButton = view.findViewById(2131296464);
        this.dateButton.setOnClickListener(new app.toolbox.ToolboxClickListener(3, this, datePicker));

        this.resultView = view.findViewById(2131297134);
        this.addRadio = view.findViewById(2131296980);
        this.subtractRadio = view.findViewById(2131296979);

        EditText dayInput = view.findViewById(2131296627);
        EditText monthInput = view.findViewById(2131296628);
        EditText yearInput = view.findViewById(2131296631);

        dayInput.addTextChangedListener(new DaysInputWatcher(this, 0));
        monthInput.addTextChangedListener(new DaysInputWatcher(this, 1));
        yearInput.addTextChangedListener(new DaysInputWatcher(this, 2));

        this.addRadio.setOnClickListener(new RadioModeListener(this, 0));
        this.subtractRadio.setOnClickListener(new RadioModeListener(this, 1));

        View clearButton = view.findViewById(2131296448);
        // The fields are passed in year, month, day order; the listener clears all three, so the
        // order does not change what it does.
        clearButton.setOnClickListener(new ClearInputsListener(this, yearInput, monthInput, dayInput));

        // Style 3 is ICU's SHORT date style, used with the device's default locale.
        DateFormat formatter = DateFormat.getDateInstance(3, Locale.getDefault());
        // baseDate is a UTC midnight (picker and today), so it is shown and moved in UTC.
        formatter.setTimeZone(TimeZone.GMT_ZONE);
        this.dateButton.setText(formatter.format(this.baseDate));
    }

    /**
     * Each call starts again from baseDate, so repeated calls never pile up offsets. In subtract
     * mode every offset is negated: base 10 Mar with 5 days and 1 month gives 5 Mar, then 5 Feb.
     */
    public final void updateResult() {
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.GMT_ZONE);
            calendar.setTime(this.baseDate);
            // Days go first, and order changes
            // results: 30 Jan plus 1 day and 1 month gives 28 Feb in a non-leap year, while months
            // first would give 1 Mar.
            calendar.add(Calendar.DAY_OF_YEAR, this.addMode ? this.dayOffset : -this.dayOffset);
            calendar.add(Calendar.MONTH, this.addMode ? this.monthOffset : -this.monthOffset);
            calendar.add(Calendar.YEAR, this.addMode ? this.yearOffset : -this.yearOffset);
            DateFormat formatter = DateFormat.getDateInstance(3, Locale.getDefault());
            formatter.setTimeZone(TimeZone.GMT_ZONE);
            this.resultView.setText(formatter.format(calendar.getTime()));
        } catch (Exception e) {
            this.resultView.setText("");
        }
    }
}
