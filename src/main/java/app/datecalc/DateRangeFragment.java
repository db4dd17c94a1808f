/*
 * Screen that lets the user pick a start date and an end date and shows how many whole days lie
 * between them. Each button opens its own MaterialDatePicker through a PickerOpenListener. A
 * confirmed choice reaches a DateSelectionListener, which writes into startDate or endDate in
 * place, relabels the button and calls updateDaysBetween. Both dates begin at today's UTC
 * midnight.
 */
package app.datecalc;

import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateRangeFragment extends Fragment {



    /**
     * These final references are updated through setTime by DateSelectionListener: mode 0 targets
     * startDate, any other mode targets endDate.
     */
    public final Date startDate = new Date(MaterialDatePicker.todayInUtcMilliseconds());
    public final Date endDate = new Date(MaterialDatePicker.todayInUtcMilliseconds());

    public Button startButton;
    public Button endButton;
    public TextView daysBetweenView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492948, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText("");
        builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());
        builder.setNegativeButtonText(android.R.string.cancel);


        MaterialDatePicker startDatePicker = builder.build();

        // Each picker gets its own listener and mode, so confirming one picker changes only the
        // date it belongs to.
        DateSelectionListener startListener = new DateSelectionListener(this,0);
        startDatePicker.addOnPositiveButtonClickListener(startListener);

        MaterialDatePicker.Builder<Long> builder2 = MaterialDatePicker.Builder.datePicker();
        builder2.setTitleText("");
        builder2.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        builder2.setSelection(MaterialDatePicker.todayInUtcMilliseconds());
        builder2.setNegativeButtonText(android.R.string.cancel);
        MaterialDatePicker endDatePicker = builder2.build();
        DateSelectionListener endListener = new DateSelectionListener(this,1);
        endDatePicker.addOnPositiveButtonClickListener(endListener);

        this.startButton = view.findViewById(2131296464);
        this.endButton = view.findViewById(2131296452);
        this.daysBetweenView = view.findViewById(2131297134);


        this.startButton.setOnClickListener(new PickerOpenListener(this, startDatePicker,0));
        this.endButton.setOnClickListener(new PickerOpenListener(this, endDatePicker,1));

        DateFormat formatter = DateFormat.getDateInstance(3, Locale.getDefault());
        // The dates are UTC midnights (picker and today), so they are shown in UTC.
        formatter.setTimeZone(TimeZone.GMT_ZONE);
        this.startButton.setText(formatter.format(this.startDate));
        this.endButton.setText(formatter.format(this.endDate));
    }

    /**
     * Identical dates show a fixed string resource instead of a number. Otherwise the count is
     * never negative, whichever date was picked as the start.
     */
    public final void updateDaysBetween() {
        Date later;
        Date earlier;
        if (this.startDate.compareTo(this.endDate) == 0) {
            this.daysBetweenView.setText(getString(2131886585));
            return;
        }
        // Order the dates so the earlier one is subtracted from the later one
        if (this.startDate.after(this.endDate)) {
            later = this.startDate;
            earlier = this.endDate;
        } else {
            later = this.endDate;
            earlier = this.startDate;
        }
        try {
            // Both dates are UTC midnights, so the difference is a whole multiple of 86,400,000 ms
            // and toDays loses nothing. For example, 1 Mar to 4 Mar is 259,200,000 ms, which gives
            // 3.
            long time = later.getTime() - earlier.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(time);
            this.daysBetweenView.setText(String.valueOf(days));
        } catch (Exception e) {
            this.daysBetweenView.setText("");
        }
    }
}
