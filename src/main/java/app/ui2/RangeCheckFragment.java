/*
 * Screen with minimum and maximum range fields and a check button, whose views and main-thread
 * handler are built in onViewCreated. The button listener receives the full check_range_of_rng
 * string. stopTimer, called from onStop, clears the running flag and removes any pending post of
 * the retry task from that handler. isRangeValid reports whether the two fields hold a usable
 * range.
 */
package app.ui2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.R;

import androidx.fragment.app.Fragment;

import java.util.Random;

import app.toolbox.ToolboxClickListener;

public class RangeCheckFragment extends Fragment {
    public Button checkButton;
    public final Random random = new Random();
    public EditText maxInput;
    public EditText minInput;
    public boolean running;
    public final AdPopupRunnable retryTask = new AdPopupRunnable(this, 22);
    public TextView titleView;
    public Handler handler;

    @Override
    public final void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.titleView = (TextView) view.findViewById(R.id.textview);
        this.checkButton = (Button) view.findViewById(R.id.tv);
        this.minInput = (EditText) view.findViewById(R.id.et_input2);
        this.minInput.setOnEditorActionListener(new ImeDoneListener(this, 0));
        this.maxInput = (EditText) view.findViewById(R.id.et_input3);
        this.maxInput.setOnEditorActionListener(new ImeDoneListener(this, 1));
        this.handler = new Handler(Looper.getMainLooper());
        String text = getString(R.string.check_range_of_rng);
        // The button shows only the text before the first "/" of the string, trimmed, so "A / B"
        // shows "A"; the listener gets the whole string.
        this.checkButton.setText(text.split("/")[0].trim());
        this.checkButton.setOnClickListener(new ToolboxClickListener(2, this, text));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.main_random_range, viewGroup, false);
    }

    /**
     * Synchronized along with the running flag; removeCallbacks drops queued posts of the task but
     * does not interrupt a run already in progress.
     */
    public final synchronized void stopTimer() {
        this.running = false;
        this.handler.removeCallbacks(this.retryTask);
    }

    /**
     * Both fields must be non-empty and min must be strictly less than max, so equal values are
     * invalid. Text that is not an int, such as "-" or "99999999999", is invalid too.
     */
    public final boolean isRangeValid() {
        String minText = this.minInput.getText().toString();
        String maxText = this.maxInput.getText().toString();
        try {
            // parseInt does not trim, so " 3" with a leading space fails and returns false. "3"
            // and "10" give true, while "5" and "5" give false.
            return !TextUtils.isEmpty(minText) && !TextUtils.isEmpty(maxText) && Integer.parseInt(minText) < Integer.parseInt(maxText);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
