/*
 * Holds one city row's name text, time text and card. CityTimeAdapter fills these fields right
 * after construction, so binding never has to look them up again.
 */
package app.calc.sync;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CityViewHolder extends RecyclerView.ViewHolder {
    public TextView cityNameView;
    public TextView timeView;
    public CardView cardView;

    public CityViewHolder(View itemView) {
        super(itemView);
    }
}
