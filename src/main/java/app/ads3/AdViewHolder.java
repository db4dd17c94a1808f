/*
 * Holds the views of one ad row; every field starts null, and AdsAdapter.onCreateViewHolder fills
 * them by id right after construction, before onBindViewHolder reads them.
 */
package app.ads3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class  AdViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView downloadButton;
    public ImageView shareButton;
    public LinearLayout blockLayout;
    public LinearLayout detailsLayout;
    public ImageView thumbnail;
    public TextView subtitleView;
    public Switch blockSwitch;

    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
