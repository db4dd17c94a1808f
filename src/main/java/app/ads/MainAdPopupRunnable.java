/*
 * Works like AdPopupRunnable but with a single kind: target is only ever read as an AdFetchThread.
 * Any other kind, or an empty ad list, shows nothing.
 */
package app.ads;

import ads.AdsRepository;
import model.AdItem;

/**
 * The main screen's UI step after its ad fetch (kind 25, posted by AdFetchThread held in
 * {@code target}): the next ad shows as a pop-up over MainActivity, and a click opens it through
 * AdClickListener action 0.
 */
public final class MainAdPopupRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MainAdPopupRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 25: {
                AdItem item = AdsRepository.nextAd();
                if (item != null) {
                    // AdClickListener gets the item itself, so a tap acts on the ad that was
                    // shown.
                    AdsRepository.showAd(((AdFetchThread) target).activity, item, new AdClickListener(0, this, item));
                }
                return;
            }
            default:
                return;
        }
    }
}
