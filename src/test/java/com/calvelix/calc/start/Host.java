/*
 * Test helpers that stand in for what the device and Google's services would supply. They build an
 * unsigned ID token and a GoogleSignInAccount result for the account picker, sign a user in to
 * Firebase, and reset FirebaseAuth and the TaggedHolder singleton. installProviders creates the
 * content providers the manifest declares. await spins the main looper until a condition holds or
 * fifteen seconds pass, which is how tests wait for background network work that posts back to the
 * UI thread. All members are static, and the private constructor keeps the class from being
 * instantiated.
 */
package com.calvelix.calc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import app.misc.TaggedHolder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the host's part for the start chain: Google's account picker, and waiting on the app. */
public final class Host {
    private Host() {}

    /** A Google ID token (an unsigned JWT) naming the account, as Firebase reads it. */
    public static String idToken(String name, String email) {
        // JWT parts are base64url-encoded without padding.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims;
        try {
            // sub is the email with a g- prefix, so each email maps to one fixed id; picture
            // points at the stub server's avatar and falls back to a fixed local address when
            // calc.baseUrl is unset.
            claims = new JSONObject().put("sub", "g-" + email).put("name", name).put("email", email)
                    .put("picture", System.getProperty("calc.baseUrl", "http://localhost:8089/") + "public/images/avatar.png").toString();
        } catch (Exception e) {
            // JSONObject.put declares a checked JSONException, which is rethrown here unchecked.
            throw new IllegalStateException(e);
        }
        // Header, claims and an empty signature are joined by dots; the trailing dot closes the
        // empty signature part.
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** What Google's sign-in screen answers when the user picks this account. */
    public static Intent accountPickerAnswer(String name, String email) {
        // GoogleSignInAccount.zaa is the library's own factory (createWithFields, shrunk name).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-" + email, idToken(name, email), email, name, null, null,
                null, System.currentTimeMillis() / 1000 + 3600, "g-" + email, new HashSet<Scope>());
        // Carries the account and a success status as the picker's result data.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** A user already signed in to Firebase, as on a second start. */
    public static void signIn(String name, String email) {
        // The returned task is not waited on here, so a caller that needs the user must wait for
        // it, for example with await.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(name, email), null));
    }

    /** A fresh app: nobody signed in, an empty session store. */
    public static void resetApp() throws ReflectiveOperationException {
        // Signing out first keeps a Firebase user from surviving into the next test.
        FirebaseAuth.getInstance().signOut();
        // Every field of TaggedHolder's own type is set to null on the class, so each must be
        // static; the next getInstance call then builds a new holder.
        for (Field field : TaggedHolder.class.getDeclaredFields()) {
            if (field.getType() == TaggedHolder.class) {
                // Needed because the field is private to TaggedHolder.
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /**
     * Creates the content providers the manifest declares (Picasso's among them), as Android does
     * when the app's process starts; Robolectric leaves them out by default.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider class is loaded by name and created under its declared authority.
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Runs the main looper until the condition holds (the app's network threads post to it). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The fifteen-second limit is wall-clock time for the whole wait, not for each poll.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs everything already posted to the main looper before each check, so
            // callbacks from background threads get to run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The 20 ms pause gives background threads time to make progress between polls.
            Thread.sleep(20);
        }
    }

    /** The next activity the given one starts, once it has started one. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        // peek leaves the intent queued while the wait polls, and get then removes it, so the
        // intent is handed out once.
        await(activity.getClass().getSimpleName() + " to start an activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
