/*
 * Drives the app's start-up screens end to end under Robolectric against a local stub server. The
 * first test checks that a first start signs in, registers, logs in and then opens the main
 * screen. The other tests check that an account already signed in skips the sign-in button, and
 * that a refused login, a missing overlay permission or a forced update keep the user on the token
 * screen. Each test gets a fresh server on a free port, published through the "calc.baseUrl"
 * system property, and app state reset through Host, so setUp must finish before any activity is
 * built. The server's users map, keyed by email, is where the tests read back the stored name,
 * user id and token.
 */
package com.calvelix.calc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.misc.TaggedHolder;

import com.calvelix.calc.R;
import com.calvelix.calc.main.MainActivity;
import com.calvelix.calc.old.activities.FetchTokenFirst;
import com.calvelix.calc.old.activities.Splash;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CalcServer;

/** Splash → Google sign-in → api/register → FetchTokenFirst → api/login → MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Started fresh for every test, so users registered in one test are never seen by another.
     */
    private CalcServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port, so repeated or parallel runs don't collide.
        server = CalcServer.start(0);
        // Set before any activity is built, so every screen started below talks to this run's
        // server.
        System.setProperty("calc.baseUrl", server.baseUrl());
        Host.resetApp();
        // Overlay drawing is granted by default, so only the test that revokes it meets the
        // permission request.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // Clears the property first, so no later test can pick up this run's address after the
        // server is gone.
        System.clearProperty("calc.baseUrl");
        server.stop();
    }

    @Test
    public void firstStartSignsInRegistersLogsInAndOpensMain() throws Exception {
        // setup() runs create, start and resume, so the splash has already decided whether to show
        // its sign-in button.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        View login = splash.findViewById(R.id.login_button);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        // The tap starts the account picker for a result with request code 1; the result is
        // delivered back under that code.
        ShadowActivity.IntentForResult picker = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        // Robolectric records a started-for-result intent in both lists; draining the plain one
        // keeps awaitStarted below from returning the picker instead of the real next screen.
        shadowOf(splash).getNextStartedActivity(); // the same request, in the plain list
        // Answers the picker as if the user chose this account, which makes the splash call
        // api/register.
        shadowOf(splash).receiveResult(picker.intent, Activity.RESULT_OK, Host.accountPickerAnswer("Ann Lee", "ann@example.com"));

        // Registration finishes off the main thread, so the test waits for the next start instead
        // of reading it at once.
        Intent next = Host.awaitStarted(splash);
        assertEquals(FetchTokenFirst.class.getName(), next.getComponent().getClassName());
        // The name sent at registration is stored on the server, which shows the request reached
        // it.
        assertEquals("Ann Lee", server.users.get("ann@example.com").get("name"));
        TaggedHolder session = TaggedHolder.getInstance(splash);
        // The user id in the session is the one the server issued at registration.
        assertEquals(server.users.get("ann@example.com").get("user_id"), session.getUserDetails().userId);

        // Built from the exact intent the splash started, so any extras it carried reach the token
        // screen.
        FetchTokenFirst fetch = Robolectric.buildActivity(FetchTokenFirst.class, next).setup().get();
        Intent main = Host.awaitStarted(fetch);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the session keeps the token of the login, the one the server now accepts
        assertEquals(server.users.get("ann@example.com").get("token"), session.getUserDetails().token);
        assertTrue(fetch.isFinishing());
        // the Google id token is not written to the log
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg.contains(Host.idToken("Ann Lee", "ann@example.com")));
        }
    }

    @Test
    public void signedInSecondStartGoesStraightOnOnce() throws Exception {
        Host.signIn("Ann Lee", "ann@example.com");
        // Both with and without the "bypass" extra, an account already signed in must go straight
        // to FetchTokenFirst, exactly once, and the splash must finish.
        for (boolean bypass : new boolean[] {false, true}) {
            Splash splash = Robolectric.buildActivity(Splash.class, new Intent().putExtra("bypass", bypass)).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(FetchTokenFirst.class.getName(), next.getComponent().getClassName());
            // A second start of any screen would show here as a non-null intent.
            assertNull("started twice (bypass=" + bypass + ")", shadowOf(splash).getNextStartedActivity());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void refusedLoginShowsTheToastAndStays() throws Exception {
        Host.signIn("Bob Stone", "bob@example.com"); // signed in to Google, unknown to the server
        FetchTokenFirst fetch = Robolectric.buildActivity(FetchTokenFirst.class).setup().get();
        // The login answer arrives asynchronously, so the test waits for any toast before checking
        // its text.
        Host.await("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to login. Please restart app.", ShadowToast.getTextOfLatestToast());
        // With the login refused, nothing is started and the screen does not finish.
        assertNull(shadowOf(fetch).getNextStartedActivity());
        assertFalse(fetch.isFinishing());
    }

    @Test
    public void overlayPermissionIsAskedBeforeMain() throws Exception {
        // Registered straight over HTTP, so the login made by the token screen succeeds.
        register("Ann Lee", "ann@example.com");
        Host.signIn("Ann Lee", "ann@example.com");
        // Revoked before the screen is built, so after a successful login the screen must ask for
        // the permission instead of opening MainActivity.
        ShadowSettings.setCanDrawOverlays(false);
        FetchTokenFirst fetch = Robolectric.buildActivity(FetchTokenFirst.class).setup().get();
        // peek leaves the request queued, so the get on the next line still finds it.
        Host.await("the permission request", () -> shadowOf(fetch).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(fetch).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // Request code 2 keeps this result apart from the account picker's code 1.
        assertEquals(2, ask.requestCode);
        shadowOf(fetch).getNextStartedActivity(); // the same request, in the plain list

        // Granted before the result is delivered, so the check the screen makes on return already
        // sees the permission.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(fetch).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(fetch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forceUpdateStaysOnTheScreen() throws Exception {
        register("Ann Lee", "ann@example.com");
        Host.signIn("Ann Lee", "ann@example.com");
        FetchTokenFirst fetch = Robolectric.buildActivity(FetchTokenFirst.class, new Intent().putExtra("toforceupdate", true)).setup().get();
        // Waits until the session holds the server's token, so the assertions below run only after
        // the login has completed.
        Host.await("the login", () -> server.users.get("ann@example.com").get("token").equals(tokenOf(fetch)));
        assertNull(shadowOf(fetch).getNextStartedActivity());
        assertFalse(fetch.isFinishing());
    }

    private static String tokenOf(FetchTokenFirst fetch) {
        // Null while the session has no user details, so the await condition above keeps polling
        // instead of throwing.
        return fetch.session.getUserDetails() == null ? null : fetch.session.getUserDetails().token;
    }

    private void register(String name, String email) throws Exception {
        // The email also serves as the password; only spaces in the name are escaped, so test
        // names and emails must need no other URL encoding.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "api/register?name=" + name.replace(" ", "%20")
                + "&email=" + email + "&password=" + email).openConnection();
        http.setRequestMethod("POST");
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }
}
