/*
 * Fetches ad and offer data for the tip calculator screen on a background thread and rebuilds the
 * static AdsRepository lists from the reply. A synchronous, authorized POST returns JSON; when its
 * success flag is true, eligible entries fill ads and offers, the ads are stored with Paper,
 * repository listeners are notified and an AdPopupRunnable is posted to the host activity's UI
 * thread. Any other thread that writes the same lists overwrites what this one left.
 */
package app.calc.sync;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.TipsActivity;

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

public final class TipsDataFetchThread extends Thread {
    public final TipsActivity activity;
    public TipsDataFetchThread(TipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(clientBuilder);


        // A POST in OkHttp must carry a body, so one is created before method() is called.
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");


        Request.Builder requestBuilder = AppUtils.newRequestBuilder();

        StringBuilder sb = new StringBuilder();
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", sb, requestBuilder);
        requestBuilder.method("POST", body);

        requestBuilder.addHeader("Accept", "application/json");

        try {
            // The session token and a "Bearer " prefix are handed to the helper that adds the
            // Authorization header; because this is inside try, a failure here is only logged.
            Request request = AppUtils.buildWithHeader(activity.sessionManager.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), requestBuilder);

            // The call blocks until the reply body is fully read, so this must stay off the UI
            // thread.
            String response = client.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", response);


            // The lists are cleared before parsing: a bad or unsuccessful reply leaves them empty
            // instead of keeping earlier data.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();

            JSONObject responseObject = new JSONObject(response);
            // A missing or false success flag skips filling, saving and the popup; a missing ads
            // or offer array throws into the catch.
            if (responseObject.has("success") && responseObject.getBoolean("success")) {

                JSONArray arrListOfAdsTemp = responseObject.getJSONArray("ads");
                JSONArray listOffersFromAdminTemp = responseObject.getJSONArray("offer");


                for (int i = 0; i < arrListOfAdsTemp.length(); i++) {
                    JSONObject journalObject = arrListOfAdsTemp.getJSONObject(i);

                    // Rejected entries are logged by title only. A missing field makes getString
                    // throw, which stops the remaining entries from being read.
                    if (AdsRepository.isEligible(journalObject, activity.sessionManager)) {
                        AdItem adItem = new AdItem();
                        adItem.description = journalObject.getString("description");
                        adItem.id = journalObject.getString("id");
                        // Each "/images" and "/videos" segment gains a "/public" prefix:
                        // ".../images/x.jpg" becomes ".../public/images/x.jpg".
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

                // Offers use the same test and mapping as ads but are added to offers.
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

                // Only ads are written, under the showads key; offers are not stored.
                Book bookAds = Paper.book("adsfromadmin");
                bookAds.write("showads", AdsRepository.ads);

                Log.e("Downloaded ads count", AdsRepository.ads.size() + "");
                Log.e("Downloaded listOffersFromAdmin count", AdsRepository.offers.size() + "");

                // Notification comes after both lists are complete and the ads are saved.
                AdsRepository.notifyChanged();

                // The popup step is posted to the main thread, since views can only be touched
                // there; this thread and the value 6 go to the runnable.
                activity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 6));  // <-- IMPORTANT: runs on UI
        }
        } catch (Exception e) {
            // Every failure inside the try, network or JSON, ends here with only a log line.
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }

    }
}
