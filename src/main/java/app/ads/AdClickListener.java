/*
 * Handles a click on an ad by putting the clicked AdItem into the static AdsRepository.params map
 * under "show" and then starting FullView from an activity reached through the owner object. The
 * action code picks the casts: case 0 reaches the activity through a MainAdPopupRunnable's target,
 * while every other value goes through an AdPopupRunnable's b field, cast to the fetcher type tied
 * to that code. Since params is static and cleared on each click, it holds only the item from the
 * latest click.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.calvelix.calc.old.activities.FullView;

import cards.FractionAdsThread;
import ads.AdsRepository;
import model.AdItem;
import sheets.ProgrammerAdsThread;
import app.calc.sync.FuelCostAdsFetcher;
import app.calc.sync.PercentageAdsFetcher;
import app.calc.sync.PeriodTrackerAdsFetcher;
import app.calc.sync.ScientificDataFetchThread;
import app.calc.sync.TipsDataFetchThread;
import app.calc.sync.WorldTimeDataFetchThread;
import widgets.CompassAdsThread;

import java.util.HashMap;

/**
 * Click handler shared by several screens; {@code action} selects which owner type
 * is used to open the clicked ad in {@link FullView}.
 */
public final class AdClickListener implements View.OnClickListener {
    /**
     * Selects the owner type in onClick: 0 expects a MainAdPopupRunnable, and 1–18 expect an
     * AdPopupRunnable. Any other value, negatives included, takes the default branch, which also
     * expects an AdPopupRunnable.
     */
    public final int action;
    /**
     * The runnable that built this listener; its runtime type must match the action, or onClick
     * throws ClassCastException when it casts it.
     */
    public final Object owner;
    /** The AdItem that was clicked. */
    public final Object target;

    /**
     * Stores the three values as given; nothing ties action to the owner's type, so a mismatch
     * only shows up when the view is clicked.
     */
    public AdClickListener(int action, Object owner, Object target) {
        this.action = action;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Every branch runs the same three steps in the same order: clear params, put the item, start
     * FullView; only the cast used to find the activity differs. Each branch returns right away,
     * so no case falls through into the next.
     */
    @Override
    public final void onClick(View v) {
        Object obj = this.owner;
        Object obj2 = this.target;
        // Example: with action 4, owner is cast to AdPopupRunnable and its b field to
        // ScientificDataFetchThread, whose activity then starts FullView.
        switch (this.action) {
            case 0:
                {
                    // This map is static and shared by every listener instance, so its contents
                    // outlive the click and are replaced by the next one.
                    HashMap params = AdsRepository.params;
                    // Clearing first drops any key left by an earlier click, so once the put below
                    // succeeds the map holds exactly one entry.
                    params.clear();
                    // The cast runs after the clear: a target that is not an AdItem throws
                    // ClassCastException and leaves params empty, while a null target passes the
                    // cast and is stored as the value.
                    params.put("show", (AdItem) obj2);
                    // The runnable's target must be an AdFetchThread, because its activity launches
                    // FullView. Every branch adds the same "from" = "service" extra.
                    MainAdPopupRunnable popup = (MainAdPopupRunnable) obj;
                    ((AdFetchThread) popup.target).activity.startActivity(new Intent(((AdFetchThread) popup.target).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 1:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // For action 1, b must be a FuelCostAdsFetcher; a different type throws
                    // ClassCastException only after params already holds the item.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((FuelCostAdsFetcher) holder.b).activity.startActivity(new Intent(((FuelCostAdsFetcher) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 2:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // The b field is cast twice, once to call startActivity and once for the
                    // Intent's context; for action 2 both casts need a PercentageAdsFetcher.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((PercentageAdsFetcher) holder.b).activity.startActivity(new Intent(((PercentageAdsFetcher) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 3:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 3 needs b to be a PeriodTrackerAdsFetcher; the Intent is built from
                    // the application context, but the start call goes through the activity
                    // itself.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((PeriodTrackerAdsFetcher) holder.b).activity.startActivity(new Intent(((PeriodTrackerAdsFetcher) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 4:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((ScientificDataFetchThread) holder.b).activity.startActivity(new Intent(((ScientificDataFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 5:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 5 needs b to be a TipsDataFetchThread.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((TipsDataFetchThread) holder.b).activity.startActivity(new Intent(((TipsDataFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 6:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 6 needs b to be a WorldTimeDataFetchThread.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((WorldTimeDataFetchThread) holder.b).activity.startActivity(new Intent(((WorldTimeDataFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 7:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 7 needs b to be the FetchAdsThread from the calc package.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((calc.FetchAdsThread) holder.b).activity.startActivity(new Intent(((calc.FetchAdsThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 8:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Actions 8, 14, 17 and 18 each cast to a different class named
                    // AdsFetchThread, told apart only by package, so the package in each cast
                    // decides which type b must be.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((app.ui.listeners.AdsFetchThread) holder.b).activity.startActivity(new Intent(((app.ui.listeners.AdsFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 9:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 9 needs b to be a CompassAdsThread.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((CompassAdsThread) holder.b).activity.startActivity(new Intent(((CompassAdsThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 10:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // The ui.unit FetchAllDataThread used here is a different class from the
                    // datecalc one of the same name that the default branch expects.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((ui.unit.FetchAllDataThread) holder.b).activity.startActivity(new Intent(((ui.unit.FetchAllDataThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 11:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 11 needs b to be the DataFetchThread from app.currency.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((app.currency.DataFetchThread) holder.b).activity.startActivity(new Intent(((app.currency.DataFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            // No case handles 12, so action 12 reaches the default branch and its b must be a
            // datecalc FetchAllDataThread.
            case 13:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((app.main.AdsFetchThread) holder.b).activity.startActivity(new Intent(((app.main.AdsFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 14:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((app.ui.AdsFetchThread) holder.b).activity.startActivity(new Intent(((app.ui.AdsFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 15:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 15 needs b to be a FractionAdsThread.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((FractionAdsThread) holder.b).activity.startActivity(new Intent(((FractionAdsThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 16:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // Action 16 needs b to be a ProgrammerAdsThread.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((ProgrammerAdsThread) holder.b).activity.startActivity(new Intent(((ProgrammerAdsThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 17:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((app.ui2.AdsFetchThread) holder.b).activity.startActivity(new Intent(((app.ui2.AdsFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            case 18:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((app.ads2.AdsFetchThread) holder.b).activity.startActivity(new Intent(((app.ads2.AdsFetchThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
            // Catches every action not listed above, not just one value. It treats the holder as
            // holding a DateRange FetchAllDataThread.
            default:
                {
                    HashMap params = AdsRepository.params;
                    params.clear();
                    params.put("show", (AdItem) obj2);
                    // As in the numbered cases, params is already filled before this cast can
                    // fail.
                    AdPopupRunnable holder = (AdPopupRunnable) obj;
                    ((app.datecalc.FetchAllDataThread) holder.b).activity.startActivity(new Intent(((app.datecalc.FetchAllDataThread) holder.b).activity.getApplicationContext(), FullView.class).putExtra("from", "service"));
                    return;
                }
        }
    }
}
