/*
 * Fetches ads and offers from the server on a background thread and feeds them to FinanceActivity.
 * run sends a POST with a bearer token taken from the activity's session and parses the JSON
 * reply. It keeps only items that AdsRepository.isEligible accepts and refills the shared static
 * lists AdsRepository.ads and AdsRepository.offers. Ads are then saved with Paper, the repository
 * is notified, and the activity's list and refresh indicator are updated on the UI thread. Every
 * failure ends in the single catch, which only logs.
 */
package app.ui;

import android.util.Log;

import app.calc.sync.BaseActivity;
import app.ads.ApiRequestBuilder;
import ads.AdsRepository;
import model.AdItem;
import util.AppUtils;

import com.calvelix.calc.main.toolbox.functions.finance.FinanceActivity;

import io.paperdb.Paper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsFetchThread extends Thread {
    public final FinanceActivity activity;

    public AdsFetchThread(FinanceActivity financeActivity) {
        activity = financeActivity;
    }

    @Override
    public void run() {
        // The thread is built without a Runnable, so Thread.run does nothing here.
        super.run();
        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(clientBuilder);
        RequestBody body = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
        Request.Builder builder = AppUtils.newRequestBuilder();
        // The request target is built from AdsRepository.baseUrl and the path api/get-all-data.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", new StringBuilder(), builder);
        builder.method("POST", body);
        builder.addHeader("Accept", "application/json");
        BaseActivity baseActivity = activity;
        try {
            // The token is read through the session manager inside the try, so a failure there
            // also lands in the catch below.
            Request request = AppUtils.buildWithHeader(baseActivity.sessionManager.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), builder);


            // execute blocks until the reply arrives, which is why this runs on its own thread;
            // string reads the whole body into memory.
            String res = client.newCall(request).execute().body().string();

            Log.e("GET ALL DATA RESPONSE",  res);
            JSONObject jsonObject = new JSONObject(res);
            // Unless success is true, nothing is stored, notifyChanged is not called and the UI is
            // not notified.
            if (jsonObject.has("success")) {

                if ( jsonObject.getBoolean("success")) {
                    JSONArray adsJsonArray = jsonObject.getJSONArray("ads");
                    JSONArray offerJSONArray = jsonObject.getJSONArray("offer");
                    // Emptied only once the reply has success and both arrays: a reply that fails to parse
                    // or lacks success keeps the lists; a missing key further on leaves them partly filled.
                    AdsRepository.offers.clear();
                    AdsRepository.ads.clear();
                    for (int i = 0; i < adsJsonArray.length(); i++) {
                        JSONObject ad = adsJsonArray.getJSONObject(i);

                        if (AdsRepository.isEligible(ad, baseActivity.sessionManager)) {
                            AdItem item = new AdItem();
                            item.description = ad.getString("description");
                            item.id = ad.getString("id");
                            item.imageUrl
                                    = ad.getString("image_url")
                                    .replaceAll("/images","/public/images")
                                    .replaceAll("/videos","/public/videos");

                            item.videoUrl
                                    = ad.getString("video_url")
                                    .replaceAll("/images","/public/images")
                                    .replaceAll("/videos","/public/videos");

                            item.url = ad.getString("url");

                            item.title = ad.getString("title");
                            // The value is not kept, but getString throws JSONException when
                            // status is missing, which stops the update and lands in the catch.
                            ad.getString("status");
                            AdsRepository.ads.add(item);
                            Log.e("Adding in eligiblity",ad.getString("title"));
                        }else{
                            // The title is read here too, so an ineligible item without a title
                            // also aborts the loop.
                            Log.e("Failed in eligiblity",ad.getString("title"));
                        }

                    }

                    // Offers go through the same eligibility check and field mapping as ads.
                    for (int i = 0; i < offerJSONArray.length(); i++) {
                        JSONObject ad = offerJSONArray.getJSONObject(i);

                        if (AdsRepository.isEligible(ad, baseActivity.sessionManager)) {
                            AdItem item = new AdItem();
                            item.description = ad.getString("description");
                            item.id = ad.getString("id");
                            item.imageUrl
                                    = ad.getString("image_url")
                                    .replaceAll("/images","/public/images")
                                    .replaceAll("/videos","/public/videos");
                            item.videoUrl
                                    = ad.getString("video_url")
                                    .replaceAll("/images","/public/images")
                                    .replaceAll("/videos","/public/videos");
                            item.url = ad.getString("url");
                            item.title = ad.getString("title");
                            ad.getString("status");
                            AdsRepository.offers.add(item);
                            Log.e("Adding in eligiblity",ad.getString("title"));
                        }else{
                            Log.e("Failed in eligiblity",ad.getString("title"));
                        }
                    }
                    // Only the ads list is persisted, in book adsfromadmin under key showads;
                    // offers live only in memory.
                    Paper.book("adsfromadmin").write("showads", AdsRepository.ads);
                    Log.e("Downloaded ads count", AdsRepository.ads.size() +"");
                    Log.e("Downloaded listOffersFromAdmin count", AdsRepository.offers.size() +"");
                    AdsRepository.notifyChanged();
                    // The adapter and refresh layout are views, so they are touched only through
                    // the host activity's UI thread.
                    baseActivity.hostActivity.runOnUiThread(()->{
                        activity.adapter.notifyDataSetChanged();
                        activity.swipeRefreshLayout.setRefreshing(false);
                    });
                }

            }

        } catch (Exception exception) {
            Log.e("EXCEPTION FETCH DATA", exception.toString());
        }
    }

}
