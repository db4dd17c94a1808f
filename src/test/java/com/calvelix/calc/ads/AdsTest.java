/*
 * Exercises three things against a CalcServer stub under Robolectric: the ad pop-up a screen shows
 * after its ad fetch, the FullView detail screen, and the report intents it starts. setUp points
 * both the calc.baseUrl property and AdsRepository.baseUrl at the stub, initializes Paper and
 * resets the session. It also empties AdsRepository's shared ads, offers and params, which are
 * static. signIn seeds the server's user and token tables and stores a ProfileRecord in the
 * session. An activity's fetch then fills AdsRepository and raises the pop-up, and awaitPopup
 * waits for that by pumping the main looper. Reports are driven through ApiService by hand and
 * checked in the stub's reports list.
 */
package com.calvelix.calc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import ads.AdsRepository;
import app.ads.AdPagerFragment;
import app.calc.sync.PercentageAdsFetcher;
import app.misc.TaggedHolder;
import app.ui.AdsFetchThread;
import app.model.ProfileRecord;
import model.AdItem;

import com.calvelix.calc.R;
import com.calvelix.calc.main.MainActivity;
import com.calvelix.calc.main.toolbox.functions.PercentageActivity;
import com.calvelix.calc.main.toolbox.functions.finance.FinanceActivity;
import com.calvelix.calc.old.activities.FullView;
import com.calvelix.calc.old.services.ApiService;
import com.calvelix.calc.start.Host;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.server.CalcServer;

