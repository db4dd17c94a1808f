/*
 * Downloads ads and offers from the server on a background thread and refreshes the shared lists
 * in AdsRepository. It sends an authorized POST to the get-all-data endpoint; on a reply whose
 * success flag is true it keeps only items that pass AdsRepository.isEligible, saves the ads list
 * with Paper, calls AdsRepository.notifyChanged and posts a popup task to the UI thread. Any
 * failure along the way is only logged.
 */
package ui.unit;

import android.util.Log;

import app.ads.ApiRequestBuilder;
import app.calc.sync.BaseActivity;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.converter.UnitActivity;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import model.AdItem;
import ads.AdsRepository;
import util.AppUtils;

public final class FetchAllDataThread extends Thread {
    public final UnitActivity activity;


    public FetchAllDataThread(UnitActivity unitActivity) {
        this.activity = unitActivity;
    }

    /**
     * The network call blocks, so run must execute off the main thread; start this as a thread
     * rather than calling run directly.
     */
    @Override
    public final void run() {
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
        RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();
        StringBuilder sb = new StringBuilder("");
        // Builds a POST with a text/plain body to AdsRepository.baseUrl plus api/get-all-data,
        // asking for JSON and authorized with a Bearer token from the session's user details.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", sb, requestBuilder);
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Accept", "application/json");
        StringBuilder sb2 = new StringBuilder("Bearer ");
        BaseActivity unitActivity = this.activity;
        try {
            Request request = AppUtils.buildWithHeader(unitActivity.sessionManager.getUserDetails().token, "Authorization", sb2, requestBuilder);
            String response = okHttpClient.newCall(request).execute().body().string();

            Log.e("GET ALL DATA RESPONSE", response);

            JSONObject jSONObject = new JSONObject(response);
            // A reply without success, or with success false, changes nothing and shows no popup.
            if (jSONObject.has("success") && jSONObject.getBoolean("success")) {
                JSONArray jSONArray = jSONObject.getJSONArray("ads");
                JSONArray jSONArray2 = jSONObject.getJSONArray("offer");
                // Emptied only once the reply has success and both arrays: a reply that fails to parse
                // or lacks success keeps the lists; a missing key further on leaves them partly filled.
                AdsRepository.offers.clear();
                AdsRepository.ads.clear();

                AdItem adItem;
                // Each eligible ad becomes an AdItem; an ineligible one is only logged by title.
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    if (AdsRepository.isEligible(jSONObject2, unitActivity.sessionManager)) {
                        adItem = new AdItem();
                        adItem.description = jSONObject2.getString("description");
                        adItem.id = jSONObject2.getString("id");
                        adItem.imageUrl = jSONObject2.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.videoUrl = jSONObject2.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.url = jSONObject2.getString("url");
                        adItem.title = jSONObject2.getString("title");
                        // The status value is unused, but getString throws when the key is
                        // missing, so one entry without status ends the refresh at that point.
                        jSONObject2.getString("status");
                        ArrayList<AdItem> arrayList = AdsRepository.ads;
                        arrayList.add(adItem);
                        Log.e("Adding in eligiblity", jSONObject2.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jSONObject2.getString("title"));
                    }
                }

                // Offers go through the same eligibility check and mapping, into
                // AdsRepository.offers instead.
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                    if (AdsRepository.isEligible(jSONObject3, unitActivity.sessionManager)) {
                        adItem = new AdItem();
                        adItem.description = jSONObject3.getString("description");
                        adItem.id = jSONObject3.getString("id");
                        adItem.imageUrl = jSONObject3.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.videoUrl = jSONObject3.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.url = jSONObject3.getString("url");
                        adItem.title = jSONObject3.getString("title");
                        jSONObject3.getString("status");
                        ArrayList<AdItem> arrayList = AdsRepository.offers;
                        arrayList.add(adItem);
                        Log.e("Adding in eligiblity", jSONObject3.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jSONObject3.getString("title"));
                    }
                }

                // Only the ads list is persisted, under key showads in book adsfromadmin; offers
                // stay in memory.
                Book bookWrite = Paper.book("adsfromadmin");
                ArrayList<AdItem> arrayList2 = AdsRepository.ads;
                bookWrite.write("showads", arrayList2);
                Log.e("Downloaded ads count", arrayList2.size() + "");
                ArrayList<AdItem> arrayList3 = AdsRepository.offers;
                Log.e("Downloaded listOffersFromAdmin count", arrayList3.size() + "");
                AdsRepository.notifyChanged();

                // UI work goes through hostActivity.runOnUiThread because this code runs off the
                // main thread.
                unitActivity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 12));
            }
        } catch (Exception e) {
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
