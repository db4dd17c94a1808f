/*
 * Shows a two-page ViewPager2 holding an AdsFragment and a KeypadFragment, opening on the keypad.
 * The adapter is created once in onCreate and attached in onViewCreated, so a recreated view
 * reuses the same adapter and child fragments.
 */
package app.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import calc.AdsFragment;
import app.calc.KeypadFragment;

import com.calvelix.calc.R;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import app.main.ToolboxPagerAdapter;

import transform.PageTransform;

public class AdPagerFragment extends Fragment {
    public ToolboxPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // List order sets page order: index 0 is ads and index 1 the keypad, which the
        // setCurrentItem call below depends on.
        ArrayList fragments = new ArrayList<>();
        fragments.add(new AdsFragment());
        fragments.add(new KeypadFragment());

        // The child fragment manager and this fragment's lifecycle make the pages nested fragments
        // of this one.
        pagerAdapter = new ToolboxPagerAdapter(
                getChildFragmentManager(),
                getLifecycle(),
                fragments);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adsandkeypad, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager2 viewPager2 = view.findViewById(R.id.ads_keypad_viewpager2);
        viewPager2.setAdapter(pagerAdapter);
        viewPager2.setPageTransformer(new PageTransform(17));
        // start on the second page without animating
        viewPager2.setCurrentItem(1, false);
    }
}
