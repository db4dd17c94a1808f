/*
 * Robolectric tests of the account hub against the test server. Each test signs a user in through
 * Accounts, may seed the pop-up's seen-ads store in Paper, then opens the hub and waits for its
 * refresh spinner to stop. Only then does it check the list, the stores, downloads or redirects.
 * setUp sets the server address and initialises Paper before any screen is built; tearDown clears
 * the address and stops the server.
 */
package com.calvelix.calc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.AdsRepository;

import com.calvelix.calc.R;
import com.calvelix.calc.main.MainActivity;
import com.calvelix.calc.old.activities.EditProfile;
import com.calvelix.calc.old.activities.LibraryMainActivity;
import com.calvelix.calc.old.activities.Splash;
import com.calvelix.calc.start.Host;
import com.google.firebase.auth.FirebaseAuth;

import io.paperdb.Paper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CalcServer;

/** The account hub (LibraryMainActivity) with its seen-ads list (app/account, app/ads3). */
@RunWith(RobolectricTestRunner.class)
public class AccountHubTest {
    private CalcServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.installProviders();
        server = CalcServer.start(0);
        System.setProperty("calc.baseUrl", server.baseUrl());
        Host.resetApp();
        context = RuntimeEnvironment.getApplication();
        Paper.init(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("calc.baseUrl");
        server.stop();
    }

    /** The ads the pop-up showed, as it keeps them. */
    private static void seen(String... ids) {
        List<AdItem> seen = new ArrayList<>();
        for (String id : ids) {
            AdItem ad = new AdItem();
            ad.id = id;
            ad.title = "Ad " + id;
            ad.description = "About ad " + id;
            // The text "null" marks an ad with no image and no video; the download test relies on
            // row 0 having nothing to fetch.
            ad.imageUrl = "null";
            ad.videoUrl = "null";
            ad.url = "https://example.com/" + id;
            seen.add(ad);
        }
        // Written straight into the book and key that the hub lists, bypassing the pop-up.
        Paper.book("adss").write("seenads", seen);
    }

    private LibraryMainActivity openHub() throws InterruptedException {
        return openHub(new Intent(context, LibraryMainActivity.class));
    }

    private LibraryMainActivity openHub(Intent intent) throws InterruptedException {
        LibraryMainActivity hub = Robolectric.buildActivity(LibraryMainActivity.class, intent).setup().get();
        SwipeRefreshLayout refresh = hub.findViewById(R.id.swipeRefreshLayout);
        // The spinner stopping marks the hub's fetch as done, so the assertions that follow see
        // its results.
        Host.await("the hub's fetch", () -> !refresh.isRefreshing());
        return hub;
    }

    private static RecyclerView.ViewHolder row(LibraryMainActivity hub, int position) {
        RecyclerView list = hub.findViewById(R.id.recyclerview);
        // A RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition returns null. 1080 by 1920 pixels leaves room for the
        // rows under test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** What a pull-down on the list does: the spinner shows and the list's refresh listener runs. */
    private static void swipe(SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        // SwipeRefreshLayout has no getter for its refresh listener, so the private mListener
        // field is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) does not call the listener itself. Setting it first gives the later
        // wait on isRefreshing a state to see end.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void hubListsTheSeenAdsAndAsksForTheMissingProfile() throws Exception {
        Accounts.signIn(server, context, "Ann Lee", "ann@example.com");
        // the main screen's pop-up shows the server's first ad, which joins the seen ads
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pop-up writes the ad it shows into the seen-ads book, so a non-empty list means it
        // has shown.
        Host.await("the pop-up", () -> !Paper.book("adss").read("seenads", new ArrayList<AdItem>()).isEmpty());
        shadowOf(main).clickMenuItem(R.id.action_account);

        LibraryMainActivity hub = openHub(shadowOf(main).getNextStartedActivity());
        // the session's token is not written to the log
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // Every log line captured so far, from all screens, is searched for the session token.
            assertFalse(log.msg.contains(hub.session.getUserDetails().token));
        }

        RecyclerView list = hub.findViewById(R.id.recyclerview);
        // One item: the ad the pop-up showed is the only seen ad.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pocket Ledger", ((TextView) row(hub, 0).itemView.findViewById(2131297151)).getText().toString());
        assertEquals(View.GONE, hub.findViewById(R.id.empty).getVisibility());
        // the fetch also filled the offers and the ads of the server's data file
        assertEquals(2, AdsRepository.offers.size());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must mention updating the age, and its positive button must start
        // EditProfile.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("update your age"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditProfile.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearAllEmptiesTheSeenList() throws Exception {
        Accounts.signIn(server, context, "Ann Lee", "ann@example.com");
        seen("1", "2");
        LibraryMainActivity hub = openHub();

        hub.findViewById(R.id.del_all).performClick();

        assertEquals(0, ((RecyclerView) hub.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.empty).getVisibility());
        assertTrue(Paper.book("adss").read("seenads", new ArrayList<AdItem>()).isEmpty());
    }

