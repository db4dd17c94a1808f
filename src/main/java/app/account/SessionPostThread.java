/*
 * Sends a POST to the given URL on a background thread for the edit-profile screen and logs the
 * reply. Any received reply posts MultiTaskRunnable code 0 to the UI thread. An IOException only
 * resets the toolbar title.
 */
package app.account;

import android.util.Log;
import android.widget.TextView;

import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.EditProfile;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import util.AppUtils;

public final class SessionPostThread extends Thread {
  public final EditProfile profile;
  public final String url;
  public final String body;

  public SessionPostThread(EditProfile editProfile, String url, String payload) {
    this.profile = editProfile;
    this.url = url;
    this.body = payload;
  }

  @Override
  public final void run() {
    EditProfile editProfile = this.profile;
    super.run();
    OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
    OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
    RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(this.url);
    requestBuilder.method("POST", requestBody);
    requestBuilder.addHeader("Cookie", "XSRF-TOKEN=YOUR_XSRF_TOKEN; quickie_session=YOUR_SESSION_COOKIE");
    Request request = requestBuilder.build();
    try {
      // execute() blocks and the body is read in full before logging. Only IOException is caught,
      // so any other exception here ends the thread without either UI update.
      Log.e("edit profile", okHttpClient.newCall(request).execute().body().string());
      editProfile.runOnUiThread(new MultiTaskRunnable(this, 0));
    }
    catch (IOException iOException) {
      // The title change is posted to the UI thread because views must not be touched from this
      // thread.
      editProfile.runOnUiThread(() -> ((TextView) editProfile.findViewById(R.id.toolbar_title)).setText("Update Profile"));
      Log.e("EXCEPTION21", iOException.toString());
    }
  }
}
