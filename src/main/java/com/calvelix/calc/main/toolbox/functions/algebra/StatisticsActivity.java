/*
 * Computes GCD, LCM, sum, arithmetic, geometric, harmonic and root-mean-square means, variance and
 * standard deviation of a list of integer inputs, and writes each result to its own TextView.
 * onCreate wires a two-column grid of inputs that starts with two EmptyValue rows, an add button,
 * drag reordering through ItemTouchHelper, and a FetchAdsThread. The static computeStatistics
 * takes the activity and the raw input list, keeps only entries accepted by StringPredicate(1),
 * and converts them to BigInteger. Most results are computed inside try blocks so a failure blanks
 * the view instead of crashing. computeVariance sets the variance view itself and returns the
 * value that the standard deviation is derived from.
 */
package com.calvelix.calc.main.toolbox.functions.algebra;

import app.overlay.CalculatorTextWatcher;

import app.ads.FragmentClickListener;

import android.icu.math.BigDecimal;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelix.calc.R;

import app.calc.StringPredicate;

import app.toolbox.ToolReorderCallback;

import app.calc.sync.BaseActivity;

import calc.BigIntegerToDoubleFunction;
import calc.MultiplyDoubles;
import calc.BigIntegerAdder;
import calc.FetchAdsThread;
import calc.InputAdapter;
import calc.EmptyValue;
import calc.ToBigIntegerFunction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import format.ResultFormatter;

import app.speech.TouchFeedbackListener;

