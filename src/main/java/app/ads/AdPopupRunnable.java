/*
 * Runs on the UI thread after a fetch thread finishes. It casts b to the thread class that its
 * kind stands for, takes that thread's activity and shows AdsRepository.nextAd over it. Each kind
 * maps to a fixed action number, which AdClickListener receives together with this runnable and
 * the item. Kind 22 instead reposts itself on the fragment's handler, so it keeps rolling until
 * running turns false.
 */
package app.ads;

import android.app.Activity;

import ads.AdsRepository;
import app.calc.sync.FuelCostAdsFetcher;
import app.calc.sync.PercentageAdsFetcher;
import app.calc.sync.PeriodTrackerAdsFetcher;
import app.calc.sync.ScientificDataFetchThread;
import app.calc.sync.TipsDataFetchThread;
import app.calc.sync.WorldTimeDataFetchThread;
import app.ui2.RangeCheckFragment;
import cards.FractionAdsThread;
import model.AdItem;
import sheets.ProgrammerAdsThread;
import widgets.CompassAdsThread;

/**
 * The UI step after a tool screen's ad fetch: the kind names the fetch thread held in {@code b};
 * its ad shows as a pop-up over that thread's screen, and a click opens it through
 * AdClickListener with the action of that thread's class. Kind 22 is the RangeCheckFragment roll:
 * a new number in the range every 80 ms while running.
 */
public final class AdPopupRunnable implements Runnable {
    public final int kind;
    public final Object b;

    public AdPopupRunnable(Object b, int kind) {
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void run() {
        // Each kind must come with a b of the class its case casts to, or a ClassCastException is
        // thrown; every kind without its own case reaches default.
        switch (this.kind) {
            case 2:
                popup(((FuelCostAdsFetcher) b).activity, 1);
                return;
            case 3:
                popup(((PercentageAdsFetcher) b).activity, 2);
                return;
            case 4:
                popup(((PeriodTrackerAdsFetcher) b).activity, 3);
                return;
            case 5:
                popup(((ScientificDataFetchThread) b).activity, 4);
                return;
            case 6:
                popup(((TipsDataFetchThread) b).activity, 5);
                return;
            case 7:
                popup(((WorldTimeDataFetchThread) b).activity, 6);
                return;
            case 8:
                popup(((calc.FetchAdsThread) b).activity, 7);
                return;
            case 9:
                popup(((app.ui.listeners.AdsFetchThread) b).activity, 8);
                return;
            case 10:
                popup(((CompassAdsThread) b).activity, 9);
                return;
            case 12:
                popup(((ui.unit.FetchAllDataThread) b).activity, 10);
                return;
            case 13:
                popup(((app.currency.DataFetchThread) b).activity, 11);
                return;
            case 15:
                popup(((app.main.AdsFetchThread) b).activity, 13);
                return;
            case 17:
                popup(((FractionAdsThread) b).activity, 15);
                return;
            case 19:
                popup(((ProgrammerAdsThread) b).activity, 16);
                return;
            case 22: {
                RangeCheckFragment rf = (RangeCheckFragment) b;
                // The fragment's monitor is held over the running check, the draw and the repost,
                // so code that also locks the fragment runs before or after this whole step.
                synchronized (rf) {
                    if (!rf.running) {
                        // Returning without a repost is what ends the loop.
                        return;
                    }
                    // a range edited into a bad one while rolling skips the draw until it is good again
                    if (rf.isRangeValid()) {
                        // The values are widened to long so that max - min + 1 cannot overflow:
                        // min -2147483648 and max 2147483647 give a span of 4294967296.
                        long min = Integer.parseInt(rf.minInput.getText().toString());
                        long max = Integer.parseInt(rf.maxInput.getText().toString());
                        // nextDouble lies in [0, 1), so the draw covers min to max inclusive: with
                        // min 1 and max 6 it is 1 + (long)(d × 6), which is 1 to 6.
                        rf.titleView.setText(String.valueOf(min + (long) (rf.random.nextDouble() * (max - min + 1))));
                    }
                    // The repost also happens while the range is invalid, so the roll resumes by
                    // itself once the input becomes valid again.
                    rf.handler.postDelayed(this, 80L);
                }
                return;
            }
            case 23:
                popup(((app.ui2.AdsFetchThread) b).activity, 17);
                return;
            case 28:
                popup(((app.ads2.AdsFetchThread) b).activity, 18);
                return;
            default:
                popup(((app.datecalc.FetchAllDataThread) b).activity, 19);
        }
    }

    /** Shows the next ad over the screen; its click goes through AdClickListener(action). */
    private void popup(Activity activity, int action) {
        AdItem item = AdsRepository.nextAd();
        if (item != null) {
            AdsRepository.showAd(activity, item, new AdClickListener(action, this, item));
        }
    }
}
