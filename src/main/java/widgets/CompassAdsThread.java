/*
 * A background thread that fetches the ad and offer lists and keeps only the entries the current
 * session is eligible for. It then stores the ads and asks the UI thread to show a pop-up. A
 * subclass passes its own kind through the protected constructor to AdPopupRunnable, while run is
 * final and read is private, so every screen shares the same fetch.
 */
package widgets;

import android.util.Log;

import app.ads.AdPopupRunnable;
import com.calvelix.calc.main.toolbox.functions.compass.Compass;

import app.calc.sync.BaseActivity;

import ads.AdsRepository;
import app.ads.ApiRequestBuilder;
import model.AdItem;
import util.AppUtils;

import io.paperdb.Paper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The compass screen's ad fetch, like the other tool screens': POST api/get-all-data with the
 * session token, rebuild AdsRepository.ads and offers, store the ads, then post AdPopupRunnable kind 10.
 * The fraction and programmer screens' fetches (cards, sheets) are the same with their own kind.
 */
public class CompassAdsThread extends Thread {
    public final BaseActivity activity;
    /**
     * Handed unchanged to AdPopupRunnable; the public compass constructor fixes it at 10.
     */
    private final int kind;

    public CompassAdsThread(Compass activity) {
        this(activity, 10);
    }

    protected CompassAdsThread(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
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
            Request request = AppUtils.buildWithHeader(activity.sessionManager.getUserDetails().token, "Authorization", new StringBuilder("Bearer "), builder);
            String resp = client.newCall(request).execute().body().string();
            Log.e("GET ALL DATA RESPONSE", resp);
            // Both shared lists are emptied before parsing, so a reply without success true leaves
            // them empty rather than stale. A failure before this point, such as an exception from
            // the call itself, leaves them as they were.
            AdsRepository.offers.clear();
            AdsRepository.ads.clear();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                read(jsonObject.getJSONArray("ads"), AdsRepository.ads);
                read(jsonObject.getJSONArray("offer"), AdsRepository.offers);
                Paper.book("adsfromadmin").write("showads", AdsRepository.ads);
                Log.e("Downloaded ads count", AdsRepository.ads.size() + "");
                Log.e("Downloaded listOffersFromAdmin count", AdsRepository.offers.size() + "");
                AdsRepository.notifyChanged();
                // The pop-up is posted only on a successful reply, and only after the lists are
                // filled and listeners notified.
                activity.hostActivity.runOnUiThread(new AdPopupRunnable(this, kind));
            }
        } catch (Exception e) {
            Log.e("EXCEPTION FETCH DATA", e.toString());
        }
    }

    private void read(JSONArray items, ArrayList<AdItem> into) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            JSONObject jo = items.getJSONObject(i);
            // Entries that fail AdsRepository.isEligible for this session are logged by title and
            // skipped.
            if (AdsRepository.isEligible(jo, activity.sessionManager)) {
                AdItem ad = new AdItem();
                ad.description = jo.getString("description");
                ad.id = jo.getString("id");
                // Each replaceAll inserts a public segment, e.g. /images/a.png becomes
                // /public/images/a.png. The first argument is a regular expression and is replaced
                // at every occurrence.
                ad.imageUrl = jo.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                ad.videoUrl = jo.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
                ad.url = jo.getString("url");
                ad.title = jo.getString("title");
                // getString throws JSONException when a key is absent. So one entry missing any of
                // these fields ends run in its catch block, with the lists partly filled and no
                // pop-up.
                jo.getString("status");
                into.add(ad);
            } else {
                Log.e("Failed in eligiblity", jo.getString("title"));
            }
        }
    }
}
