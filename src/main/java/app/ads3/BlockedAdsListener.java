/*
 * Keeps the stored list of hidden ad ids in step with a row's switch. Checking removes the ad's id
 * and unchecking adds it, without making duplicates. Both paths write the whole list back under
 * the same Paper book and key that AdsAdapter reads.
 */
package app.ads3;

import android.widget.CompoundButton;
import android.widget.Toast;

import io.paperdb.Paper;

import model.AdItem;

public final class  BlockedAdsListener implements CompoundButton.OnCheckedChangeListener {
    public final AdsAdapter adapter;
    public final AdItem item;
    public final AdViewHolder holder;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            if (adapter.blockedAds.contains(item.id)) {
                adapter.blockedAds.remove(adapter.blockedAds.indexOf(item.id));
            }
            Paper.book("blockedads").write("blockedads", adapter.blockedAds);

        } else {
            // at least one ad has to stay visible
            if (adapter.items.size() - 1 == adapter.blockedAds.size()) {
                Toast.makeText(adapter.context, "Cannot hide all ads", Toast.LENGTH_SHORT).show();
                holder.blockSwitch.setChecked(true);
                return;
            }
            if (!adapter.blockedAds.contains(item.id)) {
                adapter.blockedAds.add(item.id);
            }
            Paper.book("blockedads").write("blockedads", adapter.blockedAds);
        }
    }

    public BlockedAdsListener(AdsAdapter adapter, AdItem item, AdViewHolder holder) {

        this.adapter = adapter;

        this.item = item;
        this.holder = holder;
    }
}
