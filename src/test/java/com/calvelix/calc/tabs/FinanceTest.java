/*
 * Exercises the finance tool's four tabs: savings with interest, the rate of return between two
 * dates, the loan instalment and VAT. Each test sets a page's inputs and reads the labels, or the
 * pie chart, that the page updates. Text changes recompute at once. Spinner selections need the
 * main looper idled before the next input is typed, or the new selection has not yet taken effect.
 */
package com.calvelix.calc.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Spinner;

import app.ui.LoanFragment;
import app.ui.VatFragment;
import app.ui.InterestCalculatorFragment;
import app.ui.ReturnRateFragment;

import com.calvelix.calc.main.toolbox.functions.finance.FinanceActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    /** The term counts years, compounded or simple; a term that is not whole is not taken. */
    @Test
    public void savingsOverTheTermInYears() {
        try (ActivityController<FinanceActivity> c = TabScreens.open(FinanceActivity.class)) {
            InterestCalculatorFragment f = TabScreens.tab(c.get(), 0);
            // The savings total is read from the pie chart's centre text, not from a label.
            PieChart chart = (PieChart) f.binding.chart;
            f.principalInput.setText("1000");
            f.rateInput.setText("12");
            f.yearsInput.setText("1");
            // monthly: 1000 × 1.01^12
            assertTrue(chart.getCenterText().toString(), chart.getCenterText().toString().startsWith("Total: 1126.825"));

            ((Spinner) f.binding.spinner).setSelection(3);
            // Lets the spinner's selection take effect before the term is typed; at position 3 two
            // years give yearly compounding, 1000 × 1.12² = 1254.4.
            TabScreens.idle();
            f.yearsInput.setText("2");
            assertEquals("Total: 1254.4", chart.getCenterText().toString());

            ((Spinner) f.binding.spinner).setSelection(4);
            // At position 4 the page recomputes with the term already typed: 1000 × (1 + 0.12 × 2)
            // = 1240, simple interest.
            TabScreens.idle();
            assertEquals("Total: 1240", chart.getCenterText().toString());

            // 1.5 is not taken as a term, so the page keeps the previous total of 1240.
            f.yearsInput.setText("1.5");
            assertEquals("Total: 1240", chart.getCenterText().toString());
        }
    }

    /** The Savings result reaches the screen through the chart: the total in its centre, an arc a slice. */
    @Test
    public void savingsTotalIsDrawnByTheChart() {
        try (ActivityController<FinanceActivity> c = TabScreens.open(FinanceActivity.class)) {
            InterestCalculatorFragment f = TabScreens.tab(c.get(), 0);
            ((Spinner) f.binding.spinner).setSelection(3);
            f.principalInput.setText("1000");
            f.rateInput.setText("12");
            f.yearsInput.setText("2");
            // One idle after all the inputs, so the selection and the text are both applied and
            // the chart is laid out before it is drawn.
            TabScreens.idle();
            PieChart chart = (PieChart) f.binding.chart;
            // The bitmap matches the chart's laid-out size; drawing into it records the text and
            // arcs on the shadow canvas.
            Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
            chart.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            // The first text drawn is the centre text holding the total.
            assertEquals("Total: 1254.4", drawn.getDrawnTextEvent(0).text);
            // Two arcs are drawn, one per slice.
            assertEquals(2, drawn.getArcPaintHistoryCount());
            // interest 254.4 and principal 1000 of 1254.4, in the data set's colours
            assertEquals(73.0, drawn.getDrawnArc(0).sweepAngle, 0.1);
            // The slices take the data set's colours in order, so the second arc, the principal,
            // is drawn in MATERIAL_COLORS[1].
            assertEquals(ColorTemplate.MATERIAL_COLORS[1], drawn.getDrawnArc(1).paint.getColor());
        }
    }

    /** 100 to 110 over 182 days is 21.06% a year; dates less than a day apart show no rate. */
    @Test
    public void annualReturn() {
        try (ActivityController<FinanceActivity> c = TabScreens.open(FinanceActivity.class)) {
            ReturnRateFragment f = TabScreens.tab(c.get(), 1);
            f.initialInput.setText("100");
            f.finalInput.setText("110");
            // both dates start at "now"
            assertEquals("", f.annualRateView.getText().toString());

            // The date field is assigned directly; setting the button text afterwards is the
            // change the page recomputes on.
            f.endDate = new Date(f.startDate.getTime() + TimeUnit.HOURS.toMillis(5));
            f.endDateButton.setText("later today");
            // Five hours is less than a day, so there is still no annual rate.
            assertEquals("", f.annualRateView.getText().toString());

            f.endDate = new Date(f.startDate.getTime() + TimeUnit.DAYS.toMillis(182));
            f.endDateButton.setText("in 182 days");
            // (110 - 100) / 100 = 10.00%.
            assertEquals("Return: 10.00%", f.simpleRateView.getText().toString());
            // 1.10^(365 / 182) - 1 ≈ 1.2106 - 1, which is 21.06%.
            assertEquals("Annual return: 21.06%", f.annualRateView.getText().toString());
        }
    }

    /** 10000 at 5% over 5 years: 188.71 a month; an empty term clears the results. */
    @Test
    public void loanInstalment() {
        try (ActivityController<FinanceActivity> c = TabScreens.open(FinanceActivity.class)) {
            LoanFragment f = TabScreens.tab(c.get(), 2);
            f.amountInput.setText("10000");
            f.rateInput.setText("5");
            f.lastInput.setText("5");
            // With r = 5% / 12 ≈ 0.0041667 and 60 months: 10000 × r / (1 - (1 + r)^-60) ≈ 188.71.
            assertEquals("188.71", f.paymentLabel.getText().toString());
            // 188.71 × 60 = 11322.6 paid in all, of which 11322.6 - 10000 = 1322.6 is interest.
            assertEquals("11322.6", f.totalLabel.getText().toString());
            assertEquals("1322.6", f.interestLabel.getText().toString());

            f.lastInput.setText("");
            // An empty term clears the payment instead of leaving the old value.
            assertEquals("", f.paymentLabel.getText().toString());
        }
    }

    /** 200 net at 20%: 40 VAT, 240 gross. */
    @Test
    public void vat() {
        try (ActivityController<FinanceActivity> c = TabScreens.open(FinanceActivity.class)) {
            VatFragment f = TabScreens.tab(c.get(), 3);
            f.amountInput.setText("200");
            f.lastInput.setText("20");
            // 200 × 20 / 100 = 40 VAT, and 200 + 40 = 240 gross.
            assertEquals("40", f.vatLabel.getText().toString());
            assertEquals("240", f.grossLabel.getText().toString());
        }
    }
}
