/*
 * Holds one InterpolatorFactory, created at class load and shared through a static field.
 */
package ui.provider;

import factory.InterpolatorFactory;

public abstract class MathHolder {
    public static final InterpolatorFactory instance = new InterpolatorFactory();

}