/** The ad pop-up after a fetch, the ad detail screen (FullView) and the reports it sends. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A new stub for each test; its reports list collects what ApiService sends.
     */
    private CalcServer server;

    @Before
    public void setUp() throws Exception {
        server = CalcServer.start(0);
        System.setProperty("calc.baseUrl", server.baseUrl());
        // what the app's start (AdsRepository.init) has done before any tool screen opens
        AdsRepository.baseUrl = server.baseUrl();
        // Paper must be initialized before any book is read, as the seen-ads check below does.
        Paper.init(RuntimeEnvironment.getApplication());
        Host.resetApp();
        Host.installProviders();
        // These collections are static, so clearing them keeps one test's fetched ads and cached
        // show item out of the next test.
        AdsRepository.ads.clear();
        AdsRepository.offers.clear();
        AdsRepository.params.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("calc.baseUrl");
        server.stop();
    }

    @Test
    public void mainScreenPopupOpensTheAdAndTheClickIsReported() throws Exception {
        // tok-ann is the one token the server maps to Ann, so this fetch is accepted.
        signIn("tok-ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pop-up appears only after the fetch has answered and its callback has run on the
        // main looper.
        Dialog popup = awaitPopup();
        assertEquals("Pocket Ledger", ((TextView) popup.findViewById(R.id.ad_title)).getText().toString());
        // The stub's answer holds two offers, and the pop-up shows the ad titled Pocket Ledger.
        assertEquals(2, AdsRepository.offers.size());

        // Clicking the pop-up body dismisses it and starts FullView with from set to service.
        popup.findViewById(R.id.ad_popup).performClick();
        assertFalse(popup.isShowing());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FullView.class.getName(), detail.getComponent().getClassName());
        assertEquals("service", detail.getStringExtra("from"));
        // the ad shown joins the seen list of the account screen
        List<AdItem> seen = Paper.book("adss").read("seenads", new ArrayList<AdItem>());
        // Reading with an empty default would fail on get(0) here, so this proves the shown ad, id
        // 1, was written under book adss, key seenads.
        assertEquals("1", seen.get(0).id);

        // The captured intent is replayed to build the detail screen, so FullView sees the same
        // from extra.
        FullView full = Robolectric.buildActivity(FullView.class, detail).setup().get();
        assertEquals("Pocket Ledger", text(full, R.id.sitename));
        assertEquals("Track every expense in two taps.", text(full, R.id.feature));
        // The link shown is the stub's base URL followed by the ad's path.
        assertEquals(server.baseUrl() + "pages/ledger", text(full, R.id.link));
        assertEquals(View.VISIBLE, full.findViewById(R.id.image_view).getVisibility());
        // Opening from the pop-up starts a report service with add-click-from-popup set to the ad
        // id, 1.
        Intent report = shadowOf(full).getNextStartedService();
        assertEquals(1, report.getIntExtra("add-click-from-popup", 0));
        // Robolectric records a started service without running it, so the service is built and
        // driven here; startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(ApiService.class, report).create().startCommand(0, 1);
        // The stub records each report as name, id and email, so this entry is the click reaching
        // the server under Ann's account.
        Host.await("the report", () -> server.reports.contains("add-click-from-popup 1 ann@example.com"));
    }

    /** The ad page left of the keypad lists the server's offers; a row opens its offer. */
    @Test
    public void adPageListsTheOffersAndARowOpensOne() throws Exception {
        signIn("tok-ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitPopup().dismiss();
        // ViewPager2's fragment adapter tags each page as f plus its item id, so f0 is
        // MainActivity's first page.
        AdPagerFragment page = (AdPagerFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        ((ViewPager2) page.requireView().findViewById(R.id.ads_keypad_viewpager2)).setCurrentItem(0, false);
        // Idling lets the inner pager attach its ads page before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Inside the page's own pager, f0 is the ads list and f1 is the keypad, as KeypadTest
        // finds it.
        calc.AdsFragment ads = (calc.AdsFragment) page.getChildFragmentManager().findFragmentByTag("f0");
        // With offers loaded, the empty view is hidden and both rows are laid out.
        assertEquals(View.GONE, ads.emptyView.getVisibility());
        assertEquals(2, ads.list.getChildCount());
        assertEquals("20% off Pro", ((TextView) ads.list.getChildAt(0).findViewById(R.id.ad_row_title)).getText().toString());

        // The second row's details button opens FullView and caches its offer under show in
        // AdsRepository.params.
        ads.list.getChildAt(1).findViewById(R.id.ad_row_details).performClick();
        assertEquals(FullView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Free month", ((AdItem) AdsRepository.params.get("show")).title);

        // a fetch empties the offers off the UI thread; the list keeps its rows until told
        Thread fetch = new Thread(AdsRepository.offers::clear);
        fetch.start();
        // Joining makes sure the clear has finished before the count below is read.
        fetch.join();
        assertEquals(2, ads.list.getAdapter().getItemCount());
    }

    @Test
    public void toolScreenPopupOpensTheAdThroughItsFetchThread() throws Exception {
        signIn("tok-ann");
        // PercentageActivity runs its own fetch thread, which raises the same pop-up as the main
        // screen.
        PercentageActivity tool = Robolectric.buildActivity(PercentageActivity.class).setup().get();
        awaitPopup().findViewById(R.id.ad_popup).performClick();
        Intent detail = shadowOf(tool).getNextStartedActivity();
        assertEquals(FullView.class.getName(), detail.getComponent().getClassName());
        // The click caches the shown ad, id 1, under show for FullView to read.
        assertEquals("1", ((AdItem) AdsRepository.params.get("show")).id);
    }

    @Test
    public void financeSpinnerStopsOnceItsFetchHasLoadedTheAds() throws Exception {
        signIn("tok-ann");
        FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // Every live AdsFetchThread is joined, so the ads are loaded before the looper is idled.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AdsFetchThread) thread.join();
        }
        // Idling runs what the finished thread posted to the main looper, which stops the refresh
        // spinner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdsRepository.offers.size());
        assertFalse(finance.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void detailScreenOpensTheLinkWithHttpAddedAndSharesIt() {
        signIn("tok-ann");
        AdItem item = new AdItem();
        item.id = "7";
        item.title = "Unit Master";
        item.description = "Convert anything.";
        // These are the text null, not null references.
        item.imageUrl = "null";
        item.videoUrl = "null";
        // The url is given without a scheme on purpose, for the open-link check below.
        item.url = "units.example.com/app";
        // FullView reads the ad it shows from params under the key show.
        AdsRepository.params.put("show", item);
        // opened from the account screen's list: no "from", a library view
        FullView full = Robolectric.buildActivity(FullView.class).setup().get();
        // Opened without a from extra, the screen reports view-from-library with the ad id, 7.
        assertEquals(7, shadowOf(full).getNextStartedService().getIntExtra("view-from-library", 0));

        full.findViewById(R.id.openlink).performClick();
        // Open link starts a chooser; the ACTION_VIEW intent it wraps is read back from
        // EXTRA_INTENT.
        Intent view = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://units.example.com/app", view.getDataString());
        // Each button press starts its own report service after the activity it opens.
        assertEquals(7, shadowOf(full).getNextStartedService().getIntExtra("add-click-from-library", 0));

        full.findViewById(R.id.share).performClick();
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("units.example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Unit Master", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent report = shadowOf(full).getNextStartedService();
        assertEquals(7, report.getIntExtra("share-from-detailed-page", 0));
        // Reports carry the session's token, which the stub maps to the user's email.
        assertEquals("tok-ann", report.getStringExtra("token"));
    }

    /** With no ad cached under "show" (the app restarted on this screen) its buttons do nothing. */
    @Test
    public void detailScreenWithoutAnAdIgnoresItsButtons() {
        // There is no signIn, and setUp emptied params, so nothing is cached under show.
        FullView full = Robolectric.buildActivity(FullView.class).setup().get();
        full.findViewById(R.id.openlink).performClick();
        full.findViewById(R.id.share).performClick();
        assertNull(shadowOf(full).getNextStartedActivity());
        assertNull(shadowOf(full).getNextStartedService());
    }

    @Test
    public void theServerRefusesAStaleToken() throws Exception {
        // stale is not in the server's token table, so the fetch is refused.
        signIn("stale");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The fetch logs its answer under this tag; the log entry is the only sign that the
        // request has finished.
        Host.await("the fetch's answer", () -> !ShadowLog.getLogsForTag("GET ALL DATA RESPONSE").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("GET ALL DATA RESPONSE").get(0).msg.contains("Unauthenticated"));
        assertTrue(AdsRepository.ads.isEmpty());
        // With no ads loaded, no pop-up dialog is created.
        assertNull(ShadowDialog.getLatestDialog());

        // Called directly rather than through a started service; the stub records nothing for a
        // token it does not know.
        ApiService.report(new Intent().putExtra("token", "stale").putExtra("share-from-library", 1));
        assertTrue(server.reports.isEmpty());
    }

    @Test
    public void aSignedOutFetchEndsInItsCatch() {
        // No signIn here, so the session holds no user for the fetch.
        PercentageActivity tool = Robolectric.buildActivity(PercentageActivity.class).setup().get();
        // run is called on the test thread; the failure ends up in the fetcher's catch, which logs
        // under EXCEPTION FETCH DATA instead of throwing.
        new PercentageAdsFetcher(tool).run();
        assertFalse(ShadowLog.getLogsForTag("EXCEPTION FETCH DATA").isEmpty());
    }

    /** A user the server knows, signed in to the app with the given token. */
    private void signIn(String token) {
        // A concurrent map, because the stub's threads may read and write it while the test thread
        // does too.
        Map<String, String> user = new ConcurrentHashMap<>();
        user.put("email", "ann@example.com");
        server.users.put("ann@example.com", user);
        // Only tok-ann is mapped, so any other token passed in stays unknown to the server.
        server.tokens.put("tok-ann", "ann@example.com");
        ProfileRecord record = new ProfileRecord();
        record.token = token;
        record.userId = "1";
        record.email = "ann@example.com";
        // The record goes into the session singleton, which the app reads the token and email
        // from.
        TaggedHolder.getInstance(RuntimeEnvironment.getApplication()).saveUserDetails(record);
    }

    private static Dialog awaitPopup() throws InterruptedException {
        // The latest dialog must also be showing, because a dismissed dialog can still be the
        // latest one.
        Host.await("the ad pop-up", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(FullView full, int id) {
        return ((TextView) full.findViewById(id)).getText().toString();
    }
}
