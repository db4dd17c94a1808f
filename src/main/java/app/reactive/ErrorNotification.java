/*
 * Serializable wrapper around a throwable, so an error can be passed around as an ordinary value.
 */
package app.reactive;

import java.io.Serializable;

public final class ErrorNotification implements Serializable {
    public final Throwable error;

    public ErrorNotification(Throwable error) {
        this.error = error;
    }

    /**
     * Two notifications are equal when both errors are null or the errors are equal by equals.
     */
    public final boolean equals(Object object) {
        if (object instanceof ErrorNotification) {
            Throwable otherError = ((ErrorNotification) object).error;
            Throwable thisError = this.error;
            if (thisError == otherError || (thisError != null && thisError.equals(otherError))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a non-null error, or a NullPointerException is thrown.
     */
    public final int hashCode() {
        return this.error.hashCode();
    }

    public final String toString() {
        return "NotificationLite.Error[" + this.error + "]";
    }
}
