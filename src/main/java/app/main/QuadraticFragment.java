/*
 * Holds the three coefficient inputs of a quadratic equation and the views for its roots and
 * discriminant, and offers solveQuadratic, which turns a, b and c into an "x1,x2" string. One
 * CalculatorTextWatcher, built with this fragment and code 8, is shared by all three inputs. The
 * watcher is attached in onCreateView and detached in onDestroyView, so it is tied to the view's
 * lifetime. The C input also gets an EditorActionHandler with code 2.
 */
package app.main;

import android.icu.math.BigDecimal;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.overlay.CalculatorTextWatcher;
import app.currency.EditorActionHandler;

import com.calvelix.calc.R;

import androidx.fragment.app.Fragment;

/** Fragment for quadratic equation solving — used by the toolbox pager adapter. */
public class QuadraticFragment extends Fragment {

    /** Solves a*x^2 + b*x + c = 0 and returns "x1,x2" or an error string. */
    public static String solveQuadratic(final QuadraticFragment fragment, final BigDecimal a, final BigDecimal b, final BigDecimal c) {
        // Computes b² − 4ac exactly in decimal. For example, a=1, b=-3, c=2 gives 9 − 8 = 1.
        final BigDecimal discriminant = b.pow(BigDecimal.valueOf(2L)).subtract(a.multiply(c).multiply(new BigDecimal(4)));

        final String result;
        // A zero a is rejected before any division by 2a is attempted.
        if (a.compareTo(BigDecimal.ZERO) == 0) {
            result = "error";
        }
        else if (discriminant.compareTo(BigDecimal.ZERO) > 0) {
            // The square root goes through double, so its precision is that of a double, then it
            // is rounded half up to 10 places. With a=1, b=-3, c=2: sqrt 1 gives x1 = (3+1)/2 and
            // x2 = (3−1)/2, reported as "2.0000000000,1.0000000000".
            final BigDecimal sqrtDisc = BigDecimal.valueOf(Math.sqrt(discriminant.doubleValue())).setScale(10, BigDecimal.ROUND_HALF_UP);
            final BigDecimal x1 = b.negate().add(sqrtDisc)
                    .divide(a.multiply(new BigDecimal(2)), 10, BigDecimal.ROUND_HALF_UP);
            final BigDecimal x2 = b.negate().subtract(sqrtDisc)
                    .divide(a.multiply(new BigDecimal(2)), 10, BigDecimal.ROUND_HALF_UP);
            // toBigDecimal converts the ICU value to java.math.BigDecimal, whose toPlainString
            // prints without exponent notation.
            result = new StringBuilder().append(x1.toBigDecimal().toPlainString()).append(",").append(x2.toBigDecimal().toPlainString()).toString();
        }
        else {
            if (discriminant.compareTo(BigDecimal.ZERO) != 0) {
                // A negative discriminant returns here, so no square root of a negative number is
                // taken.
                return "No real roots";
            }
            // A zero discriminant gives one root, reported twice, at scale 10 like the others. For
            // example, a=1, b=-2, c=1 gives root 1 in both places, and a=1, b=1, c=0.25 gives -0.5.
            final BigDecimal x = b.negate().divide(a.multiply(new BigDecimal(2)), 10, BigDecimal.ROUND_HALF_UP);
            result = new StringBuilder().append(x.toBigDecimal().toPlainString()).append(",").append(x.toBigDecimal().toPlainString()).toString();
        }
        return result;
    }

    public EditText coefficientA;
    public EditText coefficientB;
    public EditText coefficientC;
    public TextView rootsResult;
    public TextView resultView;
    public TextView discriminantResult;
    /**
     * Created once per fragment instance and shared by all three inputs, so the same object must
     * be removed from each in onDestroyView.
     */
    public final CalculatorTextWatcher textWatcher = new CalculatorTextWatcher(this, 8);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quadratic, container, false);

        coefficientA = view.findViewById(R.id.edA);
        coefficientB = view.findViewById(R.id.edB);
        coefficientC = view.findViewById(R.id.edC);
        rootsResult = view.findViewById(R.id.tvRoots);
        discriminantResult = view.findViewById(R.id.tvDisc);
        resultView = view.findViewById(R.id.tv2);

        coefficientA.addTextChangedListener(textWatcher);
        coefficientB.addTextChangedListener(textWatcher);
        coefficientC.addTextChangedListener(textWatcher);

        coefficientC.setOnEditorActionListener(new EditorActionHandler(this, 2));

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps the watcher from being called on views the fragment no longer
        // shows.
        coefficientA.removeTextChangedListener(textWatcher);
        coefficientB.removeTextChangedListener(textWatcher);
        coefficientC.removeTextChangedListener(textWatcher);
    }
}
