/*
 * Downloads ads and offers on a background thread as an authorized POST that carries the stored
 * user token. Each item is filtered through AdsRepository.isEligible before it fills the shared
 * AdsRepository.ads and AdsRepository.offers lists. On success the ads list is saved with Paper,
 * listeners are notified, and a ResultRunnable carrying the seen-ads list is posted to the UI
 * thread. Every other outcome posts an AdsFailureRunnable with a code that stops the refresh
 * indicator. The fragment's userStore and refreshLayout must be set before start() is called.
 */
package app.account;

import android.app.Activity;
import android.util.Log;

import app.ads.ApiRequestBuilder;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tasks.ResultRunnable;
import model.AdItem;
import ads.AdsRepository;
import util.AppUtils;

public final class AdsFetchThread extends Thread {
  public final AdsFragment fragment;

  public AdsFetchThread(AdsFragment adsFragment) {
    this.fragment = adsFragment;
  }

  @Override
  public final void run() {
    super.run();
    OkHttpClient.Builder clientBuilder = AppUtils.newClientBuilder();
    OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
    RequestBody requestBody = AppUtils.createRequestBody(MediaType.Companion, "text/plain");
    Request.Builder requestBuilder = AppUtils.newRequestBuilder();
    StringBuilder urlBuilder = new StringBuilder();
    ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/get-all-data", urlBuilder, requestBuilder);
    requestBuilder.method("POST", requestBody);
    requestBuilder.addHeader("Accept", "application/json");
    // The "Bearer " prefix and the user's token are handed to AppUtils.buildWithHeader to form the
    // Authorization header.
    StringBuilder authBuilder = new StringBuilder("Bearer ");
    AdsFragment adsFragment = this.fragment;
    try {
      Request request = AppUtils.buildWithHeader(adsFragment.userStore.getUserDetails().token, "Authorization", authBuilder, requestBuilder);
      // execute() blocks until the server answers, which is why this runs on its own thread. A
      // network error or a null body ends in the catch block with code 2.
      String response = okHttpClient.newCall(request).execute().body().string();
      Log.e("GET ALL DATA RESPONSE", response);
      // Both shared lists are cleared before parsing. After an unsuccessful or unparsable reply
      // they stay empty rather than keeping the earlier items.
      AdsRepository.offers.clear();
      AdsRepository.ads.clear();
      JSONObject jsonObject = new JSONObject(response);
      Activity activity;
      AdsFailureRunnable failureRunnable;
      // Outcome codes: a missing "success" key gives 1, success false gives 0, and any exception
      // gives 2.
      if (jsonObject.has("success")) {
        if (jsonObject.getBoolean("success")) {
          JSONArray adsArray = jsonObject.getJSONArray("ads");
          JSONArray offersArray = jsonObject.getJSONArray("offer");
          for (int i = 0; i < adsArray.length(); ++i) {
            JSONObject item = adsArray.getJSONObject(i);
            // Items that fail isEligible are skipped entirely and never reach the list.
            if (AdsRepository.isEligible(item, adsFragment.userStore)) {
              AdItem adItem = new AdItem();
              adItem.description = item.getString("description");
              adItem.id = item.getString("id");
              // Every "/images" or "/videos" path segment gets a "/public" prefix, so
              // ".../images/a.png" becomes ".../public/images/a.png".
              adItem.imageUrl = item.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
              adItem.videoUrl = item.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
              adItem.url = item.getString("url");
              adItem.title = item.getString("title");
              // The status value is not stored, but getString still throws if the key is missing.
              // That aborts the whole fetch through the catch block with code 2.
              item.getString("status");
              AdsRepository.ads.add(adItem);
            }
          }
          // Offers go through the same eligibility check and URL rewriting as ads.
          for (int i = 0; i < offersArray.length(); ++i) {
            JSONObject item = offersArray.getJSONObject(i);
            if (AdsRepository.isEligible(item, adsFragment.userStore)) {
              AdItem adItem = new AdItem();
              adItem.description = item.getString("description");
              adItem.id = item.getString("id");
              adItem.imageUrl = item.getString("image_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
              adItem.videoUrl = item.getString("video_url").replaceAll("/images", "/public/images").replaceAll("/videos", "/public/videos");
              adItem.url = item.getString("url");
              adItem.title = item.getString("title");
              item.getString("status");
              AdsRepository.offers.add(adItem);
            }
          }
          // Only the ads list is persisted, under "showads" in the "adsfromadmin" book; offers
          // stay in memory only.
          Book book = Paper.book("adsfromadmin");
          ArrayList ads = AdsRepository.ads;
          book.write("showads", ads);
          // Seen ads come from the "adss" book and default to an empty list when nothing was
          // saved.
          List seenAds = Paper.book("adss").read("seenads", new ArrayList());
          Log.e("seen ads count", "" + seenAds.size());
          Log.e("Downloaded ads count", "" + ads.size());
          Log.e("Downloaded listOffersFromAdmin count", "" + AdsRepository.offers.size());
          Log.e("SHOWADS", "" + ads.size());
          AdsRepository.notifyChanged();
          // ResultRunnable code 18 receives this thread and the seen list, so the UI work uses the
          // freshly filled data.
          adsFragment.getActivity().runOnUiThread(new ResultRunnable(18, this, seenAds));
          return;
        }
        activity = adsFragment.getActivity();
        failureRunnable = new AdsFailureRunnable(this, 0);
      } else {
        activity = adsFragment.getActivity();
        failureRunnable = new AdsFailureRunnable(this, 1);
      }
      activity.runOnUiThread(failureRunnable);
    }
    catch (Exception exception) {
      Log.e("EXCEPTION FETCH DATA", exception.toString());
      // Posting is skipped when the fragment is no longer attached to an activity.
      if (adsFragment.getActivity() != null) {
        adsFragment.getActivity().runOnUiThread(new AdsFailureRunnable(this, 2));
      }
    }
  }
}
