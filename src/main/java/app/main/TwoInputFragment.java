/*
 * Inflates the equation layout and binds two inputs, A and B, and two result views. One
 * CalculatorTextWatcher, built with this fragment and code 7, is attached to both inputs and
 * detached when the view is destroyed. Only the second input also gets an EditorActionHandler with
 * code 1.
 */
package app.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.overlay.CalculatorTextWatcher;
import app.currency.EditorActionHandler;

import com.calvelix.calc.R;

import androidx.fragment.app.Fragment;

/** Fragment with two text inputs (A and B) — used by the toolbox pager adapter. */
public class TwoInputFragment extends Fragment {

    public EditText firstInput;
    public EditText secondInput;
    public TextView firstResult;
    public TextView secondResult;
    /**
     * One instance per fragment, so the same object is removed from both inputs in onDestroyView.
     */
    public final CalculatorTextWatcher textWatcher = new CalculatorTextWatcher(this, 7);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_equation, container, false);

        firstInput = view.findViewById(R.id.edA);
        secondInput = view.findViewById(R.id.edB);
        firstResult = view.findViewById(R.id.tv1);
        secondResult = view.findViewById(R.id.tv2);

        firstInput.addTextChangedListener(textWatcher);
        secondInput.addTextChangedListener(textWatcher);

        secondInput.setOnEditorActionListener(new EditorActionHandler(this, 1));

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps the watcher from acting on views the fragment no longer shows.
        firstInput.removeTextChangedListener(textWatcher);
        secondInput.removeTextChangedListener(textWatcher);
    }
}
