/*
 * Empty interface declaring no members, usable as a type tag.
 */
package rpc;

public interface Marker {}
