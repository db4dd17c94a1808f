/*
 * Abstract source of calls: it reports its authority and opens one StreamContext for each method
 * call.
 */
package rpc;

public abstract class Channel {
    public abstract String getAuthority();

    public abstract StreamContext newCall(CallMethod method, CallSettings settings);
}
