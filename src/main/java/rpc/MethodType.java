/*
 * Lists the call shapes by which sides stream, plus an UNKNOWN case.
 */
package rpc;

public enum MethodType {
    UNARY,
    CLIENT_STREAMING,
    SERVER_STREAMING,
    BIDI_STREAMING,
    UNKNOWN
}
