/*
 * Serves two ItemTouchHelper setups chosen by mode: mode 0 lets ToolboxFragment drag tools into a
 * new order and saves it, and any other mode lets StatisticsActivity swipe away input rows. owner
 * is cast to the matching type in each branch, so mode and owner must be paired. Mode 0 ignores
 * swipes, and other modes refuse moves.
 */
package app.toolbox;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import android.content.SharedPreferences;

import calc.InputAdapter;
import calc.ViewHolder;

import com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity;

import java.util.ArrayList;

public final class ToolReorderCallback extends ItemTouchHelper.Callback {
    public final int mode;
    public final Object owner;

	public ToolReorderCallback(Object owner, int mode) {
		super();
        this.mode = mode;
        this.owner = owner;
    }

    private void clearView(RecyclerView.ViewHolder holder) {}

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        switch(mode) {
            case 0:
                return 983055;
            default:
                // The first two rows get no flags, so they can be neither dragged nor swiped.
                return (holder.getAdapterPosition() != 0 && holder.getAdapterPosition() != 1) ? 3084 : 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder draggedViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        switch(mode) {
            case 0:
                int draggedViewIdx = draggedViewHolder.getAdapterPosition();
                int underDraggedIdx = targetViewHolder.getAdapterPosition();
                ToolboxFragment fragment = (ToolboxFragment) owner;
                // Removing and then inserting at the target index shifts the items in between by
                // one; moving index 1 to 4 puts the former 2, 3 and 4 at 1, 2 and 3.
                ToolItem draggedItem = (ToolItem) fragment.tools.remove(draggedViewIdx);
                fragment.tools.add(underDraggedIdx, draggedItem);
                fragment.toolAdapter.notifyItemMoved(draggedViewIdx, underDraggedIdx);
                StringBuilder builder = new StringBuilder();
                // The order is saved as positions in allTools, each followed by a slash, for
                // example "0/1/2/". split("/") drops the trailing empty piece when it is read back.
                for (int i = 0; i < fragment.tools.size(); i++) {
                    // indexOf uses ToolItem.equals, so the stored value is the position in
                    // allTools, not the item's id.
                    builder.append(fragment.allTools.indexOf(fragment.tools.get(i)));
                    builder.append("/");
                }

                // The order is saved on each onMove call, not once when the drag ends.
                SharedPreferences.Editor editor = fragment.prefs.edit();
                editor.putString("order", builder.toString());
                editor.apply();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        switch(mode) {
            case 0:
                break;
            default:
                int position = viewHolder.getAdapterPosition();
                StatisticsActivity activity = (StatisticsActivity) owner;
                InputAdapter adapter = activity.resultAdapter;
                // items and inputs are removed at the same position so the two lists stay aligned.
                adapter.items.remove(position);
                adapter.inputs.remove(position);
                // The remaining rows are relabelled from 1; after removing the second of four
                // rows, the others read (1), (2), (3).
                for (int i = 0; i < adapter.inputs.size(); i++) {
                    ((ViewHolder) adapter.inputs.get(i)).titleView.setText("(" + (i + 1) + ")");
                }

                adapter.notifyItemRemoved(position);
                ArrayList texts = activity.resultAdapter.getInputTexts();
                // Statistics are recomputed from the texts left after the removal.
                StatisticsActivity.computeStatistics(activity, texts);
        }
    }
}
