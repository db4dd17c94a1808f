/*
 * Shows the ToolItem list in a RecyclerView, inflating either grid or list item layouts and wiring
 * each row's click to a kind-0 ToolboxClickListener. The list is the fragment's own tools object,
 * so the in-place moves made by ToolReorderCallback show up here once notifyItemMoved is called.
 */
package app.toolbox;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvelix.calc.R;

import java.util.List;

public final class ToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List tools;
    public final LayoutChangeListener itemListener;
    /**
     * This is fixed per instance, so ToolboxFragment.setupLayout builds a new adapter to switch
     * between grid and list.
     */
    public final boolean gridMode;

    public ToolAdapter(List tools, boolean gridLayout, LayoutChangeListener itemListener) {
        this.tools = tools;
        this.itemListener = itemListener;
        this.gridMode = gridLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        int layoutResource;
        View view;
        if (this.gridMode) {
            inflater = LayoutInflater.from(parent.getContext());
            layoutResource = R.layout.item_tool_grid;
            view = inflater.inflate(layoutResource, parent, false);
        } else {
            inflater = LayoutInflater.from(parent.getContext());
            layoutResource = R.layout.item_tool_list;
            view = inflater.inflate(layoutResource, parent, false);
        }
        ToolViewHolder holder = new ToolViewHolder(view);
        // The listener keeps the holder rather than a position and reads the current adapter
        // position at click time, so moved rows open the right tool.
        view.setOnClickListener(new ToolboxClickListener(0, this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        String title = ((ToolItem) this.tools.get(index)).title;
        ((ToolViewHolder) holder).titleView.setText(title);
        Drawable icon = ((ToolItem) this.tools.get(index)).icon;
        ((ToolViewHolder) holder).iconView.setImageDrawable(icon);
    }

    @Override
    public int getItemCount() {
        return this.tools.size();
    }
}
