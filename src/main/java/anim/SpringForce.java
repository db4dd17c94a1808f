/*
 * Computes the closed-form motion of a damped harmonic oscillator: from a position, a velocity and
 * elapsed milliseconds it returns the new position and velocity, measured toward finalPosition.
 * Constants that depend on frequency and damping are derived once on the first call, and
 * dampingRatio picks the overdamped, critically damped or underdamped formula. Results go into one
 * PositionVelocity that each call overwrites, so callers must read it before calling again.
 */
package anim;

// Damped spring model that advances position and velocity over a time step
public final class SpringForce {
    public double dampedFrequency;
    public double naturalFrequency;
    /**
     * Read by the frame dispatcher: motion counts as settled only when speed is below
     * velocityThreshold and the distance to finalPosition is below positionThreshold.
     */
    public double velocityThreshold;
    public double positionThreshold;
    public double negativeRoot;
    public double positiveRoot;
    public double dampingRatio;
    public boolean initialized;
    public final PositionVelocity springState;

    public double finalPosition;

    public SpringForce(float f) {
        // Defaults are a natural frequency of √1500 ≈ 38.73 rad/s and damping 0.5, which is
        // underdamped, so the spring overshoots before settling.
        this.naturalFrequency = Math.sqrt(1500.0d);
        this.dampingRatio = 0.5d;
        this.initialized = false;
        this.springState = new PositionVelocity();
        this.finalPosition = f;
    }

    public final PositionVelocity updateValues(double d, double d2, long j) {
        double dPow;
        double dVelocity;
        // Derived constants are cached here; initialized is never cleared in this class, so later
        // changes to dampingRatio or naturalFrequency keep the values computed first.
        if (!this.initialized) {
            if (this.finalPosition == Double.MAX_VALUE) {
                throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
            }
            double d6 = this.dampingRatio;
            // Overdamped roots are −ζω ± ω√(ζ²−1); the underdamped case uses ωd = ω√(1−ζ²), which
            // for the defaults is 38.73 × 0.866 ≈ 33.54.
            if (d6 > 1.0d) {
                double d7 = this.naturalFrequency;
                this.positiveRoot = Math.sqrt((d6 * d6) - 1.0d) * d7 + (-d6) * d7;
                double d8 = this.dampingRatio;
                double d9 = this.naturalFrequency;
                this.negativeRoot = (-d8) * d9 - Math.sqrt((d8 * d8) - 1.0d) * d9;
            } else if (d6 >= 0.0d && d6 < 1.0d) {
                double d11 = this.naturalFrequency;
                this.dampedFrequency = Math.sqrt(1.0d - (d6 * d6)) * d11;
            }
            this.initialized = true;
        }
        // Milliseconds become seconds, so 16 ms is 0.016, and the position is taken relative to
        // the target so every formula decays toward zero.
        double d12 = j / 1000.0d;
        double d13 = d - this.finalPosition;
        double d14 = this.dampingRatio;
        if (d14 > 1.0d) {
            // Overdamped
            double d15 = this.negativeRoot;
            double d16 = this.positiveRoot;
            double d18 = d13 - ((d15 * d13) - d2) / (d15 - d16);
            double d17 = ((d13 * d15) - d2) / (d15 - d16);
            double dNeg = Math.pow(2.718281828459045d, d15 * d12) * d18;
            dPow = Math.pow(2.718281828459045d, this.positiveRoot * d12) * d17 + dNeg;
            double d19 = this.negativeRoot;
            double dNegVelocity = Math.pow(2.718281828459045d, d19 * d12) * (d18 * d19);
            double d20 = this.positiveRoot;
            dVelocity = Math.pow(2.718281828459045d, d20 * d12) * (d17 * d20) + dNegVelocity;
        } else if (d14 == 1.0d) {
            // Critically damped
            double d19 = this.naturalFrequency;
            double d20 = (d19 * d13) + d2;
            double d21 = (d20 * d12) + d13;
            dPow = Math.pow(2.718281828459045d, (-d19) * d12) * d21;
            double d22 = Math.pow(2.718281828459045d, (-this.naturalFrequency) * d12) * d21;
            double d23 = this.naturalFrequency;
            dVelocity = Math.pow(2.718281828459045d, (-d23) * d12) * d20 + d22 * (-d23);
        } else {
            // Underdamped
            double d24 = 1.0d / this.dampedFrequency;
            double d25 = this.naturalFrequency;
            double d26 = ((d14 * d25 * d13) + d2) * d24;
            double dPow2 = Math.pow(2.718281828459045d, (-d14) * d25 * d12);
            double dCos = Math.cos(this.dampedFrequency * d12) * d13;
            dPow = ((Math.sin(this.dampedFrequency * d12) * d26) + dCos) * dPow2;
            double d27 = this.naturalFrequency;
            double d28 = this.dampingRatio;
            double dPow3 = Math.pow(2.718281828459045d, (-d28) * d27 * d12);
            double d29 = this.dampedFrequency;
            double dSin = Math.sin(d29 * d12) * ((-d29) * d13);
            double d30 = this.dampedFrequency;
            dVelocity = ((Math.cos(d30 * d12) * (d26 * d30)) + dSin) * dPow3 + (-d27) * dPow * d28;
        }
        // The target is added back to turn the displacement into an absolute position.
        this.springState.value = (float) (dPow + this.finalPosition);
        this.springState.velocity = (float) dVelocity;
        return this.springState;
    }
}
