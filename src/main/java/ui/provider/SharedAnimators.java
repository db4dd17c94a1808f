/*
 * Sets the two spring animation fields once, during class initialization, by handing holder
 * callables to InstanceHooks.create.
 */
package ui.provider;

import hooks.InstanceHooks;
import motion.SpringAnimation;

import factory.ConstantsHolder;

// Shared instances created from the holder callables when the class loads
public abstract class SharedAnimators {
    public static final SpringAnimation springFast;
    public static final SpringAnimation springSlow;

    static {
        // Calls run in the order 3, 0, 1, 2; only the results for 0 and 1 are kept.
        InstanceHooks.create(new HolderCallable(3));
        springFast = InstanceHooks.create(new HolderCallable(0));
        springSlow = InstanceHooks.create(new HolderCallable(1));
        int i = ConstantsHolder.value;
        InstanceHooks.create(new HolderCallable(2));
    }
}
