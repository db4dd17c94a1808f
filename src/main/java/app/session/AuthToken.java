/*
 * Value holder for a single token string whose equality, hash code and string form all come from
 * that one field.
 */
package app.session;

import P.a_2;

import com.google.android.gms.common.internal.L_2;

import java.util.Arrays;

public final class AuthToken {
    public String token;

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AuthToken)) {
            return false;
        }
        return L_2.l(this.token, ((AuthToken) obj).token);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashing a one-element array means a null token gets a fixed hash (31) instead of
        // throwing.
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override // java.lang.Object
    public final String toString() {
        a_2 toStringHelper = new a_2(this);
        toStringHelper.p(this.token, "token");
        return toStringHelper.toString();
    }
}
