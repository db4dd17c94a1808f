package app.ui2;

import app.ads.FragmentClickListener;

import android.animation.AnimatorSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import checks.CheckedChangeHandler;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.calvelix.calc.R;

import app.currency.EditorActionHandler;

import fragment.BaseFragment;

import java.util.List;

/**
 * This is a form with three inputs and a calculate button. Listeners receive this fragment plus an
 * int that selects their behaviour.
 */
public class InputFormFragment extends BaseFragment {
    public AnimatorSet animator;
    public Button button_calculate;
    public EditText first_input;
    public List items;
    public EditText second_input;
    public EditText third_input;
    public TextView title;
    public TextView title_desc;
    public int index = 0;
    public boolean running = false;

    @Override
    public final void onViewDestroyed() {
        // superCalled is set here because this override does not call the base implementation.
        this.superCalled = true;
        AnimatorSet animatorSet = this.animator;
        // The animator may never have been created. Cancelling it stops animations from running
        // against a destroyed view.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public final void onViewReady(View view) {
        this.title = (TextView) view.findViewById(R.id.form_title);
        this.first_input = (EditText) view.findViewById(R.id.et_input1);
        this.second_input = (EditText) view.findViewById(R.id.et_input2);
        EditText editText = (EditText) view.findViewById(R.id.et_input3);
        this.third_input = editText;
        // Only the third input reacts to the keyboard action, so finishing entry there can trigger
        // the form's handling.
        editText.setOnEditorActionListener(new EditorActionHandler(this, 10));
        this.button_calculate = (Button) view.findViewById(R.id.button_calculate);
        this.title_desc = (TextView) view.findViewById(R.id.form_desc);
        ((MaterialCheckBox) view.findViewById(R.id.ticket_type_checkbox)).setOnCheckedChangeListener(new CheckedChangeHandler(this, 3));
        this.button_calculate.setOnClickListener(new FragmentClickListener(this, 9));
    }

    @Override
    public final View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.frag_time_calculator, viewGroup, false);
    }
}
