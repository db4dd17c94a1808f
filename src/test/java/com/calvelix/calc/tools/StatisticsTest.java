/*
 * Robolectric tests of the statistics screen, whose inputs are rows of a RecyclerView and whose
 * results are separate TextViews. The screen starts with two rows; the add button appends one and
 * a swipe removes one. enter() and scrollTo() lay the list out before reaching a row, because a
 * row's view holder exists only once it has been bound. enter() also idles the main looper so the
 * recomputation runs before the assertions.
 */
package com.calvelix.calc.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdsRepository;

import app.toolbox.ToolReorderCallback;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics over the rows of whole numbers, recomputed on every edit. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private StatisticsActivity activity;
    private RecyclerView rows;

    @Before
    public void open() {
        AdsRepository.baseUrl = ToolScreens.noServer();
        activity = Robolectric.buildActivity(StatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class)).setup().get();
        rows = activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void twoRowsThenAnAddedOne() {
        enter(0, "4");
        enter(1, "6");
        assertEquals("2", text(R.id.gcd_view));
        assertEquals("12", text(R.id.lcm_view));
        assertEquals("10", text(R.id.sum_view));
        assertEquals("5", text(R.id.mean_view));
        // The geometric mean is √(4 × 6) = √24, shown to 15 significant digits.
        assertEquals("4.89897948556636", text(R.id.geo_mean_view));
        // The mean is 5 and the deviations are −1 and +1, so (1 + 1) ÷ 2 = 1: the divisor is the
        // count of values, not the count minus one.
        assertEquals("1", text(R.id.variance_view));
        assertEquals("1", text(R.id.std_dev_view));

        activity.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        enter(2, "8");
        // With 8 added, lcm(4, 6, 8) = 24, the sum is 18 and the mean is 18 ÷ 3 = 6.
        assertEquals("24", text(R.id.lcm_view));
        assertEquals("18", text(R.id.sum_view));
        assertEquals("6", text(R.id.mean_view));

        // a swipe takes the added row away again (the first two rows cannot be swiped)
        new ToolReorderCallback(activity, 1).onSwiped(rows.findViewHolderForAdapterPosition(2), ItemTouchHelper.LEFT);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The sum falls back to 4 + 6 once row 2 is gone, so a removal also recomputes.
        assertEquals("10", text(R.id.sum_view));
    }

    @Test
    public void emptyRowsAreLeftOut() {
        enter(1, "7");
        // Row 0 is left empty, so 7 is the only value and is its own gcd and mean.
        assertEquals("7", text(R.id.gcd_view));
        assertEquals("7", text(R.id.mean_view));
        enter(1, "");
        // With no value left, every result is blanked rather than set to zero.
        assertEquals("", text(R.id.gcd_view));
        assertEquals("", text(R.id.sum_view));
    }

    /** Rows that scroll out and back keep their values and are counted once. */
    @Test
    public void thirtyRowsScrolledToTheEndAndBack() {
        // 28 clicks on top of the two starting rows give 30 rows.
        for (int i = 2; i < 30; i++) activity.findViewById(R.id.add_btn).performClick();
        for (int i = 0; i < 30; i++) scrollTo(i).setText(String.valueOf(i + 1));
        scrollTo(0);
        // 1 + 2 + … + 30 = 30 × 31 ÷ 2 = 465 and 465 ÷ 30 = 15.5; a row that was counted twice or
        // lost when recycled would change both.
        assertEquals("465", text(R.id.sum_view));
        assertEquals("15.5", text(R.id.mean_view));
    }

    /** The row's input, scrolled into a list a few rows high. */
    private TextView scrollTo(int row) {
        rows.scrollToPosition(row);
        // A 320×200 list holds only a few rows, so scrolling rebinds recycled holders to other
        // positions.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 200);
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_input);
    }

    private void enter(int row, String value) {
        // A zero measure spec is unspecified, and the large layout that follows binds the rows the
        // tests use so their holders can be found.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView input = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_input);
        input.setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