public class StatisticsActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public TextView gcdView, lcmView, varianceView, sumView, meanView, geoMeanView, harmonicView, rmsView, stdDevView;
    public final CalculatorTextWatcher itemListener = new CalculatorTextWatcher(this, 4);
    public InputAdapter resultAdapter;
    public List values;
    public final ItemTouchHelper touchHelper = new ItemTouchHelper(new ToolReorderCallback(this, 1));

    public static void computeStatistics(StatisticsActivity activity, List values) {
        // The raw list is filtered and mapped, then cast unchecked to List<BigInteger>; every
        // statistic below works on this filtered list, never on the raw inputs.
        List<BigInteger> bigIntegers = (List<BigInteger>) values.stream().filter(new StringPredicate(1)).map(new ToBigIntegerFunction()).collect(Collectors.toList());

        try {
            // An empty list makes get(0) throw, which the catch turns into a blank GCD. Example:
            // 12, 18, 30 gives gcd(12,18)=6, then gcd(6,30)=6.
            BigInteger result = bigIntegers.get(0);
            for (int i = 1; i < bigIntegers.size(); i++) {
                result = result.gcd(bigIntegers.get(i));
            }
            activity.gcdView.setText(ResultFormatter.format(result.toString()));
        } catch (Exception e) {
            activity.gcdView.setText("");
        }
        try {
            BigInteger result = bigIntegers.get(0);

            for (int i = 1; i < bigIntegers.size(); i++) {
                BigInteger i2 = bigIntegers.get(i);
                try {
                    // Folds lcm(a,b)=a*b/gcd(a,b) pairwise; 4 and 6 give 24/2=12. When both
                    // operands are zero, gcd is zero and the division throws, so the running
                    // result is reset to zero and folding continues from there.
                    result = result.multiply(i2).divide(result.gcd(i2));
                } catch (Exception e) {
                    result = BigInteger.ZERO;
                }
            }

            activity.lcmView.setText(ResultFormatter.format(result.toString()));
        } catch (Exception e) {
            activity.lcmView.setText("");
        }


        // Reducing from ZERO makes the sum of an empty list 0, so the mean below then divides by
        // zero.
        BigInteger sum = bigIntegers.stream().reduce(BigInteger.ZERO, new BigIntegerAdder());

        try {
            // ICU BigDecimal division to 10 places, half-up; 1 and 2 give 3/2=1.5000000000. A zero
            // count throws ArithmeticException and the mean is blanked.
            BigDecimal divide = new BigDecimal(sum).divide(BigDecimal.valueOf(bigIntegers.size()), 10, BigDecimal.ROUND_HALF_UP);

            // toBigDecimal converts to java.math.BigDecimal so toPlainString can print without
            // exponent notation.
            activity.meanView.setText(ResultFormatter.format(divide.toBigDecimal().toPlainString()));
        } catch (Exception e) {
            activity.meanView.setText("");
        }
        // Without this check the exponent would be 1.0/0, which is infinite, and Math.pow(1.0,
        // infinity) is NaN; an empty list shows a blank instead.
        if (!bigIntegers.isEmpty()) {
            double product = bigIntegers.stream().mapToDouble(new BigIntegerToDoubleFunction(0)).reduce(1, new MultiplyDoubles());
            try {
                // The n-th root of the product of the mapped values; the product is a double, so
                // large inputs can overflow it to infinity.
                double result = Math.pow(product, 1.0 / bigIntegers.size());
                activity.geoMeanView.setText(ResultFormatter.format(Double.toString(result)));
            } catch (Exception e) {
                activity.geoMeanView.setText("");
            }
        } else {
            activity.geoMeanView.setText("");
        }

        double reciprocalSum = bigIntegers.stream().mapToDouble(new BigIntegerToDoubleFunction(1)).sum();
        try {
            activity.harmonicView.setText(ResultFormatter.format(Double.toString(bigIntegers.size() / reciprocalSum)));
        } catch (Exception e) {
            activity.harmonicView.setText("");
        }

        double squareSum = bigIntegers.stream().mapToDouble(new BigIntegerToDoubleFunction(2)).sum();
        try {
            activity.rmsView.setText(ResultFormatter.format(Double.toString(Math.sqrt(squareSum / bigIntegers.size()))));
        } catch (Exception e) {
            activity.rmsView.setText("");
        }

        double variance = activity.computeVariance(bigIntegers);
        double stdDev = Math.sqrt(variance);
        // Unlike the other results, this line has no try block, and the variance view has already
        // been set by computeVariance.
        activity.stdDevView.setText(ResultFormatter.format(Double.toString(stdDev)));

        // An empty list blanks the sum instead of showing the 0 that the reduce would give.
        if (!bigIntegers.isEmpty()) {
            BigInteger sumValue = bigIntegers.stream().reduce(BigInteger.ZERO, new BigIntegerAdder());
            try {
                activity.sumView.setText(ResultFormatter.format(sumValue.toString()));
            } catch (Exception e) {
                activity.sumView.setText("");
            }
        } else {
            activity.sumView.setText("");
        }
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_statistics);
    }

    /**
     * Population variance computed as mean of squares minus square of mean, dividing by count, not
     * count-1. Example: 2 and 4 give mean 3, mean of squares 10, variance 10-9=1. Values are
     * turned into doubles first, so integers beyond 2^53 lose precision.
     */
    public final double computeVariance(List<BigInteger> values) {
        int count = values.size();
        double sumSqr = 0;
        double sum = 0;
        for (BigInteger value : values) {
            double v = value.doubleValue();
            sum += v;
            sumSqr += Math.pow(v, 2);
        }
        double avg = sum / count;
        double avgSqr = sumSqr / count;
        try {
            double result = avgSqr - Math.pow(avg, 2);
            varianceView.setText(ResultFormatter.format(Double.toString(result)));
            return result;
        } catch (Exception e) {
            varianceView.setText("");
        }
        return 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        gcdView = findViewById(R.id.gcd_view);
        lcmView = findViewById(R.id.lcm_view);
        meanView = findViewById(R.id.mean_view);
        geoMeanView = findViewById(R.id.geo_mean_view);
        harmonicView = findViewById(R.id.harmonic_view);
        rmsView = findViewById(R.id.rms_view);
        varianceView = findViewById(R.id.variance_view);
        stdDevView = findViewById(R.id.std_dev_view);
        sumView = findViewById(R.id.sum_view);
        findViewById(R.id.add_btn).setOnClickListener(new FragmentClickListener(this, 4));
        TouchFeedbackListener cardClickListener = new TouchFeedbackListener(findViewById(R.id.add_btn));
        findViewById(R.id.add_btn).setOnTouchListener(cardClickListener);
        // Two empty entries fill the first row of the two-column grid.
        ArrayList inputs = new ArrayList();
        inputs.add(new EmptyValue());
        inputs.add(new EmptyValue());
        resultAdapter = new InputAdapter(this, inputs, itemListener);
        recyclerView.setAdapter(resultAdapter);
        // Every row keeps its own holder, bound once: a row that scrolls away and back is not
        // emptied, nor recorded in the adapter's inputs again.
        recyclerView.setItemViewCacheSize(Integer.MAX_VALUE / 2);
        // Two columns, so inputs fill the grid left to right, row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Binds the drag-and-drop ToolReorderCallback to the grid so rows can be reordered by
        // touch.
        touchHelper.attachToRecyclerView(recyclerView);
        FetchAdsThread fetchAdsThread = new FetchAdsThread(this);
        fetchAdsThread.start();
    }
}
