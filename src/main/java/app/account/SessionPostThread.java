package app.account;

import android.util.Log;
import android.widget.TextView;

import com.calvelix.calc.old.activities.EditProfile;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody$Companion$toRequestBody$2;
import okhttp3.internal.connection.RealCall;

import app.util.AppUtils;

public final class SessionPostThread extends Thread {
  public final EditProfile activity;
  public final String url;
  public final String payload;

  public SessionPostThread(EditProfile editProfile, String url, String payload) {
    this.activity = editProfile;
    this.url = url;
    this.payload = payload;
  }

  @Override
  public final void run() {
    EditProfile editProfile = this.activity;
    super.run();
    OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
    OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
    RequestBody$Companion$toRequestBody$2 requestBody = AppUtils.createRequestBody(MediaType.c, "text/plain");
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.f(this.url);
    requestBuilder.d("POST", requestBody);
    requestBuilder.a("Cookie", "XSRF-TOKEN=YOUR_XSRF_TOKEN; quickie_session=YOUR_SESSION_COOKIE");
    Request request = requestBuilder.b();
    try {
      // the call below declares no checked exception; this keeps the IOException catch legal
      if (false) {
        throw (IOException) null;
      }
      Log.e("edit profile", new RealCall(okHttpClient, request).d().l.A());
      editProfile.runOnUiThread(new MultiTaskRunnable(this, 0));
    }
    catch (IOException iOException) {
      editProfile.runOnUiThread(() -> ((TextView) editProfile.findViewById(2131296488)).setText("Update Profile"));
      Log.e("EXCEPTION21", iOException.toString());
    }
  }
}
