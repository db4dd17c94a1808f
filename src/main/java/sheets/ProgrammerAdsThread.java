/*
 * Reuses CompassAdsThread unchanged for the programmer screen; only the kind passed to it differs.
 */
package sheets;

import com.calvelix.calc.main.toolbox.functions.programmer.ProgrammerActivity;

import widgets.CompassAdsThread;

/** The programmer screen's ad fetch: the compass screen's, posting AdPopupRunnable kind 19. */
public final class ProgrammerAdsThread extends CompassAdsThread {
    public ProgrammerAdsThread(ProgrammerActivity activity) {
        super(activity, 19);
    }
}
