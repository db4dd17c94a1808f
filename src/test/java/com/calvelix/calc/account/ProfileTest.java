/*
 * Drives the EditProfile activity under Robolectric against a local CalcServer stub. It checks
 * that edits reach three places: the server's record for the account, the TaggedHolder session and
 * the FirebaseAuth user. It also checks that a freshly opened editor fills itself back from the
 * server. Every test starts from the account that setUp signs in, and reads the server's map for
 * it through user. openEditor waits for the editor's profile fetch before any field is touched,
 * and Host.await pumps the main looper so the app's network callbacks run before a check.
 */
package com.calvelix.calc.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.misc.TaggedHolder;

import com.calvelix.calc.R;
import com.calvelix.calc.old.activities.EditProfile;
import com.calvelix.calc.start.Host;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CalcServer;

/** The profile editor (EditProfile): save through api/profile-edit, load through api/get-profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Started on a free port for each test and stopped in tearDown, so no server state carries
     * over between tests.
     */
    private CalcServer server;
    private Context context;
    /**
     * The server's own record for the signed-in account; the server writes into this same map, so
     * reading it after a save shows what was stored without another request.
     */
    private Map<String, String> user;

    @Before
    public void setUp() throws Exception {
        Host.installProviders();
        server = CalcServer.start(0);
        // Points the app at the stub; tearDown clears it again so a later test does not pick up
        // the address of a stopped server.
        System.setProperty("calc.baseUrl", server.baseUrl());
        // Firebase is signed out and the session singleton is dropped before the sign-in below, so
        // each test begins with only this account.
        Host.resetApp();
        context = RuntimeEnvironment.getApplication();
        Accounts.signIn(server, context, "Ann Lee", "ann@example.com");
        // The sign-in above leaves a record under this email, which the assertions read after each
        // save.
        user = server.users.get("ann@example.com");
    }

    @After
    public void tearDown() {
        System.clearProperty("calc.baseUrl");
        server.stop();
    }

    /** The editor, once its profile fetch has been answered. */
    private EditProfile openEditor() throws InterruptedException {
        // setup() runs create, start and resume, which sends the profile fetch; its answer arrives
        // later through the main looper.
        EditProfile form = Robolectric.buildActivity(EditProfile.class).setup().get();
        TaggedHolder session = TaggedHolder.getInstance(form);
        // The session's gender entry stays empty until the fetch is answered, so this wait ends
        // only once the form has been filled from the server.
        Host.await("the profile fetch", () -> !session.readString("gender").isEmpty());
        return form;
    }

    private static void select(Spinner spinner, String label) {
        // Matches each item with equals against the label, so the spinner's items must be strings
        // with exactly this text; the first match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(label)) {
                spinner.setSelection(i);
                return;
            }
        }
        // Failing here keeps a renamed or removed option from silently leaving the old selection
        // in place.
        throw new AssertionError(label + " is not offered");
    }

    private static String title(EditProfile form) {
        return ((TextView) form.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void aProfileIsSavedAndLoadedBackThroughTheServer() throws Exception {
        EditProfile form = openEditor();
        assertEquals("Ann Lee", ((EditText) form.findViewById(R.id.details_name)).getText().toString());
        // The username is built from the server's user_id; for example, user_id 42 would show as
        // quickie-42.
        assertEquals("quickie-" + user.get("user_id"), ((EditText) form.findViewById(R.id.details_username)).getText().toString());

        ((EditText) form.findViewById(R.id.details_name)).setText("Ann Q. Lee");
        ((EditText) form.findViewById(R.id.details_zip)).setText("94107");
        // The form learns of a selection through its item-selected listener, which runs later on
        // the main looper rather than inside setSelection.
        select(form.findViewById(R.id.age_spinner), "26-32");
        select(form.findViewById(R.id.details_income_spinner), "45000-65000");
        select(form.findViewById(R.id.details_race_spinner), "Asian");
        select(form.findViewById(R.id.details_country_spinner), "Canada");
        ((RadioButton) form.findViewById(R.id.rbfemale)).setChecked(true);
        // Country is the last spinner set, so the form's country field reading Canada is the sign
        // that the selections have been delivered before the save reads them.
        Host.await("the spinners to report", () -> "Canada".equals(form.country));

        // The click handler is called directly, with no view.
        form.update(null);
        // The toolbar title changes at once, before the request returns, and goes back to Update
        // Profile when the save succeeds.
        assertEquals("Updating...", title(form));
        // The success toast is the completion signal; waiting for it lets the server and session
        // checks below see the finished save.
        Host.await("the save", () -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Update Profile", title(form));
        assertEquals("Ann Q. Lee", user.get("name"));
        assertEquals("26-32", user.get("age"));
        assertEquals("45000-65000", user.get("income"));
        assertEquals("Asian", user.get("race"));
        assertEquals("Canada", user.get("country"));
        assertEquals("Female", user.get("gender"));
        assertEquals("94107", user.get("zip"));
        TaggedHolder session = TaggedHolder.getInstance(form);
        assertEquals("Canada", session.readString("country"));
        // The session keeps a country code beside the country name: Canada is stored with CA.
        assertEquals("CA", session.readString("countrycode"));
        assertEquals("Ann Q. Lee", session.getUserDetails().name);
        assertEquals("Ann Q. Lee", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

        // a new device: nothing kept locally, the editor fills itself from the server
        for (String key : new String[] {"age", "income", "race", "country", "zip", "gender"}) {
            // Blanking gender as well makes the next openEditor wait for a new fetch, because its
            // wait ends only when gender is non-empty again.
            session.saveString(key, "");
        }
        EditProfile again = openEditor();
        assertEquals("26-32", ((Spinner) again.findViewById(R.id.age_spinner)).getSelectedItem());
        assertEquals("45000-65000", ((Spinner) again.findViewById(R.id.details_income_spinner)).getSelectedItem());
        assertEquals("Asian", ((Spinner) again.findViewById(R.id.details_race_spinner)).getSelectedItem());
        assertEquals("Canada", ((Spinner) again.findViewById(R.id.details_country_spinner)).getSelectedItem());
        assertEquals("94107", ((EditText) again.findViewById(R.id.details_zip)).getText().toString());
        // The server's Female answer checks the matching radio button.
        assertTrue(((RadioButton) again.findViewById(R.id.rbfemale)).isChecked());
        assertEquals("Female", session.readString("gender"));
        assertEquals("26-32", session.readString("age"));
    }

    @Test
    public void aPickedPhotoIsUploadedAndBecomesTheProfilePhoto() throws Exception {
        // Initializes the default FirebaseApp before the editor opens, because this test's save
        // goes through a photo upload.
        FirebaseApp.initializeApp(context);
        EditProfile form = openEditor();
        // Size 8 gives an 8×8 picture, whose bytes are compared with the stored file below.
        byte[] photo = pickAndSave(form, 8);

        // storedPhoto builds the expected file path from the session's user id.
        File kept = storedPhoto(TaggedHolder.getInstance(form).getUserDetails().userId);
        assertArrayEquals(photo, Files.readAllBytes(kept.toPath()));
        // The same file URI is expected in the session, on the Firebase user and in the server's
        // Profilepic field.
        String url = Uri.fromFile(kept).toString();
        assertEquals(url, TaggedHolder.getInstance(form).getUserDetails().photoUrl);
        assertEquals(url, FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl().toString());
        assertEquals(url, user.get("Profilepic"));
        assertEquals("Update Profile", title(form));

        // another user's photo is stored under that user's id, beside the first one
        String bob = Accounts.signIn(server, context, "Bob Ray", "bob@example.com").userId;
        // Bob's 9×9 picture has different bytes from Ann's 8×8 one, so the two comparisons cannot
        // both pass by reading the same file.
        byte[] bobsPhoto = pickAndSave(openEditor(), 9);
        assertArrayEquals(bobsPhoto, Files.readAllBytes(storedPhoto(bob).toPath()));
        // Ann's file is read again to show that Bob's upload stored a separate file and left hers
        // unchanged.
        assertArrayEquals(photo, Files.readAllBytes(kept.toPath()));
    }

    /** Picks a size×size PNG from the gallery in the form and saves; returns the picture's bytes. */
    private byte[] pickAndSave(EditProfile form, int size) throws InterruptedException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing to PNG at quality 100 gives the exact bytes the content resolver will hand
        // out, so they can be compared byte for byte later.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] photo = png.toByteArray();
        // The size goes into the document name, so size 8 gives IMG_0008.png and each call
        // registers a different URI.
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2FIMG_000" + size + ".png");
        // Robolectric's resolver calls the supplier on each open, so every read of the URI gets a
        // fresh stream of the same bytes.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));

        form.findViewById(R.id.profile_image).performClick();
        // Clicking the image starts a chooser for a result; this line and the next play the user's
        // pick back into the form.
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Answering with the chooser's own intent routes the result to the request code the form
        // used.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) form.findViewById(R.id.details_zip)).setText("10001");
        // Clearing the last toast keeps a success toast from an earlier save from ending the wait
        // below too early.
        ShadowToast.reset();
        form.update(null);
        Host.await("the save", () -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        return photo;
    }

    private File storedPhoto(String userId) {
        // For example, user id 1 maps to profile_pics/1_.jpg under
        // firebase-storage/calc-app.appspot.com in the app's files directory.
        return new File(context.getFilesDir(), "firebase-storage/calc-app.appspot.com/profile_pics/" + userId + "_.jpg");
    }

    @Test
    public void theFormRefusesAnEmptyName() throws Exception {
        EditProfile form = openEditor();
        ((EditText) form.findViewById(R.id.details_name)).setText("  ");
        ((EditText) form.findViewById(R.id.details_zip)).setText("94107");

        // A name of only spaces counts as empty, so the save stops at validation.
        form.update(null);

        assertEquals("Enter full name", ShadowToast.getTextOfLatestToast());
        assertEquals("Update Profile", title(form));
        // Age is never set in this test, so its absence shows that no save reached the server.
        assertFalse(user.containsKey("age"));
    }
}
