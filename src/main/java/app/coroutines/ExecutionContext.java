/*
 * Keyed collection of context elements, supporting lookup, folding, removal by key, and
 * combination with another context.
 */
package app.coroutines;

import functions.Operation;

public interface ExecutionContext {
    ContextElement get(Key key);

    Object fold(Object initial, Operation operation);

    ExecutionContext minusKey(Key key);

    ExecutionContext plus(ExecutionContext context);

}
