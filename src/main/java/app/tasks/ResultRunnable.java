/*
 * Runs a network thread's result on the UI thread. kind picks the case, target is the posting
 * thread and payload is its data, each cast to what that case needs. Kind 17 turns a login reply
 * into the stored session, and kind 18 fills the ads list of the fragment that started the fetch.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.account.AdsFetchThread;
import app.account.AdsFragment;
import app.account.TokenLoginThread;
import app.model.ProfileRecord;

import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.FetchTokenFirst;

import java.util.ArrayList;
import java.util.List;

import ads.AdsRepository;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A network thread's step on the UI thread, chosen by kind. Kind 17 (TokenLoginThread, with the
 * api/login reply): keeps the token in the session store, then asks for the overlay permission
 * (request 2) when it is not granted, else goes on to MainActivity.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ResultRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                FetchTokenFirst activity = ((TokenLoginThread) target).activity;
                try {
                    JSONObject success = ((JSONObject) payload).getJSONObject("success");
                    // Starts from the stored record so that name, email and photo survive; only
                    // the token and user id change.
                    ProfileRecord record = activity.session.getUserDetails();
                    if (record == null) {
                        record = new ProfileRecord();
                    }
                    // getString throws JSONException when the token is missing, which skips the
                    // save. Execution still goes on to the permission check.
                    record.token = success.getString("token");
                    // optString keeps the stored user id when the reply has no user_id.
                    record.userId = success.optString("user_id", record.userId);
                    activity.session.saveUserDetails(record);
                } catch (JSONException e) {
                    Log.e("FETCH TOKEN FIRST", "login reply without a token", e);
                }
                // This runs whether or not the token was saved.
                if (!Settings.canDrawOverlays(activity)) {
                    // The package URI opens the overlay settings page for this app. Request code 2
                    // is the value the activity's result handler receives.
                    activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 2);
                } else {
                    activity.goToMain();
                }
                break;
            }
            case 18: {
                // AdsFetchThread's success (app/account/AdsFragment, with the seen ads): the list
                // shows the seen ads (or the offers) just fetched, and the spinner stops
                AdsFragment fragment = ((AdsFetchThread) target).fragment;
                fragment.refreshLayout.setRefreshing(false);
                // In seen mode the fetched list is shown. Otherwise a copy of the repository's
                // offers is shown, so later changes to that list reach the adapter only after the
                // next refresh.
                List items = fragment.seenMode ? (List) payload : new ArrayList(AdsRepository.offers);
                fragment.adapter.items = items;
                fragment.adapter.notifyDataSetChanged();
                // The empty view shows only when the list has no items, and hides otherwise.
                fragment.rootView.findViewById(R.id.empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                if (!items.isEmpty()) {
                    // Scrolls to the last item, for example index 9 of ten. It is skipped on an
                    // empty list, where size()-1 would be -1.
                    fragment.recyclerView.scrollToPosition(items.size() - 1);
                }
                break;
            }
        }
    }
}
