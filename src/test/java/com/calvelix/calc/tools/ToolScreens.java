/*
 * Static helpers shared by the tool tests; the class cannot be instantiated.
 */
package com.calvelix.calc.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;

/** What the tool tests share: typing into a field, and an app server address nobody answers. */
final class ToolScreens {
    private ToolScreens() {}

    /** A local address with nothing listening, so each screen's ad fetch fails at once. */
    static String noServer() {
        // Port 0 lets the system pick a free port, and the socket is closed on leaving the try, so
        // the returned address has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idling runs the work posted by the text change before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
