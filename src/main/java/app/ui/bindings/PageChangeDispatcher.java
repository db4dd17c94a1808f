/*
 * Routes ViewPager2 page-change callbacks according to kind. In fan-out mode each event is
 * relayed, in list order, to the callbacks in the shared list. In MainActivity mode the options
 * menu and the floating button icon follow the visible tab. onPageSelected records selectedTab and
 * onPageScrollStateChanged reads it once scrolling settles, so both paths toggle the history and
 * layout items. A kind other than 2 or 3 ignores every event.
 */
package app.ui.bindings;

import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

import com.calvelix.calc.R;
import com.calvelix.calc.main.MainActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * Kind picks the behaviour: 2 fans events out to the callback list, and 3 updates MainActivity's
 * menu. A kind that a method does not handle ignores that event. (Kinds 0 and 1 were the
 * dotsindicator and FragmentStateAdapter internals; the real libraries bring their own.)
 */
public final class PageChangeDispatcher extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    // Dispatcher mode: forwards every event to the callbacks in the list.
    public PageChangeDispatcher() {
        this.kind = 2;
        // The list starts empty with capacity 3, so dispatch does nothing until callbacks are
        // added.
        this.target = new ArrayList<>(3);
    }

    public PageChangeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        switch (this.kind) {
            case 2:
                try {
                    // An iterator is used so that a callback changing the list mid-dispatch can
                    // trip ConcurrentModificationException, which is rethrown as
                    // IllegalStateException with the cause kept.
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((ViewPager2.OnPageChangeCallback) it.next()).onPageScrollStateChanged(i);
                    }
                    break;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 3:
                // State 0 is ViewPager2.SCROLL_STATE_IDLE, so the menu is updated only after a
                // drag or settle has finished.
                if (i == 0) {
                    MainActivity mainActivity = (MainActivity) this.target;
                    // Tab 0 shows history and hides layout; every other tab does the reverse.
                    if (mainActivity.selectedTab == 0) {
                        Menu menu = mainActivity.optionsMenu;
                        // A null menu means it has not been inflated yet; the event is dropped
                        // without error.
                        if (menu != null) {
                            menu.findItem(R.id.action_history).setVisible(true);
                            mainActivity.optionsMenu.findItem(R.id.action_layout).setVisible(false);
                            break;
                        }
                    } else {
                        Menu menu2 = mainActivity.optionsMenu;
                        if (menu2 != null) {
                            menu2.findItem(R.id.action_history).setVisible(false);
                            mainActivity.optionsMenu.findItem(R.id.action_layout).setVisible(true);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Only the fan-out kind handles scroll offsets; kind 3 ignores them.
        switch (this.kind) {
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((ViewPager2.OnPageChangeCallback) it.next()).onPageScrolled(i, f, i2);
                    }
                    break;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (this.kind) {
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((ViewPager2.OnPageChangeCallback) it.next()).onPageSelected(i);
                    }
                    break;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 3:
                MainActivity mainActivity = (MainActivity) this.target;
                // selectedTab is stored before the null check on the menu, so a later idle scroll state sees
                // the new tab even if the menu was not ready yet. The fab icon is updated
                // regardless of the menu.
                mainActivity.selectedTab = i;
                if (i == 0) {
                    Menu menu = mainActivity.optionsMenu;
                    if (menu != null) {
                        menu.findItem(R.id.action_history).setVisible(true);
                        mainActivity.optionsMenu.findItem(R.id.action_layout).setVisible(false);
                    }
                    // Example: selecting page 0 shows history, hides layout and sets the calc
                    // icon; selecting page 1 does the opposite and sets the tools icon.
                    mainActivity.fabIcon.setImageDrawable(mainActivity.getDrawable(R.drawable.fab_icon_calc));
                    break;
                } else {
                    Menu menu2 = mainActivity.optionsMenu;
                    if (menu2 != null) {
                        menu2.findItem(R.id.action_history).setVisible(false);
                        mainActivity.optionsMenu.findItem(R.id.action_layout).setVisible(true);
                    }
                    mainActivity.fabIcon.setImageDrawable(mainActivity.getDrawable(R.drawable.fab_icon_tools));
                    break;
                }
        }
    }
}
