/*
 * Runs as a started service that adds one overlay view to the WindowManager in onCreate and wires
 * its parts. Each key calls onClick, which edits the input and calls calculate, which evaluates
 * the input with ExpressionEvaluator and writes the result view. The helper listeners all receive
 * this service, whose public fields hold the window's state: layoutParams, currentAlpha,
 * normalSize and defaultTextColor.
 */
package com.calvelix.calc.features;

import android.app.Service;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.calc.ExpressionEvaluator;
import app.overlay.CalculatorTextWatcher;
import app.overlay.FloatingWindowClickListener;
import app.overlay.WindowDragListener;
import app.overlay.WindowResizeListener;

import com.calvelix.calc.R;

import format.ResultFormatter;

/**
 * A small calculator shown over other apps (needs the overlay permission). Its title bar drags it,
 * and its buttons open the app (0), close it (1), toggle transparency (2) and toggle its size.
 */
public class FloatingWindow extends Service implements View.OnClickListener {
    public WindowManager windowManager;
    public View floatingView;
    public WindowManager.LayoutParams layoutParams;
    public float currentAlpha = 1.0f;
    public boolean normalSize = true;
    public TextView inputView;
    public TextView resultView;
    public ColorStateList defaultTextColor;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the window lives through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp, so at a density of 2.0 the window is 480 by 720 pixels.
        int width = (int) (240 * density);
        int height = (int) (360 * density);
        // API 26 and later require the overlay type for windows drawn over other apps; older
        // releases use the phone type.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so the window takes no key input, and touches outside it reach the apps
        // beneath.
        layoutParams = new WindowManager.LayoutParams(width, height, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the top-left corner; y starts 100 dp
        // down.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.y = (int) (100 * density);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, layoutParams);

        inputView = floatingView.findViewById(R.id.float_input);
        resultView = floatingView.findViewById(R.id.float_result);
        // Taken before the watcher is attached, so it is the layout's own colour.
        defaultTextColor = resultView.getTextColors();
        resultView.addTextChangedListener(new CalculatorTextWatcher(this, 0));
        floatingView.findViewById(R.id.float_drag).setOnTouchListener(new WindowDragListener(this));
        // Receives the starting pixel size computed above.
        floatingView.findViewById(R.id.float_resize).setOnClickListener(new WindowResizeListener(this, width, height));
        floatingView.findViewById(R.id.float_open).setOnClickListener(new FloatingWindowClickListener(this, 0));
        floatingView.findViewById(R.id.float_close).setOnClickListener(new FloatingWindowClickListener(this, 1));
        floatingView.findViewById(R.id.float_alpha).setOnClickListener(new FloatingWindowClickListener(this, 2));
        ViewGroup keys = floatingView.findViewById(R.id.float_keys);
        // Every child of float_keys must be a Button, since onClick casts the clicked view to one.
        for (int i = 0; i < keys.getChildCount(); i++) keys.getChildAt(i).setOnClickListener(this);
    }

    /** A key: C clears, ⌫ deletes, = shows the final result as the new input, others append. */
    @Override
    public void onClick(View view) {
        String key = ((Button) view).getText().toString();
        String input = inputView.getText().toString();
        // Input "12" followed by "+" gives "12+", whose live evaluation fails, so the result stays
        // blank until the next digit.
        switch (key) {
            case "C":
                inputView.setText("");
                break;
            case "⌫":
                if (!input.isEmpty()) inputView.setText(input.substring(0, input.length() - 1));
                break;
            case "=":
                calculate(true);
                // Returns here so the final evaluation is not followed by a live one.
                return;
            default:
                inputView.setText(input + key);
        }
        calculate(false);
    }

    /**
     * Evaluates the input (degrees when pref "mode" is on, as the keypad does). The live preview
     * stays blank on an incomplete expression; "=" shows the error text instead.
     */
    public void calculate(boolean isFinal) {
        String input = inputView.getText().toString();
        if (input.isEmpty()) {
            resultView.setText("");
            return;
        }
        try {
            // Read on every evaluation, so a change of angle unit applies at once.
            boolean degrees = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mode", false);
            BigDecimal value = new ExpressionEvaluator(degrees).evaluate(input);
            // A null value from the evaluator shows the too-large message in both live and final
            // mode.
            if (value == null) {
                resultView.setText(getString(R.string.msg_too_large));
                return;
            }
            // The evaluator returns an ICU BigDecimal, which is converted to java.math.BigDecimal
            // to get a plain digit string before formatting.
            String result = ResultFormatter.format(value.toBigDecimal().toPlainString());
            resultView.setText(result);
            // After "=", the formatted result replaces the input, so the next key continues from
            // it.
            if (isFinal) inputView.setText(result);
        } catch (Exception e) {
            resultView.setText(isFinal ? getString(R.string.msg_no_val) : "");
        }
    }
}
