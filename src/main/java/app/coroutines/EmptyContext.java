/*
 * Context with no elements, shared as the EMPTY instance. get finds nothing, fold returns the
 * initial value untouched, plus returns the other context, and minusKey returns itself.
 * ContextFolder detects an emptied context by comparing with == against EMPTY, so results from
 * this class must be that same instance.
 */
package app.coroutines;

import java.io.Serializable;

import functions.Operation;

import checks.Checks;

public final class EmptyContext implements ExecutionContext, Serializable {
    public static final EmptyContext EMPTY = new EmptyContext();

    @Override
    public ContextElement get(Key key) {
        Checks.requireNonNull(key, "key");
        return null;
    }

    @Override
    public Object fold(Object initial, Operation operation) {
        return initial;
    }

    @Override
    public ExecutionContext plus(ExecutionContext context) {
        Checks.requireNonNull(context, "context");
        return context;
    }

    @Override
    public ExecutionContext minusKey(Key key) {
        Checks.requireNonNull(key, "key");
        return this;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

}
