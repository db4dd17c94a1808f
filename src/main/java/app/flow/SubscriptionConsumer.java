/*
 * Single-method interface that receives a Subscriber through accept.
 */
package app.flow;

import core.Subscriber;

public interface SubscriptionConsumer {
    void accept(Subscriber subscriber);
}
