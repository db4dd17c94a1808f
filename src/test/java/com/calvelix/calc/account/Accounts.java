/*
 * Puts a test user in the state the sign-in chain leaves. The user is signed in through Host,
 * registered on the test server, and the returned token and user id are saved in the app's
 * session. Screens then send that token as a Bearer token.
 */
package com.calvelix.calc.account;

import android.content.Context;
import android.net.Uri;

import app.misc.TaggedHolder;
import app.model.ProfileRecord;

import com.calvelix.calc.start.Host;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import stubs.server.CalcServer;

/** A user signed in as the start chain leaves one: in Firebase, on the server, in the session. */
final class Accounts {
    private Accounts() {}

    static ProfileRecord signIn(CalcServer server, Context context, String name, String email) throws Exception {
        Host.signIn(name, email);
        // The email doubles as the password, each part is URI-encoded, and Profilepic is sent
        // empty.
        String url = server.baseUrl() + "api/register?name=" + Uri.encode(name) + "&email=" + Uri.encode(email)
                + "&password=" + Uri.encode(email) + "&Profilepic=";
        Request request = new Request.Builder().url(url).post(RequestBody.create(new byte[0], null)).build();
        JSONObject success;
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // getJSONObject throws if the reply has no success object, which fails the calling
            // test at sign-in.
            success = new JSONObject(response.body().string()).getJSONObject("success");
        }
        ProfileRecord record = new ProfileRecord();
        record.token = success.getString("token");
        record.userId = success.getString("user_id");
        record.name = name;
        record.email = email;
        TaggedHolder.getInstance(context).saveUserDetails(record);
        return record;
    }
}
