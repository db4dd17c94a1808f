package cards;

import com.calvelix.calc.main.toolbox.functions.fraction.FractionActivity;

import widgets.WidgetsAdsThread;

/** The fraction screen's ad fetch: the compass screen's, posting AdPopupRunnable kind 17. */
public final class CardsAdsThread extends WidgetsAdsThread {
    public CardsAdsThread(FractionActivity activity) {
        super(activity, 17);
    }
}