    @Test
    public void aBlockedAdStaysHiddenButTheLastOneCannotBeHidden() throws Exception {
        Accounts.signIn(server, context, "Ann Lee", "ann@example.com");
        seen("1", "2");
        LibraryMainActivity hub = openHub();

        Switch first = row(hub, 0).itemView.findViewById(2131297096);
        // A checked switch means the ad is shown. Unchecking row 0 stores id 1 as the only entry
        // in the blocked list.
        assertTrue(first.isChecked());
        first.setChecked(false);
        assertEquals(Arrays.asList("1"), Paper.book("blockedads").read("blockedads", new ArrayList<String>()));

        // the next fetch leaves the blocked ad out of the ads the pop-up shows
        SwipeRefreshLayout refresh = hub.findViewById(R.id.swipeRefreshLayout);
        swipe(refresh);
        // The refetch applies the blocked list: only id 2 is left among the ads, and the rebound
        // row 0 stays unchecked.
        Host.await("the refetch", () -> !refresh.isRefreshing());
        assertEquals(1, AdsRepository.ads.size());
        assertEquals("2", AdsRepository.ads.get(0).id);
        assertFalse(((Switch) row(hub, 0).itemView.findViewById(2131297096)).isChecked());

        Switch second = row(hub, 1).itemView.findViewById(2131297096);
        second.setChecked(false);
        // With id 1 already hidden, hiding id 2 would leave no ad. So the hub shows a toast, turns
        // the switch back on and leaves the blocked list as it was.
        assertEquals("Cannot hide all ads", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isChecked());
        assertEquals(Arrays.asList("1"), Paper.book("blockedads").read("blockedads", new ArrayList<String>()));
    }

    /** Download takes the ad's image; an ad with neither an image nor a video has nothing to download. */
    @Test
    public void downloadTakesTheAdsImage() throws Exception {
        Accounts.signIn(server, context, "Ann Lee", "ann@example.com");
        seen("1", "2");
        List<AdItem> ads = Paper.book("adss").read("seenads", new ArrayList<AdItem>());
        // Only the second ad gets a real image address on the test server; the first keeps "null".
        ads.get(1).imageUrl = server.baseUrl() + "public/images/2.png";
        Paper.book("adss").write("seenads", ads);
        LibraryMainActivity hub = openHub();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        row(hub, 0).itemView.findViewById(2131296605).performClick();
        assertEquals(0, shadowOf(downloads).getRequestCount());

        row(hub, 1).itemView.findViewById(2131296605).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The enqueued request's URI must be exactly that image address.
        assertEquals(server.baseUrl() + "public/images/2.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void aSignedOutUserIsSentBackToSplash() throws Exception {
        Accounts.signIn(server, context, "Ann Lee", "ann@example.com");
        // Firebase is signed out while the saved session stays, so the hub opens with a session
        // but no signed-in user.
        FirebaseAuth.getInstance().signOut();

        LibraryMainActivity hub = Robolectric.buildActivity(LibraryMainActivity.class).setup().get();

        assertEquals("Please re-login", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        // During setup the hub toasts, starts Splash and finishes itself.
        assertTrue(hub.isFinishing());
    }
}
