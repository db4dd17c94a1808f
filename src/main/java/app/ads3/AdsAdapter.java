/*
 * Binds a list of AdItem objects to RecyclerView rows. The constructor reads two stored values:
 * the "noadslibrary" flag from TaggedHolder, and the list of hidden ad ids from the Paper book
 * "blockedads". Each bind sets the title, thumbnail and subtitle and attaches three
 * AdClickListeners for download (0), details (1) and share (2). When block toggles are shown, it
 * also attaches a BlockedAdsListener that edits this adapter's blockedAds list and writes it back.
 */
package app.ads3;

import app.misc.TaggedHolder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import model.AdItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class  AdsAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of AdItem, replaced by the constructor argument; BlockedAdsListener reads its size.
     */
    public List items = new ArrayList<>();
    /**
     * Ids of ads whose switch is off; BlockedAdsListener changes and stores this same list.
     */
    public List blockedAds = new ArrayList<>();
    public final Context context;
    public final boolean showBlockToggles;
    public final TaggedHolder settings;
    public final boolean noAdsPurchased;


    public AdsAdapter(List items, Activity ctx, boolean showBlockToggles) {
        context = ctx;
        this.showBlockToggles = showBlockToggles;

        this.items = items;

        settings = TaggedHolder.getInstance(ctx);

        // True only when the stored value is exactly "yes"; a null or empty value gives false.
        noAdsPurchased = settings.readString("noadslibrary") != null && !settings.readString("noadslibrary").equals("") && settings.readString("noadslibrary").equals("yes");

        // Starts as an empty list when nothing has been stored yet.
        blockedAds = Paper.book("blockedads").read("blockedads", new ArrayList<>());

    }

    @Override
    public int getItemCount() {
        if (items.size() > 0)
            return items.size();


        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        AdViewHolder holder = (AdViewHolder) holder1;

        // When noAdsPurchased is true, rows are still created but keep the inflated layout's own
        // content.
        if (items.size() > 0 && !noAdsPurchased) {

            final AdItem item = (AdItem) items.get(position);
            holder.titleView.setText(item.title);
            // Uses the same image-before-video precedence as the download action.
            if (item.imageUrl != null && !item.imageUrl.equals("null")) {
                RequestCreator request = Picasso.get().load(item.imageUrl);
                request.error(2131231087);
                request.placeholder(2131231087);
                request.into(holder.thumbnail);
            } else if (item.videoUrl != null && !item.videoUrl.equals("null")) {
                holder.thumbnail.setImageResource(2131231088);
            } else {
                // a recycled row drops the previous ad's image
                holder.thumbnail.setImageDrawable(null);
            }
            if (item.description != null && !item.description.equals("null")) {
                holder.subtitleView.setText(item.description);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
            holder.downloadButton.setOnClickListener(new AdClickListener(this, item, 0));
            holder.detailsLayout.setOnClickListener(new AdClickListener(this, item, 1));
            holder.shareButton.setOnClickListener(new AdClickListener(this, item, 2));
            if (showBlockToggles) {
                holder.blockLayout.setVisibility(View.VISIBLE);

                String id = item.id;
                // a recycled row still carries the listener of its previous item
                holder.blockSwitch.setOnCheckedChangeListener(null);
                // A checked switch means the ad is shown, so an id found in blockedAds gives an
                // unchecked switch.
                if (blockedAds.contains(id))
                    holder.blockSwitch.setChecked(false);
                else
                    holder.blockSwitch.setChecked(true);
                // Attached only after setChecked, so setting the state here does not trigger a
                // write.
                holder.blockSwitch.setOnCheckedChangeListener(new BlockedAdsListener(this, item, holder));

            }

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to parent here because RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(  2131492988, parent, false);

        AdViewHolder holder = new AdViewHolder(itemView);
        holder.blockLayout = (LinearLayout) itemView.findViewById(2131297097);
        holder.downloadButton = (ImageView) itemView.findViewById(2131296605);
        holder.thumbnail = (ImageView) itemView.findViewById(2131296745);
        holder.subtitleView = (TextView) itemView.findViewById(2131296584);
        holder.titleView = (TextView) itemView.findViewById(2131297151);
        holder.shareButton = (ImageView) itemView.findViewById(2131297036);
        holder.detailsLayout = (LinearLayout) itemView.findViewById(2131296812);
        holder.blockSwitch = (Switch) itemView.findViewById(2131297096);

        // The block row starts hidden, and onBindViewHolder reveals it only when showBlockToggles
        // is set.
        holder.blockLayout.setVisibility(View.GONE);
        return holder;

    }
}
