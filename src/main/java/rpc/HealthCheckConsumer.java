/*
 * Wraps a name and a kind code. The name is the text the span filter matches and the message of
 * the exception from unsupported(), while the kind chooses the toString form.
 */
package rpc;

import android.text.TextUtils;
import errors.CodeException;
import provider.ValueSource;
import text.SpanCallback;
import text.SpanInfo;

public final class HealthCheckConsumer implements ValueSource, SpanCallback {
    public final int kind;
    public final String name;

    public HealthCheckConsumer() {
        this.kind = 1;
        this.name = "internal:health-check-consumer-listener";
    }

    @Override
    public Object self() {
        return this;
    }

    @Override
    public final boolean filterHealthCheck(CharSequence charSequence, int start, int end, SpanInfo info) {
        // Returns true and leaves flags alone when the span text differs from the name. On a match
        // it keeps the low two flag bits, sets the 4 bit and clears the rest, so flags 11 become
        // 7.
        if (!TextUtils.equals(charSequence.subSequence(start, end), this.name)) {
            return true;
        }
        info.flags = (info.flags & 3) | 4;
        return false;
    }

    @Override
    public Object unsupported() {
        throw new CodeException(this.name, 5);
    }

    @Override
    public final String toString() {
        // Kinds 0 and 1 give the bare name and kind 2 gives "<name>". Any other kind, such as 5
        // from the one-argument constructor, falls back to Object.toString.
        switch (this.kind) {
            case 0:
                return this.name;
            case 1:
                return this.name;
            case 2:
                StringBuilder builder = new StringBuilder("<");
                builder.append(this.name);
                builder.append(">");
                return builder.toString();
            default:
                return super.toString();
        }
    }

    public HealthCheckConsumer(String str, int kind) {
        this.kind = kind;
        this.name = str;
    }

    public HealthCheckConsumer(String str) {
        this.kind = 5;
        str.getClass();
        this.name = str;
    }
}
