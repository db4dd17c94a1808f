package sheets;

import com.calvelix.calc.main.toolbox.functions.programmer.ProgrammerActivity;

import widgets.WidgetsAdsThread;

/** The programmer screen's ad fetch: the compass screen's, posting AdPopupRunnable kind 19. */
public final class SheetsAdsThread extends WidgetsAdsThread {
    public SheetsAdsThread(ProgrammerActivity activity) {
        super(activity, 19);
    }
}
