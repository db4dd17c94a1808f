/*
 * Runs on a background thread to fetch ads and offers with a bearer-token POST, keep each entry
 * that AdsRepository.isEligible accepts for the current session, and refill the shared
 * AdsRepository lists. The ads list is then saved to Paper storage, listeners are notified, and a
 * popup runnable is posted to the host activity's UI thread. Every exception is only logged;
 * because the lists are cleared before parsing, a failure after that point leaves them empty or
 * partly filled.
 */
package calc;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity;

import io.paperdb.Book;
import io.paperdb.Paper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdsRepository;
import app.ads.ApiRequestBuilder;
import model.AdItem;
import util.AppUtils;

public final class FetchAdsThread extends Thread {
    public final StatisticsActivity activity;

    public FetchAdsThread(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", new StringBuilder(), requestBuilder);
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Accept", "application/json");
        try {
            // The session's user token goes into the Authorization header after a Bearer prefix;
            // getUserDetails runs inside the try, so its failures are caught below.
            Request request = AppUtils.buildWithHeader(this.activity.sessionManager.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), requestBuilder);
            // execute blocks until the whole response arrives, so this must stay off the main
            // thread.
            String response = okHttpClient.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", response);
            // Both lists are cleared before the reply is checked, so an unsuccessful reply also
            // leaves them empty.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();
            JSONObject root = new JSONObject(response);
            // A missing or false success flag skips parsing, storage, notification and the popup.
            if (root.has("success") && root.getBoolean("success")) {
                JSONArray adsArray = root.getJSONArray("ads");
                JSONArray offersArray = root.getJSONArray("offer");
                for (int index = 0; index < adsArray.length(); index++) {
                    JSONObject adJson = adsArray.getJSONObject(index);
                    if (AdsRepository.isEligible(adJson, this.activity.sessionManager)) {
                        // Each getString here throws on a missing key, which ends both loops and
                        // skips the save and popup.
                        AdItem adItem = new AdItem();
                        adItem.description = adJson.getString("description");
                        adItem.id = adJson.getString("id");
                        // Media paths gain a public segment, e.g. a path containing /images/a.png
                        // becomes one containing /public/images/a.png.
                        adItem.imageUrl = adJson.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.videoUrl = adJson.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.url = adJson.getString("url");
                        adItem.title = adJson.getString("title");
                        adJson.getString("status");
                        AdsRepository.ads.add(adItem);
                        Log.e("Adding in eligiblity", adJson.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", adJson.getString("title"));
                    }
                }
                // Offers use the same eligibility check and field mapping as ads but go into
                // AdsRepository.offers.
                for (int index = 0; index < offersArray.length(); index++) {
                    JSONObject offerJson = offersArray.getJSONObject(index);
                    if (AdsRepository.isEligible(offerJson, this.activity.sessionManager)) {
                        AdItem offerItem = new AdItem();
                        offerItem.description = offerJson.getString("description");
                        offerItem.id = offerJson.getString("id");
                        offerItem.imageUrl = offerJson.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        offerItem.videoUrl = offerJson.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        offerItem.url = offerJson.getString("url");
                        offerItem.title = offerJson.getString("title");
                        offerJson.getString("status");
                        AdsRepository.offers.add(offerItem);
                        Log.e("Adding in eligiblity", offerJson.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", offerJson.getString("title"));
                    }
                }
                // Only the ads list is persisted, under showads in the adsfromadmin book; offers
                // stay in memory.
                Book book = Paper.book("adsfromadmin");
                book.write("showads", AdsRepository.ads);
                Log.e("Downloaded ads count", "" + AdsRepository.ads.size());
                Log.e("Downloaded listOffersFromAdmin count", "" + AdsRepository.offers.size());
                // Listeners are told only after both lists are fully rebuilt.
                AdsRepository.notifyChanged();
                // UI work must run on the main thread, so the popup runnable is posted through the
                // host activity.
                this.activity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 8));
            }
        } catch (Exception e) {
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
