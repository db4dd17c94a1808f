/*
 * Click handler that empties three text fields of a DateCalcFragment and then blanks the
 * fragment's result view.
 */
package app.datecalc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ClearInputsListener implements View.OnClickListener {
    public final DateCalcFragment fragment;
    public final EditText input1;
    public final EditText input2;
    public final EditText input3;

    public ClearInputsListener(DateCalcFragment fragment, EditText editText, EditText editText2, EditText editText3) {
        this.fragment = fragment;
        this.input1 = editText;
        this.input2 = editText2;
        this.input3 = editText3;
    }

    @Override
    public final void onClick(View view) {
        DateCalcFragment host = this.fragment;
        host.getClass();
        EditText editText = this.input1;
        editText.setText("");
        EditText editText2 = this.input2;
        editText2.setText("");
        EditText editText3 = this.input3;
        editText3.setText("");
        DateCalcFragment dateCalcFragment = host;
        TextView textView = dateCalcFragment.resultView;
        // This is cleared last on purpose. With the watchers that DateCalcFragment attaches, each
        // setText above resets that field's offset to 0 and recomputes the result. Without this
        // line, the unshifted base date would stay on screen.
        textView.setText("");
    }
}
