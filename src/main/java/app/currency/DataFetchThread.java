/*
 * Downloads ad and offer data on its own thread, because OkHttp's execute call blocks. The POST
 * response is parsed as JSON. Entries that pass AdsRepository.isEligible become AdItem objects in
 * the shared static AdsRepository.ads and offers lists. The ads list is then saved with Paper,
 * AdsRepository is notified and a popup task is posted to the UI thread. Every failure ends in a
 * single log line.
 */
package app.currency;

import android.util.Log;

import ads.AdsRepository;
import model.AdItem;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;

import io.paperdb.Paper;

import app.ads.ApiRequestBuilder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppUtils;

public final class DataFetchThread extends Thread {

    public final CurrencyActivity activity;

    public DataFetchThread(CurrencyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
        OkHttpClient client = new OkHttpClient(clientBuilder);

        RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");

        Request.Builder requestBuilder = AppUtils.newRequestBuilder();
        // The URL is AdsRepository.baseUrl joined with "api/get-all-data" by
        // ApiRequestBuilder.setUrl.
        ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", new StringBuilder(), requestBuilder);
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("Accept","application/json");
        try {
            // The session token is passed with the header name Authorization and a "Bearer "
            // prefix.
            Request request = AppUtils.buildWithHeader(activity.sessionManager.getUserDetails().token,  "Authorization", new StringBuilder("Bearer "), requestBuilder);
            // This is a blocking call, and the whole body is read into memory as one string.
            String data = client.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", data);

            // The lists are cleared only after a response has arrived, so a network failure keeps
            // the old items. A response without success set to true leaves both lists empty, and
            // nothing is saved or notified.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();
            JSONObject json = new JSONObject(data);
            if(json.has("success") && json.getBoolean("success"))
            {
                // A missing "ads" or "offer" key throws JSONException, which is caught below and
                // leaves both lists empty.
                JSONArray ads = json.getJSONArray("ads");
                JSONArray offers = json.getJSONArray("offer");

                for(int i=0 ; i<ads.length();i++)
                {
                    // Ineligible entries are logged by title and skipped.
                    if(!AdsRepository.isEligible(ads.getJSONObject(i), activity.sessionManager))
                    {
                        Log.e("Failed in eligiblity",ads.getJSONObject(i).getString("title"));
                        continue;
                    }
                    AdItem item = new AdItem();
                    item.description = ads.getJSONObject(i).getString("description");
                    item.id = ads.getJSONObject(i).getString("id");
                    // Both media URLs have their folder moved under /public, so "/images/a.png"
                    // becomes "/public/images/a.png". replaceAll treats the pattern as a regex,
                    // and this pattern has no special characters.
                    item.imageUrl = ads.getJSONObject(i).getString("image_url").replaceAll("/images", "/public/images")
                            .replaceAll("/videos", "/public/videos");
                    item.videoUrl = ads.getJSONObject(i).getString("video_url").replaceAll("/images", "/public/images")
                            .replaceAll("/videos", "/public/videos");
                    item.url = ads.getJSONObject(i).getString("url");
                    item.title = ads.getJSONObject(i).getString("title");
                    String status = ads.getJSONObject(i).getString("status");

                    // A missing key in a later entry throws after earlier entries were added, so
                    // the lists can end up only partly filled.
                    AdsRepository.ads.add(item);

                    Log.e("Adding in eligiblity",ads.getJSONObject(i).getString("title"));
                }

                // Offers go through the same eligibility check and URL mapping as ads.
                for(int i=0 ; i<offers.length();i++)
                {
                    if(!AdsRepository.isEligible(offers.getJSONObject(i), activity.sessionManager))
                    {
                        Log.e("Failed in eligiblity",offers.getJSONObject(i).getString("title"));
                        continue;
                    }
                    AdItem item = new AdItem();
                    item.description = offers.getJSONObject(i).getString("description");
                    item.id = offers.getJSONObject(i).getString("id");
                    item.imageUrl = offers.getJSONObject(i).getString("image_url").replaceAll("/images", "/public/images")
                            .replaceAll("/videos", "/public/videos");
                    item.videoUrl = offers.getJSONObject(i).getString("video_url").replaceAll("/images", "/public/images")
                            .replaceAll("/videos", "/public/videos");
                    item.url = offers.getJSONObject(i).getString("url");
                    item.title = offers.getJSONObject(i).getString("title");
                    String status = offers.getJSONObject(i).getString("status");

                    AdsRepository.offers.add(item);

                    Log.e("Adding in eligiblity",offers.getJSONObject(i).getString("title"));
                }

                // Only the ads list is persisted; offers are kept in memory only.
                Paper.book("adsfromadmin").write("showads", AdsRepository.ads);
                Log.e("Downloaded ads count",""+AdsRepository.ads.size());
                Log.e("Downloaded listOffersFromAdmin count",""+AdsRepository.offers.size());
                AdsRepository.notifyChanged();
                // View updates are posted to the UI thread after notifyChanged has run.
                activity.hostActivity.runOnUiThread(new AdPopupRunnable(this, 13));

            }
        }catch (Exception e) {
            // Exceptions are logged and swallowed, with no retry and no signal to the UI.
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }
}
