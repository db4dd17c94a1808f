package app.ads3;

import app.analytics.tasks.ItemKey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public final class  AdViewHolder extends ItemKey {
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
