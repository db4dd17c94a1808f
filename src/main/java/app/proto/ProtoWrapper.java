/*
 * Passes the given default instance straight to the v_2 constructor and adds nothing else.
 */
package app.proto;

import com.google.protobuf.v_2;
import com.google.protobuf.x_2;

public final class ProtoWrapper extends v_2 {

    public ProtoWrapper(x_2 defaultInstance) {
        super(defaultInstance);
    }
}
