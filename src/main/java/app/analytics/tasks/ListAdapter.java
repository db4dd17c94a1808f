package app.analytics.tasks;

import ads.AdsRepository;
import app.ads.AdClickListener;
import app.ads.AdFetchThread;
import model.AdItem;

/**
 * The main screen's UI step after its ad fetch (kind 25, posted by AdFetchThread held in
 * {@code target}): the next ad shows as a pop-up over MainActivity, and a click opens it through
 * AdClickListener action 0.
 */
public final class ListAdapter implements Runnable {
    public final int kind;
    public final Object target;

    public ListAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 25: {
                AdItem item = AdsRepository.nextAd();
                if (item != null) {
                    AdsRepository.showAd(((AdFetchThread) target).activity, item, new AdClickListener(0, this, item));
                }
                return;
            }
            default:
                return;
        }
    }
}
