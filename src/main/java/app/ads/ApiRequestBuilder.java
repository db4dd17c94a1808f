/*
 * Joins a base address and a path into an OkHttp request URL, with no separator added between
 * them.
 */
package app.ads;

import okhttp3.Request;

/** Base of the app's small value classes, and the URL step its network threads share. */
public abstract class ApiRequestBuilder {
    /** Points the request at base + path. */
    public static void setUrl(String base, String path, StringBuilder url, Request.Builder builder) {
        // url is appended to, not reset, so any text already in it ends up in front of base.
        url.append(base);
        url.append(path);
        builder.url(url.toString());
    }
}
