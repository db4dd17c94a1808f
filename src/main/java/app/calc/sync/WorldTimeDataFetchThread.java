/*
 * Fetches ad and offer data for the world time screen on a background thread and replaces the
 * static AdsRepository lists with the entries the reply allows. An authorized POST is run
 * synchronously, and a reply with a true success flag is split into ads and offers. Eligible
 * entries are mapped to AdItems, the ads are saved with Paper, listeners are notified and an
 * AdPopupRunnable is posted to the host activity's UI thread. Unlike the other fetch threads that
 * share these lists, this one clears them only after the reply has parsed.
 */
package app.calc.sync;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.WorldTimeActivity;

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

public final class WorldTimeDataFetchThread extends Thread {
    public final WorldTimeActivity activity;

    public WorldTimeDataFetchThread(WorldTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(clientBuilder);


        // OkHttp will not accept a POST without a body, so one is made before method() is called.
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");


        Request.Builder requestBuilder = AppUtils.newRequestBuilder();

        StringBuilder sb = new StringBuilder();
        // Uses the same api/get-all-data endpoint under AdsRepository.baseUrl as the other fetch
        // threads.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", sb, requestBuilder);
        requestBuilder.method("POST", body);

        requestBuilder.addHeader("Accept", "application/json");

        try {
            // A failure while reading the session token or building the request is caught below
            // and only logged.
            Request request = AppUtils.buildWithHeader(activity.sessionManager.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), requestBuilder);

            // execute() blocks this thread until the reply body has been read in full.
            String response = client.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", response);



            JSONObject responseObject = new JSONObject(response);
            // A missing or false success flag skips everything below: the lists, the stored ads
            // and the screen stay as the previous fetch left them.
            if (responseObject.has("success") && responseObject.getBoolean("success")) {

                JSONArray arrListOfAdsTemp = responseObject.getJSONArray("ads");
                JSONArray listOffersFromAdminTemp = responseObject.getJSONArray("offer");
                // Emptied only once the reply has success and both arrays: a reply that fails to parse
                // or lacks success keeps the lists; a missing key further on leaves them partly filled.
                AdsRepository.offers.clear();
                AdsRepository.ads.clear();


                for (int i = 0; i < arrListOfAdsTemp.length(); i++) {
                    JSONObject journalObject = arrListOfAdsTemp.getJSONObject(i);

                    // Entries the repository rejects for the current session are logged and
                    // skipped; a missing field makes getString throw into the catch.
                    if (AdsRepository.isEligible(journalObject, activity.sessionManager)) {
                        AdItem adItem = new AdItem();
                        adItem.description = journalObject.getString("description");
                        adItem.id = journalObject.getString("id");
                        // Each "/images" and then each "/videos" segment gains a "/public" prefix,
                        // so ".../videos/c.mp4" becomes ".../public/videos/c.mp4".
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

                // Offers pass the same eligibility test and mapping as ads but fill the offers
                // list.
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

                // Only the ads list is persisted, under the showads key; offers live in memory
                // only.
                Book bookAds = Paper.book("adsfromadmin");
                bookAds.write("showads", AdsRepository.ads);

                Log.e("Downloaded ads count", AdsRepository.ads.size() + "");
                Log.e("Downloaded listOffersFromAdmin count", AdsRepository.offers.size() + "");

                // Listeners hear about the change only after both lists are rebuilt and the ads
                // are saved.
                AdsRepository.notifyChanged();

                // Posting to the UI thread lets the popup step touch views; this thread and the
                // value 7 go to the runnable.
                activity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 7));
        }
        } catch (Exception e) {
            // A network failure lands here before the clear, so the lists keep their earlier
            // contents.
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }

    }
}
