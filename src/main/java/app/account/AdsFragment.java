/*
 * Shows a reversed list of either the seen ads saved with Paper or the in-memory offers, then
 * starts an AdsFetchThread to refresh the data. The seenMode field decides which list the
 * AdsAdapter receives. The header texts and the swipe gesture are wired to listener classes
 * through action codes. AdsFetchThread and AdsFailureRunnable read the public refreshLayout and
 * userStore fields directly, so those fields must be set before the thread starts.
 */
package app.account;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.FragmentClickListener;
import app.ads3.AdsAdapter;
import app.misc.TaggedHolder;
import app.refresh.RefreshListener;

import com.calvelix.calc.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import ads.AdsRepository;

public final class AdsFragment extends Fragment {
  public AdsAdapter adapter;
  public TaggedHolder userStore;
  /**
   * Defaults to false, so offers are shown unless the field is set before onCreateView runs.
   */
  public boolean seenMode = false;
  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  public View rootView;

  @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
      View view;
      rootView = inflater.inflate(R.layout.frag_ads, container, false);
      userStore = TaggedHolder.getInstance(getActivity());
      // The empty-state view starts hidden; only the seen-mode branch can make it visible again.
      rootView.findViewById(R.id.empty).setVisibility(View.GONE);
      refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
      refreshLayout.setOnRefreshListener(new RefreshListener(this, 6));

      // === Recycler setup ===
      recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
      getActivity();
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      // With reverse layout, index 0 sits at the bottom and the last index at the top. With 5
      // items, scrolling to position 4 shows the top of the list.
      layoutManager.setReverseLayout(true);
      recyclerView.setLayoutManager(layoutManager);

      ((TextView) rootView.findViewById(R.id.del_all)).setTextSize(20);
      ((TextView) rootView.findViewById(R.id.title)).setTextSize(16);
      ((TextView) rootView.findViewById(R.id.del_all)).setTypeface(((TextView) rootView.findViewById(R.id.del_all)).getTypeface(), Typeface.BOLD);
      ((TextView) rootView.findViewById(R.id.title)).setTypeface(((TextView) rootView.findViewById(R.id.title)).getTypeface(), Typeface.BOLD_ITALIC);

      ((TextView) rootView.findViewById(R.id.del_all)).setOnClickListener(new ClearSeenAdsListener(this, 4));

      ((TextView) rootView.findViewById(R.id.title)).setOnClickListener(new FragmentClickListener(this, 10));

      try {
        // Seen ads are read again from Paper every time the view is created.
        List readSeenAds = Paper.book("adss").read("seenads", new ArrayList());
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(null);

        if (this.seenMode) {
          AdsAdapter adapter2 = new AdsAdapter(readSeenAds, getActivity(), true);
          this.adapter = adapter2;

          // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the empty view appears only when
          // there are no seen ads.
          if (readSeenAds.size() == 0) {
            view = rootView.findViewById(R.id.empty);
            view.setVisibility(0);
          } else {
            view = rootView.findViewById(R.id.empty);
            view.setVisibility(8);
          }
          recyclerView.setAdapter(this.adapter);
          if (readSeenAds.size() > 0) {
            recyclerView.scrollToPosition(readSeenAds.size() - 1);
          }

        } else {
          // Show offers: a copy, as fetch threads refill AdsRepository.offers off the UI thread
          ArrayList offers = new ArrayList(AdsRepository.offers);
          AdsAdapter adapter2 = new AdsAdapter(offers, getActivity(), false);
          this.adapter = adapter2;

          recyclerView.setAdapter(adapter2);
          // The size check avoids scrollToPosition(-1) on an empty list.
          if (offers.size() > 0) {
            recyclerView.scrollToPosition(offers.size() - 1);
          }
        }
      } catch (Exception e) {
        // A failure while reading Paper or building the adapter is printed, and the fetch below
        // still starts.
        e.printStackTrace();
      }
      // The spinner is shown before the thread starts; AdsFailureRunnable turns it off on the
      // failure paths.
      this.refreshLayout.setRefreshing(true);
      // Each call creates a new fetch thread. The adapter built above holds the data from before
      // this fetch.
      new AdsFetchThread(this).start();
      return rootView;
    }
  }
