/*
 * Shows the ad list on its page. onViewCreated sets up a RecyclerView with an AdsAdapter, fills it
 * once through showAds, and then observes AdsRepository.changes so that each finished fetch calls
 * showAds again. showAds swaps the adapter's items for a new copy and toggles the empty message.
 */
package calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvelix.calc.R;

import java.util.ArrayList;

import ads.AdsRepository;
import app.ads3.AdsAdapter;

/**
 * The ad page beside the keypad: the offers AdsRepository got from the server, as the account
 * screen's offer list shows them (AdsAdapter without block toggles: a row opens, shares or
 * downloads its offer), shown again whenever a fetch finishes (AdsRepository.changes).
 */
public class AdsFragment extends Fragment {
    public RecyclerView list;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ads_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = view.findViewById(R.id.ads_page_list);
        emptyView = view.findViewById(R.id.ads_page_empty);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new AdsAdapter(AdsRepository.offers, requireActivity(), false));
        // Called before observing, so the page fills at once from whatever offers are already
        // held.
        showAds();
        // Tied to the view's lifecycle, so the updates stop once the view is destroyed.
        AdsRepository.changes.observe(getViewLifecycleOwner(), ads -> showAds());
    }

    public void showAds() {
        // a copy, taken here on the UI thread: fetch threads empty and refill AdsRepository.offers
        // off it
        ((AdsAdapter) list.getAdapter()).items = new ArrayList(AdsRepository.offers);
        // A full refresh, since the whole list has been replaced.
        list.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(AdsRepository.offers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
