/*
 * Builds an Extras of kind 5 and puts into its own values every entry of another Extras; the int
 * constructor seeds from ExtrasDefault.DEFAULT.
 */
package app.extras;

import viewmodel.Extras;

public final class MutableExtras extends Extras {

    public MutableExtras(Extras initialExtras) {
        super(5);

        this.values.putAll(initialExtras.values);
    }

    public MutableExtras(int kind) {


        this(ExtrasDefault.DEFAULT);
    }
}
