package com.calvelix.calc.tools6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ads.AdsRepository;

import java.io.IOException;
import java.net.ServerSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a tool screen as the toolbox does (an explicit Intent), and types and reads as a person would. */
final class Screens {
    private Screens() {}

    /** The screen, with an app server address nobody answers (its ad fetch fails at once). */
    static <A extends Activity> A open(Class<A> screen) {
        try (ServerSocket socket = new ServerSocket(0)) {
            AdsRepository.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return openAt(screen);
    }

    static <A extends Activity> A openAt(Class<A> screen) {
        A activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
