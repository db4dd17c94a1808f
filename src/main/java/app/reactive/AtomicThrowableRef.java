/*
 * An AtomicReference that holds a Throwable, with nothing added.
 */
package app.reactive;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicThrowableRef extends AtomicReference<Throwable> {
}
