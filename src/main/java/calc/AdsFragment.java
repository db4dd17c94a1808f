package calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvelix.calc.R;
import com.squareup.picasso.Picasso;

import ads.AdsRepository;
import model.AdItem;

/**
 * The ad page beside the keypad: the ads AdsRepository got from the server, each as its picture,
 * title and text, shown again whenever a fetch finishes (AdsRepository.changes).
 */
public class AdsFragment extends Fragment {
    public LinearLayout list;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ads_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = view.findViewById(R.id.ads_page_list);
        emptyView = view.findViewById(R.id.ads_page_empty);
        showAds();
        AdsRepository.changes.observe(getViewLifecycleOwner(), ads -> showAds());
    }

    public void showAds() {
        list.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (AdItem ad : AdsRepository.ads) {
            View row = inflater.inflate(R.layout.item_ads_page, list, false);
            ((TextView) row.findViewById(R.id.ads_page_title)).setText(ad.title);
            ((TextView) row.findViewById(R.id.ads_page_text)).setText(ad.description);
            if (ad.imageUrl != null && !ad.imageUrl.isEmpty()) {
                Picasso.get().load(ad.imageUrl).into((ImageView) row.findViewById(R.id.ads_page_image));
            }
            list.addView(row);
        }
        emptyView.setVisibility(AdsRepository.ads.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
