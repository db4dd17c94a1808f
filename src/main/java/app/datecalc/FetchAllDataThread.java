/*
 * Background download of ads and offers for the signed-in user. run posts to the api/get-all-data
 * endpoint under AdsRepository.baseUrl, with the session token as a bearer header, and waits
 * synchronously for the reply. When the reply reports success, it refills the shared static
 * AdsRepository.ads and AdsRepository.offers lists with the items that pass
 * AdsRepository.isEligible. It then stores the ads list in the Paper book adsfromadmin, notifies
 * the repository and posts an AdPopupRunnable to the activity's UI thread. Any failure is only
 * logged.
 */
package app.datecalc;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.time.DateRangeActivity;

import ads.AdsRepository;
import app.ads.ApiRequestBuilder;
import app.calc.sync.BaseActivity;
import model.AdItem;
import util.AppUtils;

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

public final class FetchAllDataThread extends Thread {
    public final DateRangeActivity activity;

    public FetchAllDataThread(DateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();

        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(clientBuilder);

        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();

        StringBuilder sb = new StringBuilder();
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", sb, requestBuilder);
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Accept", "application/json");

        StringBuilder builder = new StringBuilder("Bearer ");
        BaseActivity baseActivity = this.activity;
        try {
            // The session token, the builder holding the Bearer prefix and the Authorization
            // header name all go to AppUtils.buildWithHeader; the Request it returns is the one
            // that is sent.
            Request okrequest = AppUtils.buildWithHeader(baseActivity.sessionManager.getUserDetails().token, "Authorization", builder, requestBuilder);

            // execute blocks the calling thread until the reply body is read, so run must be
            // started as a thread and not called on the UI thread.
            String res = client.newCall(okrequest).execute().body().string();

            Log.e("GET ALL DATA RESPONSE", res);


            JSONObject mainObj = new JSONObject(res);

            // A missing or false success key skips every update, and the method ends without
            // notifying anything.
            if (mainObj.has("success") && mainObj.getBoolean("success")) {
                JSONArray ads = mainObj.getJSONArray("ads");
                JSONArray offers = mainObj.getJSONArray("offer");
                // Emptied only once the reply has success and both arrays: a reply that fails to parse
                // or lacks success keeps the lists; a missing key further on leaves them partly filled.
                AdsRepository.offers.clear();
                AdsRepository.ads.clear();

                // Process ads
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject jSONObject = ads.getJSONObject(i);
                    // Items that fail isEligible are only logged by title and are never added.
                    if (AdsRepository.isEligible(jSONObject, baseActivity.sessionManager)) {
                        AdItem itemX = new AdItem();
                        itemX.description = jSONObject.getString("description");

                        itemX.id = jSONObject.getString("id");
                        // Every /images or /videos in the string gains a /public prefix, so
                        // /images/a.png becomes /public/images/a.png. replaceAll treats these
                        // patterns as regexes, but they contain no special characters.
                        itemX.imageUrl = jSONObject.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        itemX.videoUrl = jSONObject.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        itemX.url = jSONObject.getString("url");
                        itemX.title = jSONObject.getString("title");
                        jSONObject.getString("status");


                        // A missing key among those read above throws before this add, so an item
                        // is added only when all its fields were read.
                        AdsRepository.ads.add(itemX);
                        Log.e("Adding in eligiblity", jSONObject.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jSONObject.getString("title"));
                    }
                }

                // Process offers
                for (int i = 0; i < offers.length(); i++) {
                    // Offers are filtered and built exactly like ads, but they go to the offers
                    // list.
                    JSONObject jSONObject2 = offers.getJSONObject(i);
                    if (AdsRepository.isEligible(jSONObject2, baseActivity.sessionManager)) {
                        AdItem itemY = new AdItem();
                        itemY.description = jSONObject2.getString("description");

                        itemY.id = jSONObject2.getString("id");
                        itemY.imageUrl = jSONObject2.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        itemY.videoUrl = jSONObject2.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        itemY.url = jSONObject2.getString("url");
                        itemY.title = jSONObject2.getString("title");
                        jSONObject2.getString("status");

                        AdsRepository.offers.add(itemY);

                        Log.e("Adding in eligiblity", jSONObject2.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jSONObject2.getString("title"));
                    }
                }


                // Save to Paper
                Book book = Paper.book("adsfromadmin");
                // Only the ads list is written to storage; offers stay in memory only.
                ArrayList adsList = AdsRepository.ads;
                book.write("showads", adsList);

                Log.e("Downloaded ads count", "" + adsList.size());
                Log.e("Downloaded listOffersFromAdmin count", "" + AdsRepository.offers.size());

                // Notify the repository, then update the UI on the main thread

                AdsRepository.notifyChanged();
                // Posted after notifyChanged returns, so the repository is notified before the UI
                // step runs.
                baseActivity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 29));
                return;
            }

        } catch (Exception e) {
            // Network, JSON and storage failures all end here: the thread just finishes, with no
            // retry and no UI update.
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
