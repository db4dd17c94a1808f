/*
 * Supplies ViewPager2 with its toolbox pages. View types 0 to 5 each pick a fixed family of
 * fragments, and their page count is the length of a titles array. The ArrayList constructor sets
 * type 6 and serves the given fragments themselves. Item ids are the positions, so containsItem
 * accepts exactly the ids 0 to count−1.
 */
package app.main;

import app.ui.InterestCalculatorFragment;
import app.ui.ReturnRateFragment;
import app.ui.LoanFragment;
import app.ui.VatFragment;
import app.ui2.InputFormFragment;
import app.ui2.RangeCheckFragment;
import app.ads2.DiscountFragment;
import app.ads2.RatioFragment;
import app.datecalc.DateCalcFragment;
import app.datecalc.DateRangeFragment;
import pages.FractionCalcFragment;
import pages.FractionSimplifyFragment;
import pages.FractionDecimalFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that hosts the toolbox pages as fragments (viewpager2's {@link FragmentStateAdapter}).
 * The pages are either a fixed set picked by the view type or a given fragment list.
 */
public final class ToolboxPagerAdapter extends FragmentStateAdapter {

    /**
     * Together these fix the pages: data must be a String[] for types 0 to 5 and a List for any
     * other type, because getItemCount and createFragment cast it accordingly.
     */
    public int viewType;
    public Object data;

    /**
     * Leaves viewType at 0 and data null, so the other constructors fill both before the pager
     * asks for a count.
     */
    public ToolboxPagerAdapter(
            final FragmentManager supportFragmentManager,
            final Lifecycle lifecycle)
    {
        super(supportFragmentManager, lifecycle);
    }

    public ToolboxPagerAdapter(
            final FragmentManager supportFragmentManager,
            final Lifecycle lifecycle,
            final String[] titles,
            final int viewType)
    {
        this(supportFragmentManager, lifecycle);
        this.viewType = viewType;
        // The titles are used here only for their count; their text is not read by this class.
        data = titles;
    }

    public ToolboxPagerAdapter(final FragmentManager supportFragmentManager, final Lifecycle lifecycle, final ArrayList fragments) {
        this(supportFragmentManager, lifecycle);
        // Any type outside 0 to 5 takes the list path in both getItemCount and createFragment.
        viewType = 6;
        data = fragments;
    }

    @Override
    public final int getItemCount() {
        switch (viewType){
            case 0: return ((String[]) data).length;
            case 1: return ((String[]) data).length;
            case 2: return ((String[]) data).length;
            case 3: return ((String[]) data).length;
            case 4: return ((String[]) data).length;
            case 5: return ((String[]) data).length;
            default: return ((List<?>) data).size();
        }
    }

    @Override
    public final long getItemId(final int position) {
        // Ids equal positions, so FragmentStateAdapter matches saved fragment state by position.
        return position;
    }

    @Override
    public final boolean containsItem(final long itemId) {
        // Must agree with getItemId. For example, with three pages only ids 0, 1 and 2 are
        // reported as present.
        return itemId >= 0 && itemId < getItemCount();
    }

    @Override
    public final Fragment createFragment(final int position) {
        switch (viewType){
            // Positions past the listed cases get the last type, e.g. viewType 1 with five titles
            // gives VatFragment at positions 3 and 4.
            case 0: return position == 0 ? new TwoInputFragment() : new QuadraticFragment();
            case 1: return (position == 0 ? new InterestCalculatorFragment()
                    : position == 1 ? new ReturnRateFragment()
                    : position == 2 ? new LoanFragment() : new VatFragment());
            case 2:  return position==0?new FractionCalcFragment():position==1?new FractionSimplifyFragment():new FractionDecimalFragment();
            case 3:  return position==0?new InputFormFragment():new RangeCheckFragment();
            case 4: return position == 0 ? new DiscountFragment() : new RatioFragment();
            case 5: return position == 0 ? new DateRangeFragment() : new DateCalcFragment();
            // Returns the list element at this position as it is, cast to Fragment.
            default: return (Fragment) ((List<?>) data).get(position);
        }
    }
}
