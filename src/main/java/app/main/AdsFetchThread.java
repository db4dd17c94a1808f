/*
 * Runs a blocking POST to the api/get-all-data endpoint under AdsRepository.baseUrl on its own
 * thread, sending the signed-in user's token as a Bearer Authorization header. When the JSON reply
 * carries a true "success", it rebuilds the shared static AdsRepository.ads and
 * AdsRepository.offers lists from the "ads" and "offer" arrays. Only items that
 * AdsRepository.isEligible accepts are kept. It then saves the ads list to the Paper book
 * "adsfromadmin" under "showads", calls AdsRepository.notifyChanged and posts an AdPopupRunnable
 * to the host's UI thread. Any exception from the network call or the JSON is caught and logged,
 * which ends the thread.
 */
package app.main;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.equation.EquationActivity;

import ads.AdsRepository;
import app.calc.sync.BaseActivity;
import util.AppUtils;
import model.AdItem;
import app.ads.ApiRequestBuilder;

import io.paperdb.Book;
import io.paperdb.Paper;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** Background thread that fetches ads and offers from the server and stores the ads with Paper. */
public final class AdsFetchThread extends Thread {
    /**
     * The equation screen that started the fetch, read as a BaseActivity for its session manager
     * (token and eligibility checks) and its hostActivity (UI-thread posting).
     */
    public final EquationActivity activity;

    public AdsFetchThread(EquationActivity activity) {
        this.activity = activity;
    }

    /**
     * Does its work only on a separate thread when started with start(); calling run() directly
     * would run the blocking network call on the caller's thread.
     */
    @Override
    public final void run() {
        super.run();

        OkHttpClient client = new OkHttpClient(AppUtils.newClientBuilder());

        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");

        Request.Builder builder = AppUtils.newRequestBuilder();

        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", new StringBuilder(), builder);

        builder.method("POST", body);
        builder.addHeader("Accept", "application/json");

        BaseActivity host = activity;

        try {
            Request request = AppUtils.buildWithHeader(
                    host.sessionManager.getUserDetails().token,
                    "Authorization",
                    new StringBuilder("Bearer "),
                    builder
            );

            Call call = client.newCall(request);
            // execute() is synchronous and blocks until the server answers or the call fails,
            // which is why this runs off the main thread.
            Response response = call.execute();

            String responseStr = response.body().string();

            Log.e("GET ALL DATA RESPONSE", responseStr);

            // Both lists are emptied before the reply is parsed or success is checked. A reply
            // that parses but lacks success, or fails to parse, therefore leaves them empty rather
            // than holding earlier data.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();

            JSONObject jsonObject = new JSONObject(responseStr);

            // A missing or false "success" skips everything below: nothing is written to Paper,
            // notifyChanged is not called and the UI is not notified.
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {

                JSONArray ads = jsonObject.getJSONArray("ads");
                JSONArray offers = jsonObject.getJSONArray("offer");

                // getString throws JSONException when an item lacks any of the read keys. That
                // aborts the whole run through the catch, leaving only the items added so far and
                // skipping the Paper write and notifications.
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject item = ads.getJSONObject(i);

                    if (AdsRepository.isEligible(item, host.sessionManager)) {

                        AdItem ad = new AdItem();
                        ad.description = item.getString("description");
                        ad.id = item.getString("id");

                        ad.imageUrl = item.getString("image_url")
                                .replaceAll("/images", "/public/images")
                                .replaceAll("/videos", "/public/videos");

                        ad.videoUrl = item.getString("video_url")
                                .replaceAll("/images", "/public/images")
                                .replaceAll("/videos", "/public/videos");

                        ad.url = item.getString("url");
                        ad.title = item.getString("title");

                        String status = item.getString("status");

                        AdsRepository.ads.add(ad);

                        Log.e("Adding in eligiblity", item.getString("title"));

                    } else {
                        Log.e("Failed in eligiblity", item.getString("title"));
                    }
                }

                // Parsed the same way as the ads above, but eligible items go to
                // AdsRepository.offers.
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject item = offers.getJSONObject(i);

                    if (AdsRepository.isEligible(item, host.sessionManager)) {

                        AdItem ad = new AdItem();
                        ad.description = item.getString("description");
                        ad.id = item.getString("id");

                        ad.imageUrl = item.getString("image_url")
                                .replaceAll("/images", "/public/images")
                                .replaceAll("/videos", "/public/videos");

                        ad.videoUrl = item.getString("video_url")
                                .replaceAll("/images", "/public/images")
                                .replaceAll("/videos", "/public/videos");

                        ad.url = item.getString("url");
                        ad.title = item.getString("title");

                        String status = item.getString("status");

                        AdsRepository.offers.add(ad);

                        Log.e("Adding in eligiblity", item.getString("title"));

                    } else {
                        Log.e("Failed in eligiblity", item.getString("title"));
                    }
                }

                // Only the ads list is persisted here; the offers stay in memory in
                // AdsRepository.offers.
                Book paper = Paper.book("adsfromadmin");
                paper.write("showads", AdsRepository.ads);

                Log.e("Downloaded ads count", String.valueOf(AdsRepository.ads.size()));
                Log.e("Downloaded listOffersFromAdmin count", String.valueOf(AdsRepository.offers.size()));

                AdsRepository.notifyChanged();

                // runOnUiThread hands the runnable to the main thread, so whatever it does to
                // views does not run on this worker thread.
                host.hostActivity.runOnUiThread(
                        new AdPopupRunnable(this, 15)
                );
            }

        } catch (Exception e) {
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
