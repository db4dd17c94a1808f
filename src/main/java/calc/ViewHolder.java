/*
 * Holds one input row's title label and text field, found once in the inflated item view so later
 * binds need not search again.
 */
package calc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvelix.calc.R;

public final class ViewHolder extends RecyclerView.ViewHolder {
    public final EditText inputView;
    public final TextView titleView;

    public ViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.item_title);
        this.inputView = (EditText) view.findViewById(R.id.item_input);
    }
}
