package calc;

import com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity;

import java.util.function.DoubleBinaryOperator;

public final class MultiplyDoubles implements DoubleBinaryOperator {
    @Override // java.util.function.DoubleBinaryOperator
    public final double applyAsDouble(double d, double d2) {
        int i = StatisticsActivity.DEFAULT_VALUE;
        return d * d2;
    }
}
