package app.account;

import android.net.Uri;
import android.util.Log;

import app.auth.AuthRepository;
import app.signup.SignupForm;
import app.register.RegisterErrorRunnable;
import app.model.ProfileRecord;
import app.data.AdsRepository;
import app.util.AppUtils;

import com.calvelix.calc.old.activities.Splash;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody$Companion$toRequestBody$2;
import okhttp3.internal.connection.RealCall;

import org.json.JSONObject;

public final class RegisterThread extends Thread {
  public final Splash splash;
  public final AuthRepository user;

  public RegisterThread(Splash splash, AuthRepository user) {
    this.splash = splash;
    this.user = user;
  }

  @Override
  public final void run() {
    Splash splash = this.splash;
    super.run();
    AuthRepository auth = this.user;
    String photoUrl = auth != null && auth.getPhotoUrl() != null && !auth.getPhotoUrl().toString().equals("") ? auth.getPhotoUrl().toString() : "https://cdn.icon-icons.com/icons2/1378/PNG/512/avatardefault_92824.png";
    OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
    OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
    RequestBody$Companion$toRequestBody$2 requestBody = AppUtils.createRequestBody(MediaType.c, "text/plain");
    Request.Builder requestBuilder = new Request.Builder();
    SignupForm signupForm = (SignupForm) auth;
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(AdsRepository.baseUrl);
    urlBuilder.append("api/register?name=");
    urlBuilder.append(Uri.encode(signupForm.details.name));
    urlBuilder.append("&email=");
    urlBuilder.append(Uri.encode(signupForm.details.email));
    urlBuilder.append("&password=");
    urlBuilder.append(Uri.encode(signupForm.details.email));
    urlBuilder.append("&Profilepic=");
    urlBuilder.append(Uri.encode(photoUrl));
    requestBuilder.f(urlBuilder.toString());
    requestBuilder.d("POST", requestBody);
    Request request = requestBuilder.b();
    try {
      String response = new RealCall(okHttpClient, request).d().l.A();
      Log.e("response", "register response received");
      JSONObject jsonObject = new JSONObject(response);
      Runnable runnable;
      if (jsonObject.has("success")) {
        if (jsonObject.get("success") instanceof JSONObject) {
          JSONObject success = jsonObject.getJSONObject("success");
          ProfileRecord profileRecord = new ProfileRecord();
          profileRecord.email = success.getString("email");
          profileRecord.name = ((SignupForm) auth).details.name;
          String email = ((SignupForm) auth).details.email;
          profileRecord.photoUrl = photoUrl;
          profileRecord.token = success.getString("token");
          profileRecord.userId = success.getString("user_id");
          splash.session.saveUserDetails(profileRecord);
          runnable = new SplashResultRunnable(this, 0);
        } else {
          if (!jsonObject.has("message")) {
            return;
          }
          runnable = new RegisterErrorRunnable(this, jsonObject, auth, 2);
        }
      } else {
        runnable = new SplashResultRunnable(this, 1);
      }
      splash.runOnUiThread(runnable);
    }
    catch (Exception exception) {
      splash.runOnUiThread(new SplashResultRunnable(this, 2));
    }
  }
}
