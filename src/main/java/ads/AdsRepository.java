/*
 * Keeps the ad state the whole process shares: the ad list screens pick from, a hand-off map for
 * the next screen, and a LiveData that signals new ads. Everything persistent lives in Paper
 * books, so init has to run before any other method reads them. refresh loads the stored list into
 * ads and posts a copy, nextAd picks from ads and prefers ids missing from the seen list, and
 * showAd shows the pop-up and records the item in that seen list.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.FullView;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.misc.TaggedHolder;
import model.AdItem;

import org.json.JSONObject;

/** The ads and offers the app's server sent, and where that server is. */
public final class AdsRepository {
    /** The app server's address, ending in "/": the base_url setting, or -Dcalc.baseUrl. */
    public static String baseUrl = "";
    /**
     * The list nextAd picks from; refresh replaces its contents with the stored "showads" entry.
     */
    public static final ArrayList<AdItem> ads = new ArrayList<>();
    public static final ArrayList<AdItem> offers = new ArrayList<>();
    /** Hands an item from one screen to the next (key "show"). */
    public static final HashMap<String, Object> params = new HashMap<>();
    /** Tells the screens that show ads that a fetch has finished. */
    public static final MutableLiveData<List<AdItem>> changes = new MutableLiveData<>();

    private AdsRepository() {}

    /** Called first by each screen: opens the local store and reads the server setting. */
    public static void init(Activity activity) {
        Paper.init(activity.getApplicationContext());
        // A set system property wins over the resource string, although the resource is still read
        // on every call because it is the default argument.
        baseUrl = System.getProperty("calc.baseUrl", activity.getString(R.string.base_url));
    }

    /**
     * An item is shown unless the user hid it, or it targets a profile answer (age, income,
     * country, race, zip, gender) that the user gave otherwise.
     */
    public static boolean isEligible(JSONObject item, TaggedHolder session) {
        // The hidden ids are read from the store on each call, so an ad hidden a moment ago is
        // filtered at once.
        List<String> blocked = Paper.book("blockedads").read("blockedads", new ArrayList<String>());
        if (blocked.contains(item.optString("id"))) {
            return false;
        }
        for (String key : new String[] {"age", "income", "country", "race", "zip", "gender"}) {
            String wanted = item.optString(key, "");
            String given = session.readString(key);
            // A key hides the item only when both sides are set and differ, ignoring case: item
            // age "18-24" against session age "25-34" hides it, while an item value of "all" or an
            // unanswered profile field lets it through.
            if (!wanted.isEmpty() && !wanted.equalsIgnoreCase("all") && !given.isEmpty() && !wanted.equalsIgnoreCase(given)) {
                return false;
            }
        }
        return true;
    }

    public static void notifyChanged() {
        // Observers get a copy, so a later clear or addAll on ads does not change a list they
        // already hold; postValue also accepts calls from off the main thread.
        changes.postValue(new ArrayList<>(ads));
    }

    /** The ad to show next: the first one the user has not seen yet, else any; null with none. */
    public static AdItem nextAd() {
        if (ads.isEmpty()) {
            return null;
        }
        // Matching is by id, not by equality, so a stored copy whose other fields differ still
        // counts as seen.
        List<AdItem> seen = Paper.book("adss").read("seenads", new ArrayList<AdItem>());
        for (AdItem ad : ads) {
            if (indexOf(seen, ad.id) < 0) {
                return ad;
            }
        }
        // Once every ad has been seen, any of them may come back, chosen uniformly at random.
        return ads.get(new Random().nextInt(ads.size()));
    }

    /**
     * The ad pop-up: the item's image (the video mark for a video ad) and title over the screen. A
     * tap on it closes it and runs click. The item joins the seen list the account screen shows.
     */
    public static void showAd(Activity activity, AdItem item, View.OnClickListener click) {
        // A closing screen gets no dialog, and the item is not recorded as seen either.
        if (activity.isFinishing()) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ad, null);
        ImageView image = view.findViewById(R.id.ad_image);
        // The text "null" counts as no image, like null and empty; the same drawable is Picasso's
        // placeholder and its error image.
        if (item.imageUrl != null && !item.imageUrl.isEmpty() && !item.imageUrl.equals("null")) {
            Picasso.get().load(item.imageUrl).placeholder(R.drawable.ic_action_new_episodes_a).error(R.drawable.ic_action_new_episodes_a).into(image);
        } else {
            image.setImageResource(R.drawable.loadingvid);
        }
        ((TextView) view.findViewById(R.id.ad_title)).setText(item.title);
        // The negative button only dismisses; the listener set next on the content view dismisses
        // and then runs click.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setNegativeButton(R.string.ad_close, null).show();
        view.setOnClickListener(v -> {
            dialog.dismiss();
            click.onClick(v);
        });
        // Any earlier entry with this id is removed before appending, so each id appears once and
        // the latest showing is last.
        List<AdItem> seen = Paper.book("adss").read("seenads", new ArrayList<AdItem>());
        int at = indexOf(seen, item.id);
        if (at >= 0) {
            seen.remove(at);
        }
        seen.add(item);
        Paper.book("adss").write("seenads", seen);
    }

    /** An ad break between screens: the next ad as a pop-up; a tap opens it in FullView. */
    public static void showAd(Activity activity) {
        AdItem item = nextAd();
        if (item != null) {
            showAd(activity, item, v -> {
                // Cleared first so that FullView finds only this item, under "show".
                params.clear();
                params.put("show", item);
                activity.startActivity(new Intent(activity, FullView.class).putExtra("from", "service"));
            });
        }
    }

    /** Reloads the ads of the last fetch from the store (a new process starts with none). */
    public static void refresh(Activity activity) {
        // The stored list replaces ads entirely, so an empty store leaves ads empty too.
        ArrayList<AdItem> stored = Paper.book("adsfromadmin").read("showads", new ArrayList<AdItem>());
        ads.clear();
        ads.addAll(stored);
        notifyChanged();
    }

    /** Drops the item handed between screens (the cache under "show"). */
    public static void clearCache(Context context) {
        params.clear();
    }

    private static int indexOf(List<AdItem> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            // Entries with a null id never match, and a null id argument matches none.
            if (items.get(i).id != null && items.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
