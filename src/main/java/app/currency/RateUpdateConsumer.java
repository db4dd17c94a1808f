/*
 * Runs over each CurrencyItem after a spinner pick. An item whose code equals the picked code has
 * its flag and name shown on the listener's activity, on the from side for kind 0 and the to side
 * for any other kind.
 */
package app.currency;

import android.widget.AdapterView;

import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;

import java.util.function.Consumer;

public final class RateUpdateConsumer implements Consumer {
    /**
     * 0 targets fromFlag and fromName; every other value targets toFlag and toName, matching
     * CurrencySpinnerListener.spinnerKind.
     */
    public final int kind;
    public final AdapterView.OnItemSelectedListener listener;
    public final String code;

    /**
     * Shows the flag and name of the currency item whose code matches the selected one.
     *
     * @param code  the selected currency code
     */
    public RateUpdateConsumer(AdapterView.OnItemSelectedListener listener, String code, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            case 0: {
                CurrencyItem item = (CurrencyItem) value;
                CurrencySpinnerListener listener = (CurrencySpinnerListener) this.listener;
                if (this.code.equals(item.code)) {
                    CurrencyActivity activity = listener.activity;
                    activity.fromFlag.setImageResource(item.imageRes);
                    // showLocalName selects localName; otherwise englishName is shown.
                    activity.fromName.setText(activity.showLocalName ? item.localName : item.englishName);
                }
                break;
            }
            default: {
                CurrencyItem item = (CurrencyItem) value;
                CurrencySpinnerListener listener = (CurrencySpinnerListener) this.listener;
                if (this.code.equals(item.code)) {
                    CurrencyActivity activity = listener.activity;
                    activity.toFlag.setImageResource(item.imageRes);
                    activity.toName.setText(activity.showLocalName ? item.localName : item.englishName);
                }
            }
        }
    }
}
