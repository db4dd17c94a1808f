/*
 * Downloads ad and offer lists from the ads API with the session's token, keeps only the entries
 * that pass the repository's eligibility check, and refills the shared ads and offers lists in
 * AdsRepository. The ads list is then saved to Paper storage, listeners are notified, and a popup
 * task is posted to the activity's UI thread. The network call blocks this thread until the server
 * answers, and any failure along the way is only logged.
 */
package app.ui2;

import app.ads.ApiRequestBuilder;

import ads.AdsRepository;

import android.util.Log;

import app.calc.sync.BaseActivity;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.random.RandomNumberActivity;

import io.paperdb.Paper;

import model.AdItem;

import util.AppUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdsFetchThread extends Thread {
    /**
     * Supplies the session manager, used for both the token and the eligibility checks, and the
     * host activity for the UI hand-off.
     */
    public final RandomNumberActivity activity;

    public AdsFetchThread(RandomNumberActivity randomNumberActivity) {
        this.activity = randomNumberActivity;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();
        StringBuilder urlBuilder = new StringBuilder();
        // Joins the base URL and endpoint path into the request URL; the request is a POST of the
        // text/plain body built above, with an Accept header for JSON.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", urlBuilder, requestBuilder);
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Accept", "application/json");
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        BaseActivity baseActivity = this.activity;
        try {
            // The session token is appended after "Bearer " to form the Authorization header; a
            // failure here, like any below, lands in the catch and is only logged.
            Request request = AppUtils.buildWithHeader(baseActivity.sessionManager.getUserDetails().token, "Authorization", authBuilder, requestBuilder);
            // execute() runs the request synchronously on this thread; an I/O error or a null body
            // ends in the catch below.
            String s = okHttpClient.newCall(request).execute().body().string();

            Log.e("GET ALL DATA RESPONSE", s);
            JSONObject jSONObject = new JSONObject(s);
            // A reply with no success key, or with success false, changes nothing and posts no
            // popup.
            if (jSONObject.has("success") && jSONObject.getBoolean("success")) {
                JSONArray jSONArray = jSONObject.getJSONArray("ads");
                JSONArray jSONArray2 = jSONObject.getJSONArray("offer");
                // Emptied only once the reply has success and both arrays: a reply that fails to parse
                // or lacks success keeps the lists; a missing key further on leaves them partly filled.
                AdsRepository.offers.clear();
                AdsRepository.ads.clear();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    if (AdsRepository.isEligible(jSONObject2, baseActivity.sessionManager)) {
                        AdItem adItem = new AdItem();
                        adItem.description = jSONObject2.getString("description");
                        adItem.id = jSONObject2.getString("id");
                        adItem.imageUrl = jSONObject2.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.videoUrl = jSONObject2.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.url = jSONObject2.getString("url");
                        adItem.title = jSONObject2.getString("title");
                        // The value is not kept, but a missing status key throws JSONException and
                        // ends the whole parse in the catch below.
                        jSONObject2.getString("status");
                        AdsRepository.ads.add(adItem);
                        Log.e("Adding in eligiblity", jSONObject2.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity",jSONObject2.getString("title"));
                    }
                }
                // Offers get the same eligibility filter and field mapping as ads, but go into the
                // offers list.
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                    if (AdsRepository.isEligible(jSONObject3, baseActivity.sessionManager)) {
                        AdItem adItem2 = new AdItem();
                        adItem2.description = jSONObject3.getString("description");
                        adItem2.id = jSONObject3.getString("id");
                        adItem2.imageUrl = jSONObject3.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem2.videoUrl = jSONObject3.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem2.url = jSONObject3.getString("url");
                        adItem2.title = jSONObject3.getString("title");
                        jSONObject3.getString("status");
                        AdsRepository.offers.add(adItem2);
                        Log.e("Adding in eligiblity", jSONObject3.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity",jSONObject3.getString("title"));
                    }
                }

                // Only the ads list is written to storage; offers stay in memory.
                Paper.book("adsfromadmin").write("showads", AdsRepository.ads);
                Log.e("Downloaded ads count", "" + AdsRepository.ads.size());
                Log.e("Downloaded listOffersFromAdmin count", "" + AdsRepository.offers.size());
                AdsRepository.notifyChanged();
                // AdPopupRunnable kind 23 runs on the UI thread only after both lists are refilled
                // and listeners are notified.
                baseActivity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 23));
            }
        } catch (Exception e) {
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
