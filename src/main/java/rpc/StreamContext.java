/*
 * Abstract call context that declares lifecycle, logging, header, payload and result methods, plus
 * the address groups and attributes of its transport. The three keys name the transport attributes
 * for local address, remote address and SSL session.
 */
package rpc;

import java.util.List;

import base.Preconditions;
import net.HeaderBlock;

public abstract class StreamContext {
    public static final AttributeKey LOCAL_ADDR_KEY = new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_LOCAL_ADDR");
    public static final AttributeKey REMOTE_ADDR_KEY = new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_REMOTE_ADDR");
    public static final AttributeKey SSL_SESSION_KEY = new AttributeKey("io.grpc.Grpc.TRANSPORT_ATTR_SSL_SESSION");

    public AddressGroup getSingleGroup() {
        // Meant for contexts with exactly one address group. The check's condition holds only for
        // a non-null list of size one, and the first element is then returned.
        List groups = getGroups();
        Preconditions.checkState(groups, "%s does not have exactly one group", groups != null && groups.size() == 1);
        return (AddressGroup) groups.get(0);
    }

    public abstract void logError(String str, Throwable th);

    public abstract List getGroups();

    public abstract IdentityMapHolder getAttributes();

    public abstract StreamContext getParent();

    public abstract Object getId();

    public abstract String getName();

    public abstract void start();

    public abstract void logMessage(int i, String str);

    public abstract void logFormatted(int i, String str, Object... args);

    public abstract void close();

    public abstract void flush();

    public abstract void cancel();

    public abstract void setHeaders(HeaderBlock headers);

    public abstract void finish();

    public abstract void sendPayload(Payload payload);

    public abstract void sendPayloadWithMetadata(Payload payload, Metadata metadata);

    public abstract void setResult(Result result);

    public abstract void setItems(List list);
}
