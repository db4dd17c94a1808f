/*
 * Holds one ConverterFactory, created at class load and shared through a static field.
 */
package ui.provider;

import factory.ConverterFactory;

public abstract class HolderProvider {
    public static final ConverterFactory instance = new ConverterFactory();
}
