/*
 * Fetches ad and offer data for the scientific calculator screen on its own thread and rebuilds
 * the shared AdsRepository lists from the reply. run() sends an authorized POST, reads the reply
 * synchronously and, when the reply's success flag is true, fills ads and offers with the items
 * the repository accepts. It then saves the ads, notifies repository listeners and posts an
 * AdPopupRunnable to the host activity's UI thread. AdsRepository.ads and offers are static, so
 * any thread writing them replaces what an earlier fetch left.
 */
package app.calc.sync;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.ScientificCalculatorActivity;

import io.paperdb.Book;
import io.paperdb.Paper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.ApiRequestBuilder;

import model.AdItem;

import ads.AdsRepository;

import util.AppUtils;

public final class ScientificDataFetchThread extends Thread {
    public final ScientificCalculatorActivity activity;
    public ScientificDataFetchThread(ScientificCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(clientBuilder);


        // OkHttp's method() rejects a POST that has no body, so a body is built before the method
        // is set below.
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");


        Request.Builder requestBuilder = AppUtils.newRequestBuilder();

        StringBuilder sb = new StringBuilder();
        // Points the builder at the api/get-all-data path under AdsRepository.baseUrl.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", sb, requestBuilder);
        requestBuilder.method("POST", body);

        requestBuilder.addHeader("Accept", "application/json");

        try {
            // This step sits inside try, so a failure here, or a later network or JSON failure, is
            // only logged and nothing reaches the UI thread.
            Request request = AppUtils.buildWithHeader(activity.sessionManager.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), requestBuilder);

            // execute() blocks until the whole reply is read, which is why this work runs on a
            // separate thread.
            String response = client.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", response);


            // Both lists are emptied before the reply is parsed, so a reply that fails to parse,
            // or whose success flag is missing or false, leaves them empty rather than holding the
            // previous fetch.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();

            JSONObject responseObject = new JSONObject(response);
            // Without a true success flag, nothing is filled, saved or posted; getJSONArray throws
            // if either the ads or the offer array is absent, which sends control to the catch.
            if (responseObject.has("success") && responseObject.getBoolean("success")) {

                JSONArray arrListOfAdsTemp = responseObject.getJSONArray("ads");
                JSONArray listOffersFromAdminTemp = responseObject.getJSONArray("offer");


                for (int i = 0; i < arrListOfAdsTemp.length(); i++) {
                    JSONObject journalObject = arrListOfAdsTemp.getJSONObject(i);

                    // Items the repository rejects for the current session are only logged.
                    // getString throws on any missing field, which ends both loops early with the
                    // lists partly filled.
                    if (AdsRepository.isEligible(journalObject, activity.sessionManager)) {
                        AdItem adItem = new AdItem();
                        adItem.description = journalObject.getString("description");
                        adItem.id = journalObject.getString("id");
                        // Each occurrence is rewritten, images first and then videos:
                        // ".../images/a.png" becomes ".../public/images/a.png", and
                        // ".../videos/b.mp4" passes the first call untouched and becomes
                        // ".../public/videos/b.mp4".
                        adItem.imageUrl = journalObject.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.videoUrl = journalObject.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.url = journalObject.getString("url");
                        adItem.title = journalObject.getString("title");
                        journalObject.getString("status");

                        AdsRepository.ads.add(adItem);
                        Log.e("Adding in eligiblity", journalObject.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", journalObject.getString("title"));
                    }
                }

                // Offers get the same eligibility test and field mapping as ads but go into the
                // separate offers list.
                for (int i = 0; i < listOffersFromAdminTemp.length(); i++) {
                    JSONObject journalObject = listOffersFromAdminTemp.getJSONObject(i);

                    if (AdsRepository.isEligible(journalObject, activity.sessionManager)) {
                        AdItem adItem = new AdItem();
                        adItem.description = journalObject.getString("description");
                        adItem.id = journalObject.getString("id");
                        adItem.imageUrl = journalObject.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.videoUrl = journalObject.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.url = journalObject.getString("url");
                        adItem.title = journalObject.getString("title");
                        journalObject.getString("status");

                        AdsRepository.offers.add(adItem);
                        Log.e("Adding in eligiblity", journalObject.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", journalObject.getString("title"));
                    }
                }

                // Only the ads list is stored, under the showads key; offers stay in memory.
                Book bookAds = Paper.book("adsfromadmin");
                bookAds.write("showads", AdsRepository.ads);

                Log.e("Downloaded ads count", AdsRepository.ads.size() + "");
                Log.e("Downloaded listOffersFromAdmin count", AdsRepository.offers.size() + "");

                // Listeners are notified after both lists are filled and the ads are saved, so
                // they see the finished state.
                AdsRepository.notifyChanged();

                // runOnUiThread moves the popup step to the main thread, because this background
                // thread must not touch views; the runnable receives this thread and the value 5.
                activity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 5));  // <-- IMPORTANT: runs on UI
        }
        } catch (Exception e) {
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }

    }
}
