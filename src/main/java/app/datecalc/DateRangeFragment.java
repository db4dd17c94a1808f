package app.datecalc;

import android.icu.text.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.datepicker.o_2;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import fragment.BaseFragment;

public class DateRangeFragment extends BaseFragment {



    /**
     * Final; DateSelectionListener changes them in place with setTime.
     */
    public final Date startDate = new Date(o_2.b0());
    public final Date endDate = new Date(o_2.b0());

    public Button startButton;
    public Button endButton;
    public TextView daysBetweenView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131492948, container, false);
    }

    @Override
    public final void onViewCreated(View view) {
        pickers.DatePickerBuilder builder = pickers.DatePickerBuilder.create();
        builder.titleText = "";
        builder.inputMode = 0;
        builder.selection = o_2.b0();
        builder.negativeButtonTextResId = android.R.string.cancel;


        // Each date gets its own picker and listener; mode 0 routes a choice to startDate, mode 1
        // to endDate.
        o_2 startDatePicker = builder.build();

        DateSelectionListener startListener = new DateSelectionListener(this,0);
        startDatePicker.p0.add(startListener);

        pickers.DatePickerBuilder builder2 = pickers.DatePickerBuilder.create();
        builder2.titleText = "";
        builder2.inputMode = 0;
        builder2.selection = o_2.b0();
        builder2.negativeButtonTextResId = android.R.string.cancel;
        o_2 endDatePicker = builder2.build();
        DateSelectionListener endListener = new DateSelectionListener(this,1);
        endDatePicker.p0.add(endListener);

        this.startButton = view.findViewById(2131296464);
        this.endButton = view.findViewById(2131296452);
        this.daysBetweenView = view.findViewById(2131297134);


        this.startButton.setOnClickListener(new PickerOpenListener(this, startDatePicker,0));
        this.endButton.setOnClickListener(new PickerOpenListener(this, endDatePicker,1));

        DateFormat formatter = DateFormat.getDateInstance(3, Locale.getDefault());
        this.startButton.setText(formatter.format(this.startDate));
        this.endButton.setText(formatter.format(this.endDate));
    }

    public final void updateDaysBetween() {
        Date startDate;
        Date endDate;
        // compareTo matches only identical milliseconds; dates on the same day but at different
        // times skip this branch and show 0.
        if (this.startDate.compareTo(this.endDate) == 0) {
            this.daysBetweenView.setText(getString(2131886585));
            return;
        }
        // Order the dates so the earlier one is subtracted from the later one
        if (this.startDate.after(this.endDate)) {
            // These locals hold the later and the earlier date, so the difference below is never
            // negative.
            startDate = this.startDate;
            endDate = this.endDate;
        } else {
            startDate = this.endDate;
            endDate = this.startDate;
        }
        try {
            long time = startDate.getTime() - endDate.getTime();
            // toDays truncates: 36 hours (129600000 ms) shows 1, and a span one hour short of
            // whole days drops a day.
            long days = TimeUnit.MILLISECONDS.toDays(time);
            this.daysBetweenView.setText(String.valueOf(days));
        } catch (Exception e) {
            this.daysBetweenView.setText("");
        }
    }
}
