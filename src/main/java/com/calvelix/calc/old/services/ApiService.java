/*
 * Sends ad events to the server as HTTP POSTs, one worker thread per start command. onStartCommand
 * hands the intent to report. report walks EVENTS in order and sends one request for each event
 * key the intent carries, so an intent with two keys makes two posts.
 */
package com.calvelix.calc.old.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import ads.AdsRepository;
import app.ads.ApiRequestBuilder;
import util.AppUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Reports what the user did with an ad to the app's server, off the UI thread. Each start carries
 * the user's token ("token") and one event key with the ad's int id; the event is posted to
 * api/&lt;event&gt;?ad_id=&lt;id&gt; with the token as the bearer, like the app's other calls.
 */
public class ApiService extends Service {
    public static final String[] EVENTS = {"add-click-from-popup", "view-from-library", "add-click-from-library",
            "share-from-detailed-page", "downloaded", "share-from-library"};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // report uses OkHttp's blocking execute, so it must run off the main thread.
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // commands each finish.
        new Thread(() -> {
            report(intent);
            stopSelf(startId);
        }).start();
        // If the process is killed, the service is not restarted to redo a lost post.
        return START_NOT_STICKY;
    }

    /** Posts the intent's event and logs the reply; a failure is only logged, as in the fetches. */
    public static void report(Intent intent) {
        for (String event : EVENTS) {
            if (!intent.hasExtra(event)) {
                continue;
            }
            // Each event has its own try, so a failed post is logged and the loop still goes on to
            // the next key.
            try {
                Request.Builder builder = AppUtils.newRequestBuilder();
                ApiRequestBuilder.setUrl(AdsRepository.baseUrl, "api/" + event + "?ad_id=" + intent.getIntExtra(event, 0), new StringBuilder(), builder);
                builder.method("POST", AppUtils.createRequestBody(MediaType.Companion, "text/plain"));
                builder.addHeader("Accept", "application/json");
                Request request = AppUtils.buildWithHeader(intent.getStringExtra("token"), "Authorization", new StringBuilder("Bearer "), builder);
                String reply = new OkHttpClient(AppUtils.newClientBuilder()).newCall(request).execute().body().string();
                Log.e("REPORT " + event, reply);
            } catch (Exception e) {
                Log.e("EXCEPTION REPORT", e.toString());
            }
        }
    }
}
