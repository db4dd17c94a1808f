/*
 * Static helpers that the network threads chain when building a request: a fresh client builder
 * and request builder, an empty POST body, then buildWithHeader. buildWithHeader appends the token
 * to a prefix, adds the header and builds the request, so it must be the last step. getColorAttr
 * works on its own: it resolves one of seven theme colour attributes against a Context's current
 * theme.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Small helpers the app's screens and network threads share. */
public final class AppUtils {
    /** Theme colours by index: 1 the bar colour, 6 the card surface. */
    private static final int[] COLOR_ATTRS = {
            android.R.attr.colorBackground, com.google.android.material.R.attr.colorPrimary,
            com.google.android.material.R.attr.colorPrimaryVariant, com.google.android.material.R.attr.colorSecondary,
            com.google.android.material.R.attr.colorOnPrimary, com.google.android.material.R.attr.colorOnSurface,
            com.google.android.material.R.attr.colorSurface};

    private AppUtils() {}

    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder();
    }

    public static Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }

    /** The empty body the app's POSTs carry (their data travels in the query string). */
    public static RequestBody createRequestBody(MediaType.Companion companion, String type) {
        return RequestBody.create(new byte[0], companion.parse(type));
    }

    /** Adds header name = prefix + value and builds the request. */
    public static Request buildWithHeader(String value, String name, StringBuilder prefix, Request.Builder builder) {
        // The caller's StringBuilder is changed in place: with prefix "Bearer " and value "abc",
        // the builder is left holding "Bearer abc", which becomes the header value.
        prefix.append(value);
        builder.addHeader(name, prefix.toString());
        return builder.build();
    }

    public static int getColorAttr(Context context, int index) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(COLOR_ATTRS[index], value, true);
        return value.data;
    }
}
