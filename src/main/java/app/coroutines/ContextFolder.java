/*
 * Two-argument operation used when folding over context elements, with its behaviour chosen by
 * kind. Kind 0 builds a comma-separated string of the elements. Any other kind merges each element
 * into an accumulated ExecutionContext.
 */
package app.coroutines;

import functions.Operation;

import checks.Checks;

public final class ContextFolder implements Operation {
    public final int kind;
    public ContextFolder (int kind) {
        this.kind = kind;
    }
    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                String acc = (String)first;
                ContextElement element = (ContextElement)second;
                Checks.requireNonNull(acc, "acc");
                Checks.requireNonNull(element, "element");
                // Starting from "", the first element A gives "A", and a second element B gives
                // "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: break;
        }
        CoroutineContextFold: {
        }
        ExecutionContext acc = (ExecutionContext)first;
        ContextElement element = (ContextElement)second;
        Checks.requireNonNull(acc, "acc");
        Checks.requireNonNull(element, "element");
        // Removing any element with the same key first means the new element replaces it instead
        // of appearing twice.
        ExecutionContext remaining = acc.minusKey(element.getKey());
        // When nothing else remains, the element alone is the result, with no JoinedContext
        // wrapper.
        if (remaining == EmptyContext.EMPTY) {
            return element;
        } else {
            // the element stored under ElementKey always ends up in the outer position
            ContextKey interceptor = (ContextKey)remaining.get(ElementKey.INSTANCE);
            if (interceptor == null) {
                return new JoinedContext(element, remaining);
            } else {
                return ((remaining = remaining.minusKey(ElementKey.INSTANCE)) == EmptyContext.EMPTY)
                        ? new JoinedContext(interceptor, element)
                        : new JoinedContext(interceptor, new JoinedContext(element, remaining));
            }
        }
    }
}
