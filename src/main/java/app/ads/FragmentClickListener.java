/*
 * Click listener shared by several screens. kind picks the branch, and target must be of the class
 * that branch casts to or onClick throws ClassCastException. Kinds without a case do nothing.
 */
package app.ads;

import android.view.View;

import app.account.AdsFragment;
import app.calc.KeypadFragment;

/**
 * Shared click listener of several screens. The kind fixes what the target is. Kind 1: the
 * keypad's speaker button (a KeypadFragment), which reads the result aloud, or the input while
 * there is no result.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FragmentClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                KeypadFragment fragment = (KeypadFragment) target;
                String result = fragment.resultView.getText().toString();
                // An empty result view means no value is showing yet, so the input is read
                // instead.
                fragment.speaker.speak(result.isEmpty() ? fragment.inputView.getText().toString() : result);
                break;
            }
            case 4: {
                // the statistics screen's add button: one more empty row at the end
                com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity activity =
                        (com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity) target;
                activity.resultAdapter.items.add(new calc.EmptyValue());
                // Notifying only the new last position adds one row without rebinding the whole
                // list.
                activity.resultAdapter.notifyItemInserted(activity.resultAdapter.items.size() - 1);
                break;
            }
            case 9: {
                // the random numbers form's button (app/ui2/InputFormFragment): a new draw
                ((app.ui2.InputFormFragment) target).generate();
                break;
            }
            case 10: {
                // the seen-ads list's title (app/account/AdsFragment): back to the newest ad,
                // which the reversed list shows at the top
                AdsFragment fragment = (AdsFragment) target;
                // The check avoids asking for position -1 when the list is empty.
                if (fragment.adapter.getItemCount() > 0) {
                    fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
                }
                break;
            }
        }
    }
}
