/*
 * Holds one ScaleFactory, created at class load and shared through a static field.
 */
package ui.provider;

import factory.ScaleFactory;

public abstract class DefaultHolder {
    public static final ScaleFactory instance =new ScaleFactory();

}
