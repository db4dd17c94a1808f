/*
 * Converts values to text and back.
 */
package rpc;

public interface ValueConverter {
    Object fromText(String str);

    String toText(Object obj);
}
