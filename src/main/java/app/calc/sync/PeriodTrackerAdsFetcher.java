/*
 * Runs as a worker thread that loads ads and offers for PeriodTrackerActivity. It POSTs to
 * api/get-all-data under AdsRepository.baseUrl with a bearer token and empties the shared ads and
 * offers lists. When the JSON says success, it fills them again with the entries that
 * AdsRepository.isEligible accepts. The ads are then written to the Paper book "adsfromadmin"
 * under "showads", AdsRepository.notifyChanged is called and an AdPopupRunnable is posted to the
 * host activity's UI thread. Every exception is caught and logged.
 */
package app.calc.sync;

import android.util.Log;

import app.ads.ApiRequestBuilder;
import ads.AdsRepository;
import model.AdItem;
import util.AppUtils;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;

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

public final class PeriodTrackerAdsFetcher extends Thread {
    public final PeriodTrackerActivity activity;

    public PeriodTrackerAdsFetcher(PeriodTrackerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        OkHttpClient client = new OkHttpClient(AppUtils.newClientBuilder());
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder builder = AppUtils.newRequestBuilder();

        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", new StringBuilder(), builder);
        builder.method("POST", body);
        builder.addHeader("Accept", "application/json");
        try {
            // The token is read from the session's user details inside the try, so any failure
            // there is logged rather than thrown.
            Request request = AppUtils.buildWithHeader(activity.sessionManager.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), builder);
            // This call blocks until a response arrives, which is why the class extends Thread.
            okhttp3.Response response = client.newCall(request).execute();

            String resp = response.body().string();
            Log.e("GET ALL DATA RESPONSE", resp);
            // The lists are emptied before the response is checked. A failed request body or a
            // non-success answer leaves them empty.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();
            JSONObject jsonObject = new JSONObject(resp);
            // Without a "success" key the response counts as failed. If "ads" or "offer" is
            // absent, getJSONArray throws and ends the run through the catch.
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                JSONArray ads = jsonObject.getJSONArray("ads");
                JSONArray offers = jsonObject.getJSONArray("offer");

                // Only entries that pass the eligibility check are kept
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject jo = ads.getJSONObject(i);
                    if (AdsRepository.isEligible(jo, activity.sessionManager)) {
                        AdItem ad = new AdItem();
                        // Every getString key here, "status" included, is required. A missing one
                        // throws and aborts the rest of the parse, keeping only the entries
                        // already added.
                        ad.description = jo.getString("description");
                        ad.id = jo.getString("id");
                        // Media paths gain a /public prefix: ".../images/x.jpg" becomes
                        // ".../public/images/x.jpg".
                        ad.imageUrl = jo.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        ad.videoUrl = jo.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        ad.url = jo.getString("url");
                        ad.title = jo.getString("title");
                        String status = jo.getString("status");
                        AdsRepository.ads.add(ad);
                        Log.e("Adding in eligiblity", jo.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jo.getString("title"));
                    }
                }
                // Offers are filtered and mapped just like ads, but they are added to
                // AdsRepository.offers.
                for (int j = 0; j < offers.length(); j++) {
                    JSONObject jo = offers.getJSONObject(j);
                    if (AdsRepository.isEligible(jo, activity.sessionManager)) {
                        AdItem ad = new AdItem();
                        ad.description = jo.getString("description");
                        ad.id = jo.getString("id");
                        ad.imageUrl = jo.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        ad.videoUrl = jo.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        ad.url = jo.getString("url");
                        ad.title = jo.getString("title");
                        String status = jo.getString("status");
                        AdsRepository.offers.add(ad);
                        Log.e("Adding in eligiblity", jo.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", jo.getString("title"));
                    }
                }
                Book book = Paper.book("adsfromadmin");
                ArrayList arrayList = AdsRepository.ads;
                // Only the ads list is persisted to Paper; the offers are kept in memory only.
                book.write("showads", arrayList);
                Log.e("Downloaded ads count", arrayList.size() + "");
                Log.e("Downloaded listOffersFromAdmin count", AdsRepository.offers.size() + "");
                AdsRepository.notifyChanged();
                // The popup touches views, so it is posted to the main thread instead of running
                // here.
                activity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 4));
            }
        } catch (Exception e) {

            Log.e("EXCEPTION FETCH DATA", e.toString());

        }
    }
}
