/*
 * Converts values to bytes and back, as AsciiMetadataKey does when it stores and parses values.
 */
package rpc;

public interface Marshaller {
    Object fromBytes(byte[] bytes);

    byte[] toBytes(Object obj);
}
