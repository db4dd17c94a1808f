/*
 * Fetches ads and offers from the server on a background thread, keeps the entries that
 * AdsRepository.isEligible accepts for the current session, and stores them in the static
 * AdsRepository.ads and offers lists. After a successful reply it writes the ads list to Paper
 * storage, calls AdsRepository.notifyChanged and posts a MainAdPopupRunnable to the activity's UI
 * thread; AdClickListener case 0 later reads an AdFetchThread back from such a runnable's target.
 * Every failure is logged and dropped.
 */
package app.ads;

import android.util.Log;

import com.calvelix.calc.main.MainActivity;

import ads.AdsRepository;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.util.ArrayList;

import model.AdItem;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppUtils;

public final class AdFetchThread extends Thread {
    /**
     * Supplies the session used for the user token and the eligibility checks, and its
     * runOnUiThread receives the final popup step.
     */
    public final MainActivity activity;

    public AdFetchThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(clientBuilder);
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();
        StringBuilder urlBuilder = new StringBuilder();
        // The URL is built from AdsRepository.baseUrl and "api/get-all-data", and the call is a
        // POST with a text/plain body.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", urlBuilder, requestBuilder);
        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Accept", "application/json");
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        try {
            // Built inside the try, so any failure while reading the token or building the request
            // is caught and logged like a network error.
            Request request = AppUtils.buildWithHeader(this.activity.session.getUserDetails().token, "Authorization", authBuilder, requestBuilder);
            // execute() blocks until the reply arrives, which is why this runs on its own thread
            // rather than the UI thread; the whole body is read into one string.
            String str = client.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", str);
            JSONObject jSONObject = new JSONObject(str);
            // A reply without "success", or with it false, changes nothing: the lists, storage and
            // popup are all skipped.
            if (jSONObject.has("success") && jSONObject.getBoolean("success")) {
                JSONArray jSONArray = jSONObject.getJSONArray("ads");
                JSONArray jSONArray2 = jSONObject.getJSONArray("offer");
                // Emptied only once the reply has success and both arrays: a reply that fails to parse
                // or lacks success keeps the lists; a missing key further on leaves them partly filled.
                AdsRepository.offers.clear();
                AdsRepository.ads.clear();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    // Rejected entries are only logged, but their title is still read, so an entry
                    // without "title" throws and ends the whole update.
                    if (AdsRepository.isEligible(jSONObject2, this.activity.session)) {
                        AdItem adItem = new AdItem();
                        adItem.description = jSONObject2.getString("description");
                        adItem.id = jSONObject2.getString("id");
                        // media files are served from the /public path
                        adItem.imageUrl = jSONObject2.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.videoUrl = jSONObject2.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        adItem.url = jSONObject2.getString("url");
                        adItem.title = jSONObject2.getString("title");
                        // The value is discarded, but getString throws if "status" is missing, so
                        // such an entry stops the update with both lists partly rebuilt.
                        jSONObject2.getString("status");
                        AdsRepository.ads.add(adItem);
                        Log.e("Adding in eligiblity", jSONObject2.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jSONObject2.getString("title"));
                    }
                }
                // Offers are parsed with the same rules as ads and land in a separate list.
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                    if (AdsRepository.isEligible(jSONObject3, this.activity.session)) {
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
                        Log.e("Failed in eligiblity", jSONObject3.getString("title"));
                    }
                }
                // Only the ads list is written under "showads"; offers stay in memory only.
                Book book = Paper.book("adsfromadmin");
                ArrayList ads = AdsRepository.ads;
                book.write("showads", ads);
                Log.e("Downloaded ads count", ads.size() + "");
                Log.e("Downloaded listOffersFromAdmin count", AdsRepository.offers.size() + "");
                AdsRepository.notifyChanged();
                // Runs last, after both lists and the stored copy are updated.
                this.activity.runOnUiThread(new MainAdPopupRunnable(this, 25));
            }
        } catch (Exception e) {
            // Nothing is retried; the thread simply ends.
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
