package com.calvelix.calc.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.ads.AdPagerFragment;

import ads.AdsRepository;

import calc.AdsFragment;

import com.calvelix.calc.R;
import com.calvelix.calc.main.MainActivity;

import model.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad page left of the keypad shows what the last ad fetch brought. */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {
    // The ads are static: other screens' fetches may have left some.
    @Before
    @After
    public void clearAds() {
        AdsRepository.ads.clear();
    }

    @Test
    public void swipingLeftShowsTheFetchedAds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AdPagerFragment page = (AdPagerFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        ViewPager2 pager = page.requireView().findViewById(R.id.ads_keypad_viewpager2);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        AdsFragment ads = (AdsFragment) page.getChildFragmentManager().findFragmentByTag("f0");
        assertEquals(View.VISIBLE, ads.emptyView.getVisibility());

        AdItem item = new AdItem();
        item.title = "Spring offer";
        item.description = "Two for one";
        AdsRepository.ads.add(item);
        AdsRepository.notifyChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads.list.getChildCount());
        assertEquals("Spring offer", ((TextView) ads.list.getChildAt(0).findViewById(R.id.ads_page_title)).getText().toString());
        assertEquals(View.GONE, ads.emptyView.getVisibility());
    }
}
