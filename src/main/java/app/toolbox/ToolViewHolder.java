/*
 * Caches the title and icon views of one toolbox row; both the grid and the list item layouts must
 * contain tool_title and tool_icon, since ToolAdapter uses this holder for either.
 */
package app.toolbox;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import com.calvelix.calc.R;

public final class ToolViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ShapeableImageView iconView;

    public ToolViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.tool_title);
        this.iconView = view.findViewById(R.id.tool_icon);
    }
}
