/*
 * One click handler class shared by four screens, which picks its behavior from kind and casts
 * target and payload to match. Kind 0 opens the activity for a toolbox tool, kind 1 shows an info
 * Snackbar, kind 2 starts or stops a RangeCheckFragment timer, and any other kind shows a date
 * picker. Whoever builds the listener must pass the target and payload types that the branch
 * expects, or the cast throws ClassCastException.
 */
package app.toolbox;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.ReturnRateFragment;
import app.ui2.RangeCheckFragment;
import app.datecalc.DateCalcFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.snackbar.Snackbar;
import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.FuelCostActivity;
import com.calvelix.calc.main.toolbox.functions.PercentageActivity;
import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;
import com.calvelix.calc.main.toolbox.functions.ScientificCalculatorActivity;
import com.calvelix.calc.main.toolbox.functions.TipsActivity;
import com.calvelix.calc.main.toolbox.functions.WorldTimeActivity;
import com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity;
import com.calvelix.calc.main.toolbox.functions.bmi.BMIActivity;
import com.calvelix.calc.main.toolbox.functions.compass.Compass;
import com.calvelix.calc.main.toolbox.functions.converter.UnitActivity;
import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;
import com.calvelix.calc.main.toolbox.functions.equation.EquationActivity;
import com.calvelix.calc.main.toolbox.functions.finance.FinanceActivity;
import com.calvelix.calc.main.toolbox.functions.fraction.FractionActivity;
import com.calvelix.calc.main.toolbox.functions.programmer.ProgrammerActivity;
import com.calvelix.calc.main.toolbox.functions.random.RandomNumberActivity;
import com.calvelix.calc.main.toolbox.functions.shopping.ShoppingActivity;
import com.calvelix.calc.main.toolbox.functions.time.DateRangeActivity;

public final class ToolboxClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ToolboxClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Intent target = null;
        switch (this.kind) {
            case 0: {
                ToolAdapter parent = (ToolAdapter) this.target;
                ToolViewHolder holder = (ToolViewHolder) this.payload;
                // The position is read at click time, so the item under the row at that moment,
                // after any reordering, is the one opened.
                int pos = holder.getAdapterPosition();
                // Dispatch goes by ToolItem.id, not list position, so the order saved by dragging
                // does not change which tool opens; the item at allTools index 1 has id 17 and
                // opens UnitActivity.
                int idx = ((ToolItem) parent.tools.get(pos)).id;
                Fragment sheet = parent.itemListener.fragment;
                switch (idx) {
                    case 0:
                        target = new Intent(sheet.getContext(), ScientificCalculatorActivity.class);
                        break;
                    case 1:
                        target = new Intent(sheet.getContext(), DateRangeActivity.class);
                        break;
                    case 2:
                        target = new Intent(sheet.getContext(), FinanceActivity.class);
                        break;
                    case 3:
                        target = new Intent(sheet.getContext(), Compass.class);
                        break;
                    case 4:
                        target = new Intent(sheet.getContext(), BMIActivity.class);
                        break;
                    case 5:
                        target = new Intent(sheet.getContext(), ShoppingActivity.class);
                        break;
                    case 6:
                        target = new Intent(sheet.getContext(), CurrencyActivity.class);
                        break;
                    case 7:
                        target = new Intent(sheet.getContext(), PercentageActivity.class);
                        break;
                    case 8:
                        target = new Intent(sheet.getContext(), TipsActivity.class);
                        break;
                    case 9:
                        target = new Intent(sheet.getContext(), RandomNumberActivity.class);
                        break;
                    case 10:
                        target = new Intent(sheet.getContext(), EquationActivity.class);
                        break;
                    case 11:
                        target = new Intent(sheet.getContext(), StatisticsActivity.class);
                        break;
                    case 12:
                        target = new Intent(sheet.getContext(), FractionActivity.class);
                        break;
                    case 13:
                        target = new Intent(sheet.getContext(), ProgrammerActivity.class);
                        break;
                    case 14:
                        target = new Intent(sheet.getContext(), PeriodTrackerActivity.class);
                        break;
                    case 15:
                        target = new Intent(sheet.getContext(), FuelCostActivity.class);
                        break;
                    case 16:
                        target = new Intent(sheet.getContext(), WorldTimeActivity.class);
                        break;
                    case 17:
                        target = new Intent(sheet.getContext(), UnitActivity.class);
                        break;
                }
                // An id outside 0 to 17 leaves target null, and the click does nothing.
                if (target != null) {
                    Object host = sheet.getHost();
                    // getHost is null when the fragment is not attached; the explicit throw gives
                    // a clear message before the activity is started.
                    if (host == null) {
                        throw new IllegalStateException("Fragment " + sheet + " not attached to Activity");
                    }
                    ContextCompat.startActivity(sheet.requireContext(), target, null);
                }
                break;
            }
            case 1:
                ReturnRateFragment rrf = (ReturnRateFragment) this.target;
                // The message is read from the fragment's resources, so the fragment must be
                // attached; payload must be the view that the Snackbar attaches to.
                String msg = rrf.getString(R.string.return_info);
                Snackbar bar = Snackbar.make((View) this.payload, msg, Snackbar.LENGTH_LONG);
                bar.setAnimationMode(Snackbar.ANIMATION_MODE_FADE);
                bar.show();
                break;
            case 2:
                RangeCheckFragment rf = (RangeCheckFragment) this.target;
                // payload holds two labels separated by a slash: the first is shown after stopping
                // and the second after starting, as in "Check / Stop".
                String btns = (String) this.payload;
                // Throws IllegalStateException if the fragment is not attached, before any state
                // changes.
                rf.requireActivity();
                if (rf.running) {
                    rf.stopTimer();
                    // trim drops the spaces around the slash, so "Check / Stop" yields Check and
                    // Stop.
                    rf.checkButton.setText(btns.split("/")[0].trim());
                } else if (rf.isRangeValid()) {
                    // running is set and the first retryTask is posted under the fragment's lock,
                    // with an 80 ms delay.
                    synchronized (rf) {
                        rf.running = true;
                        rf.handler.postDelayed(rf.retryTask, 80L);
                    }
                    rf.checkButton.setText(btns.split("/")[1].trim());
                } else {
                    Toast.makeText(rf.getContext(), rf.getString(R.string.msg_no_val), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                DateCalcFragment dateCalcFragment = (DateCalcFragment) this.target;
                // The picker is shown through the fragment's parent manager with a fixed tag.
                FragmentManager manager = dateCalcFragment.getParentFragmentManager();
                MaterialDatePicker picker = (MaterialDatePicker) this.payload;
                picker.show(manager, "DATE_PICKER_START");
        }
    }
}
