package app.main;

import com.calvelix.calc.main.toolbox.functions.equation.EquationActivity;
import com.calvelix.calc.main.toolbox.functions.finance.FinanceActivity;
import com.calvelix.calc.main.toolbox.functions.fraction.FractionActivity;
import com.calvelix.calc.main.toolbox.functions.random.RandomNumberActivity;
import com.calvelix.calc.main.toolbox.functions.shopping.ShoppingActivity;
import com.calvelix.calc.main.toolbox.functions.time.DateRangeActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Sets up the tabs of a toolbox screen from parallel arrays of titles and icons.
 * The {@code kind} identifier selects the screen.
 */
public final class ToolboxEntry implements TabLayoutMediator.TabConfigurationStrategy {
    public final String[] titles;
    public final int[] iconIds;
    public final int kind;

    /**
     * Keeps the caller's arrays as given. titles and iconIds are read at the same position, so
     * both need at least one entry per tab.
     */
    public ToolboxEntry(final int kind, final String[] titles, final int[] iconIds) {
        this.kind = kind;
        this.titles = titles;
        this.iconIds = iconIds;
    }

    /** Sets the title and icon of the tab at the given position. */
    @Override
    public final void onConfigureTab(final TabLayout.Tab tab, final int position) {
        int defTab;
        // Reads the static field of the screen class that belongs to this kind.
        switch (kind) {
            case 0: defTab = EquationActivity.defaultTab; break;
            case 1: defTab = FinanceActivity.defaultTab; break;
            case 2: defTab = FractionActivity.defaultTab; break;
            case 3: defTab = RandomNumberActivity.defaultTab; break;
            case 4: defTab = ShoppingActivity.defaultTab; break;
            // Any kind other than 0 to 4, negative values included, falls to the date range
            // screen.
            default: defTab = DateRangeActivity.defaultTab; break;
        }
        // position must be a valid index into both arrays, or an ArrayIndexOutOfBoundsException is
        // thrown.
        tab.setText(titles[position]);
        tab.setIcon(iconIds[position]);
    }
}
