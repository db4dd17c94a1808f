/*
 * Logs the user into the server on a background thread with the email held by FetchTokenFirst,
 * then reports the outcome on the UI thread. A reply whose "success" value is a JSON object is
 * handed whole to ResultRunnable with code 17. A non-object success gives LoginErrorToastRunnable
 * code 0, and a missing key gives code 1. Any exception gives ErrorToastRunnable code 1.
 */
package app.account;

import android.net.Uri;
import android.util.Log;

import com.calvelix.calc.old.activities.FetchTokenFirst;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.tasks.ResultRunnable;
import app.toast.ErrorToastRunnable;
import ads.AdsRepository;
import util.AppUtils;

public final class TokenLoginThread extends Thread {
    public static final int DEFAULT_VALUE;
    public final FetchTokenFirst activity;

    static {
        DEFAULT_VALUE = 0;
    }

    public TokenLoginThread(FetchTokenFirst fetchTokenFirst) {
        this.activity = fetchTokenFirst;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient okHttpClient = new OkHttpClient(AppUtils.newClientBuilder());
        RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder builder = new Request.Builder();
        StringBuilder stringBuilder = new StringBuilder();
        FetchTokenFirst fetchTokenFirst;
        stringBuilder.append(AdsRepository.baseUrl);
        stringBuilder.append("api/login?&email=");
        // activity.user must be non-null, since this runs before the try block; a null user ends
        // the thread with no UI update.
        stringBuilder.append(Uri.encode(this.activity.user.getEmail()));
        stringBuilder.append("&password=");
        stringBuilder.append(Uri.encode(this.activity.user.getEmail()));
        builder.url(stringBuilder.toString());
        builder.method("POST", requestBody);
        Request request = builder.build();
        fetchTokenFirst = this.activity;
        try {
            // The call blocks until the server answers; a null body throws and ends in the catch
            // block.
            String response = okHttpClient.newCall(request).execute().body().string();
            Log.e("FETCH TOKEN FIRST", "login response received");
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("success")) {
                if (jsonObject.get("success") instanceof JSONObject) {
                    // The return stops the error toast below from also being posted.
                    this.activity.runOnUiThread(new ResultRunnable(17, this, jsonObject));
                    return;
                }
                fetchTokenFirst.runOnUiThread(new LoginErrorToastRunnable(this, 0));
                return;
            }
            fetchTokenFirst.runOnUiThread(new LoginErrorToastRunnable(this, 1));
        }
        catch (Exception exception) {
            // Network failures, a null body and invalid JSON all come here.
            fetchTokenFirst.runOnUiThread(new ErrorToastRunnable(fetchTokenFirst, 1));
        }
    }
}
