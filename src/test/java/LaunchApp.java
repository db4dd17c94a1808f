/*
 * A single Robolectric test that drives the real start chain end to end against the test server,
 * acting for the host wherever the app would wait. show starts each next activity from the intent
 * the previous one recorded, lets the main looper and background threads settle, then prints and
 * photographs the screen. Started-activity records are popped as the walk goes, so each later
 * lookup finds the newest start.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.toolbox.ToolboxFragment;

import com.calvelix.calc.main.MainActivity;
import com.calvelix.calc.start.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;

import stubs.server.CalcServer;

/**
 * Starts the app: the server replacement (stubs/server), then the manifest's LAUNCHER activity
 * under Robolectric, playing the host's part where the app waits on it (Google's account picker,
 * the overlay permission screen, the user's taps, the compass sensors), following the app to
 * MainActivity, the pop-up ad and its detail screen, pressing 1 2 + 3 × 4 = on the keypad, the
 * toolbox's compass tile, then the account hub and the profile editor. Prints each screen's
 * views and saves a PNG of each in
 * the build folder's screenshots/ (target/screenshots).
 * Not part of `mvn test` (its name does not end in Test); run it with
 *   mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * Counts saved screenshots; its value prefixes each file name so the PNGs sort in the order
     * they were taken.
     */
    private int shots;
    private SensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;

    @Test
    public void launch() throws Exception {
        CalcServer server = CalcServer.start(0);
        // The property is cleared in finally, so a failing walk does not leave the server address
        // set for later tests in the same JVM.
        System.setProperty("calc.baseUrl", server.baseUrl());
        System.out.println("Server replacement on " + server.baseUrl());
        try {
            run();
        } finally {
            System.clearProperty("calc.baseUrl");
            server.stop();
        }
    }

    private void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        intent.setClassName(context, info.activityInfo.name);
        // Starting without overlay permission lets the app reach its permission request, which the
        // walk grants further on.
        ShadowSettings.setCanDrawOverlays(false);
        Host.installProviders();
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The two sensors are registered before any activity is created, so the compass screen
        // finds them when it asks the SensorManager.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);

        Activity splash = show(intent);
        click(splash, "login_button");
        ShadowActivity.IntentForResult picker = shadowOf(splash).getNextStartedActivityForResult();
        // A start for a result is recorded both in the for-result list and in the plain started
        // list, so both are popped. Otherwise the next lookup of a started screen would find this
        // picker intent.
        shadowOf(splash).getNextStartedActivity();
        System.out.println("\n[host] " + splash.getClass().getSimpleName() + " asks for " + picker.intent.getAction()
                + " (request " + picker.requestCode + "): the account picker answers Ann Lee <ann@example.com>");
        // receiveResult delivers the picker's answer to the splash's onActivityResult with the
        // request code it used.
        shadowOf(splash).receiveResult(picker.intent, Activity.RESULT_OK, Host.accountPickerAnswer("Ann Lee", "ann@example.com"));

        Activity fetch = show(Host.awaitStarted(splash));
        Host.await("FetchTokenFirst to go on", () -> shadowOf(fetch).peekNextStartedActivity() != null);
        // Only a start made for a result is treated as the overlay request; a plain start means
        // the app went on without asking.
        ShadowActivity.IntentForResult ask = shadowOf(fetch).peekNextStartedActivityForResult();
        if (ask != null) {
            shadowOf(fetch).getNextStartedActivityForResult();
            shadowOf(fetch).getNextStartedActivity();
            System.out.println("\n[host] " + fetch.getClass().getSimpleName() + " asks for " + ask.intent.getAction()
                    + " (request " + ask.requestCode + "): the user allows drawing over other apps");
            // Permission is granted before the result is delivered, so any check the app makes
            // while handling the result sees it granted.
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(fetch).receiveResult(ask.intent, Activity.RESULT_OK, null);
        }

        Activity main = show(Host.awaitStarted(fetch));
        Dialog popUp = ShadowDialog.getLatestDialog();
        // The pop-up ad is optional: with no showing dialog, the walk skips the ad detail screen
        // and stays on the main screen.
        if (popUp != null && popUp.isShowing()) {
            System.out.println("\n=== pop-up over " + main.getClass().getSimpleName());
            screen(popUp.getWindow().getDecorView(), "pop-up");
            System.out.println("\n[host] the user taps the pop-up ad");
            popUp.findViewById(com.calvelix.calc.R.id.ad_popup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show(Host.awaitStarted(main));
        }
        for (String key : new String[] {"num1", "num2", "add", "num3", "mult", "num4", "equal"}) {
            click(main, key);
        }
        System.out.println("\n[host] back on " + main.getClass().getSimpleName() + ", pressed 1 2 + 3 × 4 =");
        screen(main);

        MainActivity m = (MainActivity) main;
        // Page 1 of the pager is the toolbox. Jumping without smooth scrolling lets a single idle
        // settle the page change.
        m.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("\n[host] swiped to the toolbox");
        screen(main);
        ToolboxFragment toolbox = null;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolboxFragment) toolbox = (ToolboxFragment) f;
        }
        int tile = 0;
        while (toolbox.tools.get(tile).id != 3) tile++; // the compass tile
        toolbox.toolsView.findViewHolderForAdapterPosition(tile).itemView.performClick();
        Activity compass = show(shadowOf(main).getNextStartedActivity());
        // An acceleration of 9.81 on z alone is gravity straight through the screen, i.e. a device
        // lying flat; the magnetometer vector then sets the heading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {-20, 20, -40}).build());
        System.out.println("\n[host] the sensors read: lying flat, the field to the north-west");
        shadowOf(Looper.getMainLooper()).idle();
        screen(compass);

        System.out.println("\n[host] the user picks \"My account\" in the menu");
        shadowOf(main).clickMenuItem(com.calvelix.calc.R.id.action_account);
        Activity hub = show(shadowOf(main).getNextStartedActivity());
        click(hub, "profile_button");
        Dialog adBreak = ShadowDialog.getLatestDialog();
        if (adBreak != null && adBreak.isShowing()) {
            System.out.println("\n=== ad break over " + hub.getClass().getSimpleName() + "; the user closes it");
            // button2 is the dialog's negative button, used here to close the ad break.
            adBreak.findViewById(android.R.id.button2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(Host.awaitStarted(hub));
    }

    /** Starts the activity of the intent, lets its first work settle, prints and saves its screen. */
    private Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // decor view has a size for the screenshot.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The first idle runs work the activity posted to the main looper, and the sleep lets its
        // background threads finish. The second idle then runs what those threads posted back,
        // such as runOnUiThread calls.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500); // its network threads (ads, login) get their answers
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("\n=== " + cls.getName());
        screen(activity);
        return activity;
    }

    private void screen(Activity activity) throws Exception {
        screen(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void screen(View decor, String name) throws Exception {
        print(decor, "");
        // The pre-increment numbers files from 1, e.g. a pop-up taken as the third capture is
        // saved as 3-pop-up.png.
        File png = Screenshots.snapshot(decor, ++shots + "-" + name);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void click(Activity activity, String idName) {
        // getIdentifier returns 0 for an unknown name, which is treated like a view missing from
        // the layout.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) throw new AssertionError("no view #" + idName + " on " + activity.getClass().getSimpleName());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Resource ids carry a non-zero package byte in their top 8 bits, while ids from
        // View.generateViewId stay below 0x01000000, so only views with layout ids are named.
        String id = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? safeName(v) : ""; // resource ids only
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + id + ": \"" + ((TextView) v).getText() + "\"");
        } else if (!id.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + id);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are indented one step deeper only under a named view, so unnamed wrappers
            // add no indentation.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
        }
    }

    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
