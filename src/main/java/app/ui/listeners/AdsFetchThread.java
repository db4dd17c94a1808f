/*
 * Fetches ad and offer data from a server on a background thread and fills the shared lists in
 * AdsRepository. run posts a request carrying the user's session token and blocks for the reply.
 * It clears both lists, then keeps only the "ads" and "offer" entries that
 * AdsRepository.isEligible accepts. On success it stores the ads with Paper, notifies the
 * repository and posts a runnable to the host activity's UI thread. Any exception is logged and
 * ends the fetch early.
 */
package app.ui.listeners;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.bmi.BMIActivity;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdsRepository;
import app.ads.ApiRequestBuilder;
import model.AdItem;
import util.AppUtils;

public final class AdsFetchThread extends Thread {
    /**
     * Supplies the session manager for the token and the eligibility checks, and the host activity
     * used to reach the UI thread.
     */
    public final BMIActivity activity;

    public AdsFetchThread(BMIActivity bMIActivity) {
        this.activity = bMIActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        OkHttpClient.Builder builder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(builder);
        RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();
        StringBuilder urlBuilder = new StringBuilder();
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", urlBuilder, requestBuilder);
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Accept", "application/json");
        StringBuilder sb = new StringBuilder("Bearer ");
        BMIActivity bMIActivity = activity;
        // One try covers the request and the whole parse, so any failure, a missing JSON key
        // included, is only logged.
        try {
            Request request = AppUtils.buildWithHeader(bMIActivity.sessionManager.getUserDetails().token, "Authorization", sb, requestBuilder);
            // execute blocks until the server answers, which is why this work runs on its own
            // thread.
            String responseBody = client.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", responseBody);
            // Both lists are emptied before parsing, even when success turns out false. A failed
            // response leaves them empty, and a failure midway keeps only the items added before
            // it.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();
            JSONObject jSONObject = new JSONObject(responseBody);
            // A missing or false success flag skips storing, notifying and the UI step.
            if (jSONObject.has("success") && jSONObject.getBoolean("success")) {
                JSONArray jSONArray = jSONObject.getJSONArray("ads");
                JSONArray jSONArray2 = jSONObject.getJSONArray("offer");
                for (int i = 0; i < jSONArray.length(); i++) {
                    if (AdsRepository.isEligible(jSONArray.getJSONObject(i), bMIActivity.sessionManager)) {
                        // Each eligible entry must have description, id, image_url, video_url,
                        // url, title and status strings. One missing key throws and stops the
                        // fetch.
                        AdItem adItem = new AdItem();
                        adItem.description = jSONArray.getJSONObject(i).getString("description");
                        adItem.id = jSONArray.getJSONObject(i).getString("id");
                        // Every "/images" and "/videos" segment gets a "/public" prefix, e.g.
                        // "/images/a.png" becomes "/public/images/a.png".
                        adItem.imageUrl = jSONArray.getJSONObject(i).getString("image_url").replaceAll("/" + "images", "/public/" + "images").replaceAll("/" + "videos", "/public/" + "videos");
                        adItem.videoUrl = jSONArray.getJSONObject(i).getString("video_url").replaceAll("/" + "images", "/public/" + "images").replaceAll("/" + "videos", "/public/" + "videos");
                        adItem.url = jSONArray.getJSONObject(i).getString("url");
                        adItem.title = jSONArray.getJSONObject(i).getString("title");
                        jSONArray.getJSONObject(i).getString("status");
                        AdsRepository.ads.add(adItem);
                        Log.e("Adding in eligiblity", jSONArray.getJSONObject(i).getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jSONArray.getJSONObject(i).getString("title"));
                    }
                }
                // Offers take the same steps as ads but go into the separate offers list.
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    if (AdsRepository.isEligible(jSONArray2.getJSONObject(i2), bMIActivity.sessionManager)) {
                        AdItem adItem4 = new AdItem();
                        adItem4.description = jSONArray2.getJSONObject(i2).getString("description");
                        adItem4.id = jSONArray2.getJSONObject(i2).getString("id");
                        adItem4.imageUrl = jSONArray2.getJSONObject(i2).getString("image_url").replaceAll("/" + "images", "/public/" + "images").replaceAll("/" + "videos", "/public/" + "videos");
                        adItem4.videoUrl = jSONArray2.getJSONObject(i2).getString("video_url").replaceAll("/" + "images", "/public/" + "images").replaceAll("/" + "videos", "/public/" + "videos");
                        adItem4.url = jSONArray2.getJSONObject(i2).getString("url");
                        adItem4.title = jSONArray2.getJSONObject(i2).getString("title");
                        jSONArray2.getJSONObject(i2).getString("status");
                        AdsRepository.offers.add(adItem4);
                        Log.e("Adding in eligiblity", jSONArray2.getJSONObject(i2).getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jSONArray2.getJSONObject(i2).getString("title"));
                    }
                }
                // Only the ads list is written to storage under "showads"; offers stay in memory.
                Book book = Paper.book("adsfromadmin");
                ArrayList arrayList = AdsRepository.ads;
                book.write("showads", arrayList);
                Log.e("Downloaded ads count", "" + arrayList.size());
                Log.e("Downloaded listOffersFromAdmin count", "" + AdsRepository.offers.size());
                // Listeners are notified and the runnable posted only after both lists are
                // complete.
                AdsRepository.notifyChanged();
                bMIActivity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 9));
                return;
            }
        } catch (Exception exception) {
            Log.e("EXCEPTION FETCH DATA", exception.toString());
        }
    }
}
