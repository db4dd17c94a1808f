/*
 * A thread that, for kind 2, POSTs to the profile endpoint with the stored session token and hands
 * the parsed JSON reply to the editor screen on the UI thread. Any other kind makes run return
 * without doing anything.
 */
package workers;

import android.util.Log;

import com.calvelix.calc.old.activities.EditProfile;

import ads.AdsRepository;

import app.ads.ApiRequestBuilder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import util.AppUtils;

/**
 * A network thread chosen by kind. Kind 2 (EditProfile): fetches the signed-in user's profile
 * answers (POST api/get-profile with the Bearer token) and hands the reply to
 * EditProfile.showServerProfile on the UI thread.
 */
public final class ProfileFetchThread extends Thread {
  public final EditProfile activity;
  public final int kind;

  public ProfileFetchThread(EditProfile editProfile, int kind) {
    this.activity = editProfile;
    this.kind = kind;
  }

  @Override
  public final void run() {
    super.run();
    switch (this.kind) {
      case 2: {
        EditProfile editProfile = this.activity;
        OkHttpClient okHttpClient = new OkHttpClient(AppUtils.newClientBuilder());
        RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-profile", new StringBuilder(), requestBuilder);
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Accept", "application/json");
        JSONObject response;
        try {
          // Reading the token inside the try means an exception there, like the network and JSON
          // errors below, falls through to the empty reply.
          Request request = AppUtils.buildWithHeader(editProfile.session.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), requestBuilder);
          String body = okHttpClient.newCall(request).execute().body().string();
          Log.e("GET PROFILE RESPONSE", body);
          response = new JSONObject(body);
        } catch (Exception exception) {
          Log.e("EXCEPTION GET PROFILE", exception.toString());
          // an empty reply: the UI step shows "Unable to fetch profile information"
          response = new JSONObject();
        }
        // A final copy is needed for the lambda. showServerProfile runs exactly once per run, with
        // either the server's reply or an empty object.
        final JSONObject reply = response;
        editProfile.runOnUiThread(() -> editProfile.showServerProfile(reply));
        break;
      }
    }
  }
}
