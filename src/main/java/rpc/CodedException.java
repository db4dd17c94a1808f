/*
 * Runtime exception that carries an integer code along with the usual message and cause.
 */
package rpc;

public class CodedException extends RuntimeException {
    public final int code;

    public CodedException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
        // The no-argument form always carries code 8 with the fixed missing-fields message.
        this.code = 8;
    }

    public CodedException(int i) {
        super();
        this.code = i;
    }

    public CodedException(int i, String str, Throwable th) {
        super(str, th);
        this.code = i;
    }

    public CodedException(int i, Throwable th) {
        super(th);
        this.code = i;
    }

    public CodedException(String str, int i) {
        super(str);
        this.code = i;
    }

    @Override
    public String getMessage() {
        // Code 6 replaces whatever message was passed in: new CodedException("x", 6).getMessage()
        // returns the fixed chain text, not "x".
        switch (this.code) {
            case 6:
                return "Chain of Causes for CompositeException In Order Received =>";
            default:
                return super.getMessage();
        }
    }
}
