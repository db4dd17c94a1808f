/*
 * Single-value enum marking completion, printed with a fixed label.
 */
package app.reactive;

public enum CompleteSignal {
    COMPLETE;

    @Override // java.lang.Enum
    public final String toString() {
        return "NotificationLite.Complete";
    }
}
