/*
 * Runs on a background thread to fetch ads and offers from the server and refill the shared
 * AdsRepository.ads and AdsRepository.offers lists. run sends a POST with a text/plain body to
 * api/get-all-data and uses the host's session token as a bearer credential. It blocks on the
 * reply, then keeps only the entries that AdsRepository.isEligible accepts. On success it saves
 * the ads list to the Paper book "adsfromadmin", calls AdsRepository.notifyChanged and posts an
 * AdPopupRunnable to the UI thread. Any exception is logged and dropped, so the caller gets no
 * signal that the fetch failed.
 */
package app.ads2;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.shopping.ShoppingActivity;

import io.paperdb.Book;
import io.paperdb.Paper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.ApiRequestBuilder;
import app.calc.sync.BaseActivity;
import ads.AdsRepository;
import util.AppUtils;
import model.AdItem;

public final class AdsFetchThread extends Thread {

    /**
     * Host screen that supplies the session manager for the token and eligibility checks, and the
     * activity whose UI thread receives the follow-up runnable.
     */
    public final ShoppingActivity activity;

    public AdsFetchThread(final ShoppingActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void run() {
        // call.execute() below blocks until the server replies, so this body must run on the new
        // thread through start() rather than being called directly from the UI thread.
        super.run();

        BaseActivity host =  activity;

        OkHttpClient client = new OkHttpClient(AppUtils.newClientBuilder());
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder requestBuilder = AppUtils.newRequestBuilder();

        StringBuilder sb = new StringBuilder();
        // The request goes to the "api/get-all-data" path under AdsRepository.baseUrl.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", sb, requestBuilder);

        requestBuilder.method("POST", body);
        requestBuilder.addHeader("Accept", "application/json");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Bearer ");
        try {
            // The token is appended after the "Bearer " prefix already in sb2, and the result is
            // sent as the Authorization header.
            Request request = AppUtils.buildWithHeader(host.sessionManager.getUserDetails().token, "Authorization", sb2, requestBuilder);

            okhttp3.Call call = client.newCall(request);
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            String responseString = responseBody.string();
            Log.e("GET ALL DATA RESPONSE", responseString);
            JSONObject jArray = new JSONObject(responseString);

            // If the reply has no "success" key or it is false, nothing is cleared, saved or
            // posted.
            if (jArray.has("success") && jArray.getBoolean("success")) {
                JSONArray ads = jArray.getJSONArray("ads");
                JSONArray offers = jArray.getJSONArray("offer");
                // Emptied only once the reply has success and both arrays: a reply that fails to parse
                // or lacks success keeps the lists; a missing key further on leaves them partly filled.
                AdsRepository.offers.clear();
                AdsRepository.ads.clear();
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    if (AdsRepository.isEligible(ad, host.sessionManager)) {
                        AdItem item = new AdItem();
                        item.description = ad.getString("description");
                        item.id = ad.getString("id");
                        item.imageUrl = ad.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        item.videoUrl = ad.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        item.url = ad.getString("url");
                        item.title = ad.getString("title");
                        // The value is discarded, but getString still throws when "status" is
                        // absent, and that ends the whole fetch in the catch block.
                        ad.getString("status");
                        AdsRepository.ads.add(item);
                        Log.e("Adding in eligiblity", ad.getString("title"));
                    } else {
                        // The title of a rejected entry is still read, so a rejected entry without
                        // a title also ends the fetch.
                        Log.e("Failed in eligiblity", ad.getString("title"));
                    }
                }
                // Offers are read from the "offer" array and go through the same field mapping and
                // eligibility check as ads.
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject offer = offers.getJSONObject(i);
                    if (AdsRepository.isEligible(offer, host.sessionManager)) {
                        AdItem item = new AdItem();
                        item.description = offer.getString("description");
                        item.id = offer.getString("id");
                        item.imageUrl = offer.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        item.videoUrl = offer.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                        item.url = offer.getString("url");
                        item.title = offer.getString("title");
                        offer.getString("status");
                        AdsRepository.offers.add(item);
                        Log.e("Adding in eligiblity", offer.getString("title"));
                    } else {
                        Log.e("Failed in eligiblity", offer.getString("title"));
                    }
                }
                // Only the ads list is written to storage. Offers exist only in memory until the
                // next fetch.
                Book bookShowAds = Paper.book("adsfromadmin");
                bookShowAds.write("showads", AdsRepository.ads);

                String p1 = AdsRepository.ads.size() + "";
                Log.e("Downloaded ads count", p1);
                p1 = AdsRepository.offers.size() + "";
                Log.e("Downloaded listOffersFromAdmin count", p1);

                AdsRepository.notifyChanged();

                // the UI callback is posted only after both lists are filled and notifyChanged has run
                host.hostActivity.runOnUiThread(new AdPopupRunnable(this, 28));
            }
        }
        catch  (Exception e) {
            // Network, HTTP-body and JSON errors all end here. The lists may be left cleared or
            // partly filled, and no UI callback is posted.
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
