/*
 * Handle with two operations: cancel, and request taking a long argument.
 */
package app.flow;

public interface Subscription {
    void cancel();

    void request(long j);
}
