/*
 * One dialog listener class for several screens: the constructor stores a target and a kind, and
 * onClick casts target to the class that kind requires, so the two must be passed to match. which
 * is never read, so every button it is attached to does the same thing.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;
import com.calvelix.calc.old.activities.EditProfile;
import com.calvelix.calc.old.activities.LibraryMainActivity;

/**
 * Shared dialog button listener. The kind value fixes what target must be. Kind 1 needs a
 * PeriodTrackerActivity: its reset dialog's "Reset" button deletes every period and memo entry.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1: {
                PeriodTrackerActivity activity = (PeriodTrackerActivity) this.target;
                // The in-memory notes are cleared and then saved, which writes the empty set to
                // storage; reselecting the current day makes its view drop the deleted entries.
                activity.dayNotes.clear();
                activity.saveNotes();
                activity.onDaySelected(activity.selectedDate);
                return;
            }
            case 2: {
                // the account hub's "Incomplete profile" dialog: OK opens the profile editor
                LibraryMainActivity activity = (LibraryMainActivity) this.target;
                activity.startActivity(new Intent(activity, EditProfile.class));
                return;
            }
            default:
                return;
        }
    }
}
