/*
 * Reacts to a currency pick on one side of the converter: spinnerKind 0 drives the "from" side and
 * any other value drives the "to" side. Each pick runs RateUpdateConsumer over the shared
 * CurrencyActivity.currencies list to show that side's flag and name. It then recomputes the
 * conversion and saves the picked position in the activity's preferences.
 */
package app.currency;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;

public final class CurrencySpinnerListener implements AdapterView.OnItemSelectedListener {
   /**
    * 0 selects the from side, and every other value is treated as the to side.
    */
   public final int spinnerKind;
   public final CurrencyActivity activity;

   public CurrencySpinnerListener(CurrencyActivity activity, int spinnerKind) {
      super();
      this.spinnerKind = spinnerKind;
      this.activity = activity;
   }

   private final void handleNothingSelectedFrom(AdapterView view) {}

   private final void handleNothingSelectedTo(AdapterView view) {}

   @Override
   public void onItemSelected(AdapterView view, View itemView, int position, long id) {

      switch (this.spinnerKind) {
         case 0: {
            // The spinner item's toString is taken as the currency code to match against
            // CurrencyItem.code.
            CharSequence selected = view.getItemAtPosition(position).toString();
            CurrencyActivity.currencies.forEach(new RateUpdateConsumer(this, (String)selected, 0));
            CurrencyActivity currencyActivity = this.activity;
            currencyActivity.updateConversion();
            // Saving is skipped while restoringSelection is set, so the views and the conversion
            // still update but the stored position is not written. apply stores the change
            // asynchronously.
            if (!currencyActivity.restoringSelection) {
               SharedPreferences.Editor editor = currencyActivity.preferences.edit();
               editor.putInt("from", position);
               editor.apply();
            }
            break;
         }
         default: {
            CharSequence selected = view.getItemAtPosition(position).toString();
            CurrencyActivity.currencies.forEach(new RateUpdateConsumer(this, (String)selected, 1));
            CurrencyActivity currencyActivity = this.activity;
            currencyActivity.updateConversion();
            if (!currencyActivity.restoringSelection) {
               SharedPreferences.Editor editor = currencyActivity.preferences.edit();
               editor.putInt("to", position);
               editor.apply();
            }
         }
      }
   }

   @Override
   public void onNothingSelected(AdapterView view) {
      switch (this.spinnerKind) {
         case 0:
         default:
            break;
         case 1:
            break;
      }
   }
}
