package app.calc.sync;

import E0.q0_2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The view fields are set by CityTimeAdapter after inflation, not here.
 */
public final class CityViewHolder extends q0_2 {
    public TextView cityNameView;
    public TextView timeView;
    public CardView cardView;

    public CityViewHolder(View itemView) {
        super(itemView);
    }
}
