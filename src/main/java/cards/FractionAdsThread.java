/*
 * Passes the FractionActivity and kind 17 to CompassAdsThread, which carries out the fetch.
 */
package cards;

import com.calvelix.calc.main.toolbox.functions.fraction.FractionActivity;

import widgets.CompassAdsThread;

/** The fraction screen's ad fetch: the compass screen's, posting AdPopupRunnable kind 17. */
public final class FractionAdsThread extends CompassAdsThread {
    public FractionAdsThread(FractionActivity activity) {
        super(activity, 17);
    }
}
