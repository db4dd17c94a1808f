/*
 * Abstract entry that exposes an enabled flag, a priority and a lookup of named options.
 */
package rpc;

public abstract class PrioritizedEntry {
    public abstract Option lookupOption(String str);

    public abstract boolean isEnabled();

    public abstract int priority();
}
