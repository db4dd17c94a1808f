/*
 * Holds one CurveInterpolator, created at class load and shared through a static field.
 */
package ui.provider;

import factory.CurveInterpolator;

public abstract class DecimalHolder {
    public static final CurveInterpolator instance =new CurveInterpolator();

}
