/*
 * Keeps per-day notes in dayNotes, which is loaded from and saved to the "period_tracker"
 * preferences as JSON. Selecting a day shows its mark and memo, and checking the box marks the
 * selected day, saves and recomputes. lastPeriodStart finds the first day of the newest run of
 * marked days, and updatePrediction derives the next period and ovulation from it. The two
 * calendar decorators, given this activity, are redrawn after each change. initViews must have set
 * the views before onCreate wires its listeners to them.
 */
package com.calvelix.calc.main.toolbox.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calvelix.calc.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.calc.sync.BaseActivity;
import app.calc.sync.DayNote;
import app.calc.sync.MemoDayDecorator;
import app.calc.sync.PeriodDayDecorator;
import app.calc.sync.PeriodTrackerAdsFetcher;
import app.calc.sync.PeriodTrackerClickListener;
import app.overlay.CalculatorTextWatcher;

/**
 * Ovulation tracker: a calendar whose days can be marked as period days and given a note. From the
 * first day of the latest marked period it predicts, by the textbook rule, the next period (a
 * 28-day cycle, about 5 days long) and ovulation (14 days before the next period).
 */
public class PeriodTrackerActivity extends BaseActivity implements OnDateSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * One cycle runs from period start to period start; CYCLE_DAYS − LUTEAL_DAYS puts ovulation 14
     * days after the start.
     */
    public static final int CYCLE_DAYS = 28;
    public static final int PERIOD_DAYS = 5;
    public static final int LUTEAL_DAYS = 14;

    /** The notes by dateKey; kept in the "period_tracker" preferences under "notes". */
    public HashMap<String, DayNote> dayNotes = new HashMap<>();
    public MaterialCalendarView calendarView;
    public CalendarDay selectedDate;
    public MaterialCheckBox periodCheck;
    public EditText memoInput;
    public TextView nextPeriodText;
    public TextView ovulationText;
    public SharedPreferences notesPrefs;
    /** Set while the selected day's note is being shown, so showing it does not change it. */
    public boolean showingDay;

    /** dateKey's format, made once: the decorators ask for every shown day (main thread only). */
    public static final SimpleDateFormat KEY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The key of a day in dayNotes: "yyyy-MM-dd" in the device's time zone. */
    public static String dateKey(Date date) {
        // Keys are zero-padded and year first, so they also compare as strings in date order,
        // which lastPeriodStart uses to find the latest.
        return KEY_FORMAT.format(date);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_period_tracker);
        setTitle(R.string.title_ovulation);
        calendarView = findViewById(R.id.calendar_view);
        periodCheck = findViewById(R.id.period_check);
        memoInput = findViewById(R.id.memo_input);
        nextPeriodText = findViewById(R.id.next_period_text);
        ovulationText = findViewById(R.id.ovulation_text);
        notesPrefs = getSharedPreferences("period_tracker", Context.MODE_PRIVATE);
        // Loaded here so that dayNotes is filled before onCreate adds the decorators and shows
        // today.
        loadNotes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields used below must already hold the views found by initViews when super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        calendarView.addDecorators(new PeriodDayDecorator(this), new MemoDayDecorator(this));
        calendarView.setOnDateChangedListener(this);
        periodCheck.setOnCheckedChangeListener(this);
        memoInput.addTextChangedListener(new CalculatorTextWatcher(this, 2));
        ((Button) findViewById(R.id.reset_button)).setOnClickListener(new PeriodTrackerClickListener(this, 0));
        ((Button) findViewById(R.id.today_button)).setOnClickListener(new PeriodTrackerClickListener(this, 1));
        // Selecting today also fills the check box and the memo and draws the first prediction.
        selectedDate = CalendarDay.today();
        calendarView.setSelectedDate(selectedDate);
        onDaySelected(selectedDate);
        new PeriodTrackerAdsFetcher(this).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Notes typed into the memo field are kept here; period marks are saved when made.
        saveNotes();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        selectedDate = date;
        onDaySelected(date);
    }

    /** Shows the day's mark and note, redraws the marks and the prediction. */
    public void onDaySelected(CalendarDay day) {
        DayNote note = dayNotes.get(dateKey(day.getDate()));
        showingDay = true;
        // A day without a note shows an unchecked box and an empty memo; setChecked calls
        // onCheckedChanged only when the state changes, and showingDay makes that call return at
        // once.
        periodCheck.setChecked(note != null && note.isPeriod);
        memoInput.setText(note == null ? "" : note.memo);
        showingDay = false;
        calendarView.invalidateDecorators();
        updatePrediction();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (showingDay || selectedDate == null) {
            return;
        }
        String key = dateKey(selectedDate.getDate());
        DayNote note = dayNotes.get(key);
        // Unchecking keeps the note in the map with isPeriod false; saveNotes then leaves it out
        // if its memo is empty.
        if (note == null) note = new DayNote("", false);
        note.isPeriod = checked;
        dayNotes.put(key, note);
        saveNotes();
        calendarView.invalidateDecorators();
        updatePrediction();
    }

    /** The first day of the latest run of marked period days, or null when none is marked. */
    public Calendar lastPeriodStart() {
        // For example, marks on days 3, 10, 11 and 12 of one month make day 12 the latest, and the
        // walk back below stops at day 10, which is returned.
        String latest = null;
        for (java.util.Map.Entry<String, DayNote> entry : dayNotes.entrySet()) {
            if (entry.getValue().isPeriod && (latest == null || entry.getKey().compareTo(latest) > 0)) {
                latest = entry.getKey();
            }
        }
        if (latest == null) {
            return null;
        }
        Calendar start = Calendar.getInstance();
        try {
            // Parsed as midnight in the device's time zone, the same zone dateKey formats in.
            start.setTime(KEY_FORMAT.parse(latest));
        } catch (ParseException e) {
            // A key that does not parse yields no start, so the prediction shows the no-data text.
            return null;
        }
        while (true) {
            Calendar before = (Calendar) start.clone();
            before.add(Calendar.DAY_OF_MONTH, -1);
            DayNote note = dayNotes.get(dateKey(before.getTime()));
            if (note == null || !note.isPeriod) {
                return start;
            }
            // Steps back one day while the previous day is marked; a single unmarked day ends the
            // run.
            start = before;
        }
    }

    /**
     * Writes both labels from lastPeriodStart; with nothing marked, the next-period label shows
     * the no-data text and the ovulation label is blank.
     */
    public void updatePrediction() {
        Calendar start = lastPeriodStart();
        if (start == null) {
            nextPeriodText.setText(R.string.period_no_data);
            ovulationText.setText("");
            return;
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        Calendar next = (Calendar) start.clone();
        // From a start on day 1 of a 31-day month, the next period begins on day 29 and ends on
        // day 29 + 4, the 2nd of the following month, and ovulation falls on day 29 − 14 = 15.
        next.add(Calendar.DAY_OF_MONTH, CYCLE_DAYS);
        Calendar nextEnd = (Calendar) next.clone();
        nextEnd.add(Calendar.DAY_OF_MONTH, PERIOD_DAYS - 1);
        Calendar ovulation = (Calendar) next.clone();
        ovulation.add(Calendar.DAY_OF_MONTH, -LUTEAL_DAYS);
        nextPeriodText.setText(getString(R.string.period_next, format.format(next.getTime()), format.format(nextEnd.getTime())));
        ovulationText.setText(getString(R.string.period_ovulation, format.format(ovulation.getTime())));
    }

    /** Writes the notes that hold something (a period mark or a memo). */
    public void saveNotes() {
        JSONObject all = new JSONObject();
        try {
            for (java.util.Map.Entry<String, DayNote> entry : dayNotes.entrySet()) {
                DayNote note = entry.getValue();
                if (note.isPeriod || !note.memo.isEmpty()) {
                    // Each kept day is stored as an object with "memo" and "period" under its
                    // dateKey, the shape loadNotes reads back.
                    all.put(entry.getKey(), new JSONObject().put("memo", note.memo).put("period", note.isPeriod));
                }
            }
        } catch (JSONException e) {
            // On a JSON error nothing is written, so the notes stored earlier stay.
            return;
        }
        notesPrefs.edit().putString("notes", all.toString()).apply();
    }

    public void loadNotes() {
        dayNotes.clear();
        try {
            // With no stored notes, the default "{}" gives an empty map.
            JSONObject all = new JSONObject(notesPrefs.getString("notes", "{}"));
            for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject note = all.getJSONObject(key);
                // A missing memo reads as "" and a missing period flag as false.
                dayNotes.put(key, new DayNote(note.optString("memo", ""), note.optBoolean("period")));
            }
        } catch (JSONException e) {
            // One bad entry discards everything, including entries already read, so the map starts
            // empty.
            dayNotes.clear();
        }
    }
}
