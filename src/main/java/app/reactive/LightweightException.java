/*
 * Throwable whose fillInStackTrace returns itself without recording a trace, so creating one is
 * cheap.
 */
package app.reactive;

public final class LightweightException extends Throwable {
    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        return this;
    }

    public LightweightException(String str) {
        super(str);
    }
}
