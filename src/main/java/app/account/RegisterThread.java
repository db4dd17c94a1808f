/*
 * Registers the signed-in Firebase user with the server on a background thread and stores the
 * returned token. The request is a POST whose fields travel in the query string, each
 * percent-encoded with Uri.encode. If the reply holds a "success" object, it becomes a
 * ProfileRecord saved through splash.session, and SplashResultRunnable code 0 then calls
 * goToFetchToken. Other replies and any errors post an error runnable to the UI thread.
 */
package app.account;

import android.net.Uri;
import android.util.Log;

import app.register.RegisterErrorRunnable;
import app.model.ProfileRecord;
import ads.AdsRepository;
import util.AppUtils;

import com.calvelix.calc.old.activities.Splash;
import com.google.firebase.auth.FirebaseUser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class RegisterThread extends Thread {
  public final Splash splash;
  public final FirebaseUser user;

  public RegisterThread(Splash splash, FirebaseUser user) {
    this.splash = splash;
    this.user = user;
  }

  @Override
  public final void run() {
    Splash splash = this.splash;
    super.run();
    FirebaseUser auth = this.user;
    // Falls back to a fixed default avatar address when the user is null, or has a missing or
    // empty photo Uri.
    String photoUrl = auth != null && auth.getPhotoUrl() != null && !auth.getPhotoUrl().toString().equals("") ? auth.getPhotoUrl().toString() : "https://cdn.icon-icons.com/icons2/1378/PNG/512/avatardefault_92824.png";
    OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
    OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
    RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
    Request.Builder requestBuilder = new Request.Builder();
    FirebaseUser signupForm = auth;
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(AdsRepository.baseUrl);
    // Values are percent-encoded, so a display name "Ann Lee" is sent as "Ann%20Lee".
    urlBuilder.append("api/register?name=");
    // The user must be non-null here. A null user throws outside the try block, so no result
    // runnable is posted at all.
    urlBuilder.append(Uri.encode(signupForm.getDisplayName()));
    urlBuilder.append("&email=");
    urlBuilder.append(Uri.encode(signupForm.getEmail()));
    urlBuilder.append("&password=");
    urlBuilder.append(Uri.encode(signupForm.getEmail()));
    urlBuilder.append("&Profilepic=");
    urlBuilder.append(Uri.encode(photoUrl));
    requestBuilder.url(urlBuilder.toString());
    requestBuilder.method("POST", requestBody);
    Request request = requestBuilder.build();
    try {
      String response = okHttpClient.newCall(request).execute().body().string();
      Log.e("response", "register response received");
      JSONObject jsonObject = new JSONObject(response);
      Runnable runnable;
      if (jsonObject.has("success")) {
        // Only an object value counts as success; a string or boolean "success" falls through to
        // the message check.
        if (jsonObject.get("success") instanceof JSONObject) {
          JSONObject success = jsonObject.getJSONObject("success");
          ProfileRecord profileRecord = new ProfileRecord();
          // Email, token and user id come from the server reply, while name and photo come from
          // the Firebase user and the fallback above.
          profileRecord.email = success.getString("email");
          profileRecord.name = auth.getDisplayName();
          String email = auth.getEmail();
          profileRecord.photoUrl = photoUrl;
          profileRecord.token = success.getString("token");
          profileRecord.userId = success.getString("user_id");
          splash.session.saveUserDetails(profileRecord);
          runnable = new SplashResultRunnable(this, 0);
        } else {
          // A reply with a "message" goes to RegisterErrorRunnable code 2 together with the reply
          // and user; without one, code 1 shows the login toast.
          if (!jsonObject.has("message")) {
            runnable = new SplashResultRunnable(this, 1);
          } else {
            runnable = new RegisterErrorRunnable(this, jsonObject, auth, 2);
          }
        }
      } else {
        // A reply with no "success" key is treated like a message-less failure.
        runnable = new SplashResultRunnable(this, 1);
      }
      splash.runOnUiThread(runnable);
    }
    catch (Exception exception) {
      // Network errors, a null body and invalid JSON all land here. Code 2 reaches the same toast
      // as code 1 through the default branch.
      splash.runOnUiThread(new SplashResultRunnable(this, 2));
    }
  }
}
