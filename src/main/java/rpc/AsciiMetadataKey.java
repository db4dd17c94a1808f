/*
 * Binds a metadata name to a Marshaller so that Metadata can store values as bytes and parse them
 * back. It refuses names that carry the binary suffix.
 */
package rpc;

import base.Preconditions;
import format.Messages;

public final class AsciiMetadataKey extends MetadataKey {
    public final Marshaller marshaller;

    public AsciiMetadataKey(String str, boolean flag, Marshaller marshaller2) {
        super(marshaller2, str, flag);
        // Names like "trace-bin" are rejected here, because Metadata.toString prints values under
        // that suffix as base64 rather than ASCII text.
        if (str.endsWith("-bin")) {
            throw new IllegalArgumentException(Messages.format("ASCII header is named %s.  Only binary headers may end with %s", str, "-bin"));
        }
        this.marshaller = marshaller2;
    }

    @Override
    public final Object parseBytes(byte[] bytes) {
        return this.marshaller.fromBytes(bytes);
    }

    @Override
    public final byte[] serialize(Object obj) {
        byte[] bytes = this.marshaller.toBytes(obj);
        Preconditions.checkNotNull(bytes, "null marshaller.toAsciiString()");
        return bytes;
    }
}
