/*
 * Shows a form of three number fields and a no-repeat box, binding the views and attaching click,
 * checkbox and editor-action handlers in onViewCreated. generate draws random whole numbers within
 * the entered range, shows them in the title and plays a scale-and-fade pop. Any running pop is
 * cancelled when the view is destroyed.
 */
package app.ui2;

import app.ads.FragmentClickListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import checks.CheckedChangeHandler;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.calvelix.calc.R;

import app.currency.EditorActionHandler;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InputFormFragment extends Fragment {
    public AnimatorSet animator;
    public Button button_calculate;
    public EditText first_input;
    /**
     * Holds the most recently drawn list; generate sets it.
     */
    public List items;
    public EditText second_input;
    public EditText third_input;
    public TextView title;
    public TextView title_desc;
    public int index = 0;
    public boolean running = false;
    public final Random random = new Random();

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops a pop still running so that it does not keep animating the title of a destroyed
        // view.
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.title = (TextView) view.findViewById(R.id.form_title);
        this.first_input = (EditText) view.findViewById(R.id.et_input1);
        this.second_input = (EditText) view.findViewById(R.id.et_input2);
        EditText editText = (EditText) view.findViewById(R.id.et_input3);
        this.third_input = editText;
        editText.setOnEditorActionListener(new EditorActionHandler(this, 10));
        this.button_calculate = (Button) view.findViewById(R.id.button_calculate);
        this.title_desc = (TextView) view.findViewById(R.id.form_desc);
        ((MaterialCheckBox) view.findViewById(R.id.ticket_type_checkbox)).setOnCheckedChangeListener(new CheckedChangeHandler(this, 3));
        this.button_calculate.setOnClickListener(new FragmentClickListener(this, 9));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.frag_time_calculator, viewGroup, false);
    }

    /**
     * The calculate button (FragmentClickListener kind 9): draws as many whole numbers as the third
     * field asks, from the first field's number to the second's (both included), with no number
     * twice when the box is ticked, and shows them in the title with a short pop. A form that
     * cannot be drawn (an empty or bad field, min above max, a count under 1 or over 1000, or more
     * numbers without repeats than the range holds) shows the error toast.
     */
    public final void generate() {
        final boolean unique = ((MaterialCheckBox) requireView().findViewById(R.id.ticket_type_checkbox)).isChecked();
        long min = 0;
        long max = 0;
        int count = -1;
        try {
            // Parsed as int but held in long, so max - min + 1 cannot overflow: min -2147483648
            // and max 2147483647 give 4294967296. If any field fails to parse, count becomes -1
            // and the check below rejects the form, whatever min and max were set.
            min = Integer.parseInt(first_input.getText().toString().trim());
            max = Integer.parseInt(second_input.getText().toString().trim());
            count = Integer.parseInt(third_input.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = -1;
        }
        // With no-repeat on, a count above the range size is refused (for example min 1, max 5,
        // count 6), so the drawing loop can always finish.
        if (min > max || count < 1 || count > 1000 || (unique && count > max - min + 1)) {
            Toast.makeText(getContext(), getString(R.string.msg_no_val), Toast.LENGTH_SHORT).show();
            return;
        }
        final List<Long> drawn = new ArrayList<>();
        while (drawn.size() < count) {
            // floorMod keeps the offset in 0..range-1 even when nextLong is negative: -7 with
            // range 5 gives 3, where plain % would give -2. This keeps n between min and max
            // inclusive.
            final long n = min + Math.floorMod(random.nextLong(), max - min + 1);
            // With no-repeat on, a repeated draw is discarded and drawn again; contains scans a
            // list that holds at most 1000 entries.
            if (!unique || !drawn.contains(n)) {
                drawn.add(n);
            }
        }
        items = drawn;
        title.setText(TextUtils.join(", ", drawn));
        // Cancels a pop still in progress before starting the new one, so two animations never
        // drive the title at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = new AnimatorSet();
        // Scales the title from 60% to full size while fading it in, over 300 ms.
        animator.playTogether(ObjectAnimator.ofFloat(title, View.SCALE_X, 0.6f, 1f),
                ObjectAnimator.ofFloat(title, View.SCALE_Y, 0.6f, 1f),
                ObjectAnimator.ofFloat(title, View.ALPHA, 0f, 1f));
        animator.setDuration(300L);
        animator.start();
    }
}
