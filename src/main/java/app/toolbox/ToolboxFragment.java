/*
 * Shows the toolbox: a RecyclerView of tools in a user-chosen order and in grid or list form, with
 * both choices kept in the default SharedPreferences. onCreate builds allTools, the fixed
 * catalogue, and onViewCreated turns the saved order string into tools, the same items picked by
 * the saved positions. tools is shared by reference with ToolAdapter and is reordered in place by
 * ToolReorderCallback, which saves the new order; a ChangeLayout fragment result switches the
 * layout through setupLayout.
 */
package app.toolbox;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelix.calc.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ToolboxFragment extends Fragment
{
    /**
     * The current display order; this is the same list object that the adapter reads.
     */
    public ArrayList<ToolItem> tools;
    public RecyclerView toolsView;
    public ToolAdapter toolAdapter;
    public SharedPreferences prefs;
    public boolean gridLayout;
    /**
     * The catalogue in fixed positions 0 to 17; the saved order refers to these positions, not to
     * ToolItem ids.
     */
    public ArrayList<ToolItem> allTools;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ArrayList<ToolItem> list = new ArrayList<>();
        // List position and id differ for some entries: position 1 holds id 17 and position 17
        // holds id 14, so the two must not be mixed up.
        list.add(new ToolItem(0, "Scientific Calculator", this.getResources().getDrawable(2131231109, this.requireContext().getTheme())));
        list.add(new ToolItem(17, this.getString(2131886084), this.getResources().getDrawable(2131231141, this.requireContext().getTheme())));
        list.add(new ToolItem(1, this.getString(2131886211), this.getResources().getDrawable(2131230910, this.requireContext().getTheme())));
        list.add(new ToolItem(2, "Savings, Investment, Loan, VAT", this.getResources().getDrawable(2131230931, this.requireContext().getTheme())));
        list.add(new ToolItem(3, this.getString(2131886205), this.getResources().getDrawable(2131230900, this.requireContext().getTheme())));
        list.add(new ToolItem(4, this.getString(2131886152), this.getResources().getDrawable(2131230851, this.requireContext().getTheme())));
        list.add(new ToolItem(5, "Discount, Unit price", this.getResources().getDrawable(2131231112, this.requireContext().getTheme())));
        list.add(new ToolItem(6, this.getString(2131886239), this.getResources().getDrawable(2131230905, this.requireContext().getTheme())));
        list.add(new ToolItem(7, "Percentage", this.getResources().getDrawable(2131231083, this.requireContext().getTheme())));
        list.add(new ToolItem(8, "Tips Calculator", this.getResources().getDrawable(2131231136, this.requireContext().getTheme())));
        list.add(new ToolItem(9, this.getString(2131886526), this.getResources().getDrawable(2131231098, this.requireContext().getTheme())));
        list.add(new ToolItem(10, this.getString(2131886080), this.getResources().getDrawable(2131230940, this.requireContext().getTheme())));
        list.add(new ToolItem(11, this.getString(2131886567), this.getResources().getDrawable(2131231122, this.requireContext().getTheme())));
        list.add(new ToolItem(12, this.getString(2131886491), this.getResources().getDrawable(2131230935, this.requireContext().getTheme())));
        list.add(new ToolItem(13, this.getString(2131886520), this.getResources().getDrawable(2131230850, this.requireContext().getTheme())));
        list.add(new ToolItem(15, "Fuel Cost", this.getResources().getDrawable(2131230937, this.requireContext().getTheme())));
        list.add(new ToolItem(16, "World Time", this.getResources().getDrawable(2131231151, this.requireContext().getTheme())));
        list.add(new ToolItem(14, "Ovulation Tracker", this.getResources().getDrawable(2131231084, this.requireContext().getTheme())));
        this.allTools = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_toolbox, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
        // Grid is the default when no layout preference has been saved.
        this.gridLayout = this.prefs.getBoolean("GridLayout", true);
        FragmentManager manager = this.getParentFragmentManager();
        LifecycleOwner owner = this.getViewLifecycleOwner();
        if (owner == null)
        {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // The listener is tied to the view's lifecycle owner, so FragmentManager drops it with the
        // view, and it is registered again on each onViewCreated.
        manager.setFragmentResultListener("ChangeLayout", owner, new LayoutChangeListener(this));
        // The default lists all 18 positions in catalogue order.
        String string = this.prefs.getString("order", "0/1/2/3/4/5/6/7/8/9/10/11/12/13/14/15/16/17");
        // Strings with and without a trailing slash, as written by onMove and by the join below,
        // give the same entries.
        ArrayList list = new ArrayList(Arrays.asList(string.split("/")));
        // A saved order shorter than the catalogue keeps its entries and appends the missing tail
        // positions, so 16 saved entries get 16 and 17 added, and the extended order is saved.
        if (list.size() < this.allTools.size())
        {
            for (int i = list.size(); i < this.allTools.size(); i++)
                list.add(String.valueOf(i));

            String s = TextUtils.join("/", list);
            SharedPreferences.Editor editor1 = this.prefs.edit();
            editor1.putString("order", s);
            editor1.apply();
        }
        else if (list.size() > this.allTools.size())
        {
            // A longer saved order cannot be mapped onto the catalogue, so it is replaced by the
            // default, and the default is saved.
            list = new ArrayList(Arrays.asList("0/1/2/3/4/5/6/7/8/9/10/11/12/13/14/15/16/17".split("/")));
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("order", "0/1/2/3/4/5/6/7/8/9/10/11/12/13/14/15/16/17");
            editor.apply();
        }
        this.tools = new ArrayList<>();

        for (Object id : list)
        {
            // Each entry must be an integer below allTools.size(); otherwise parseInt throws
            // NumberFormatException or get throws IndexOutOfBoundsException.
            int idx = Integer.parseInt((String) id);
            this.tools.add(this.allTools.get(idx));
        }
        // toolsView must be set before setupLayout, which attaches the adapter to it.
        this.toolsView = this.requireView().findViewById(R.id.tools_list);
        this.setupLayout(this.gridLayout);
        (new ItemTouchHelper(new ToolReorderCallback(this, 0))).attachToRecyclerView(this.toolsView);
    }

    public void setupLayout(boolean grid)
    {
        // A new adapter is built on each call because grid mode is fixed per ToolAdapter;
        // toolAdapter is replaced so that ToolReorderCallback notifies the current one.
        this.toolAdapter = new ToolAdapter(this.tools, grid, new LayoutChangeListener(this));
        RecyclerView recyclerView = this.toolsView;
        LinearLayoutManager lm;
        if (grid)
        {
            // Grid mode uses three columns; GridLayoutManager is a LinearLayoutManager, so one
            // variable holds either.
            lm = new GridLayoutManager(this.getContext(), 3);
        } else
        {
            lm = new LinearLayoutManager(this.getContext());
        }
        recyclerView.setLayoutManager(lm);
        ToolAdapter adapter = this.toolAdapter;
        this.toolsView.setAdapter(adapter);
    }
}
