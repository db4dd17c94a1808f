/*
 * Opens a tool screen and selects its tabs the way a user would, idling the main looper after each
 * step so the posted work is done before the test reads a view. open points the ad client at a
 * dead local port first, so each screen's ad request fails at once. tab then reaches each page
 * through the tag that FragmentStateAdapter gives it.
 */
package com.calvelix.calc.tabs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ads.AdsRepository;

import com.calvelix.calc.R;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.net.ServerSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens a tabbed tool screen the way the toolbox does, and picks its tabs as a person would. */
final class TabScreens {
    /**
     * Only static helpers; never instantiated.
     */
    private TabScreens() {}

    /** The screen, with an app server address nobody answers (its ad fetch fails at once). */
    static <A extends AppCompatActivity> ActivityController<A> open(Class<A> screen) {
        // Binding port 0 and closing the socket at once leaves a port nobody listens on, so the ad
        // request is refused immediately instead of waiting.
        try (ServerSocket socket = new ServerSocket(0)) {
            AdsRepository.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The intent names the screen, as a start from the app would; setup runs the lifecycle
        // through resume, and the idle lets the pager attach its first page.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Taps the tab at the position and returns the page the pager shows for it. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(AppCompatActivity screen, int position) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Selecting the tab moves the pager; the idle lets it create the page before the fragment
        // manager is searched for it.
        tabs.getTabAt(position).select();
        idle();
        // FragmentStateAdapter tags each page "f" + its item id (here the position)
        return (F) screen.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    static CharSequence tabTitle(AppCompatActivity screen, int position) {
        return ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(position).getText();
    }

    /**
     * Runs every task due on the main looper, such as the listeners that text and selection
     * changes post.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
