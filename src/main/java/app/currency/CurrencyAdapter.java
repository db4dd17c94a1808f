/*
 * Fills the currency list's rows: getView reuses or inflates a row layout and copies an item's
 * image, code and one of its two names into the row's views. The list is untyped, so every
 * non-null entry must be a CurrencyItem or the cast throws.
 */
package app.currency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

/**
 * Row adapter for currency items. The name language is fixed when the adapter is created.
 */
public final class CurrencyAdapter extends ArrayAdapter {
    public final boolean showLocalName;

    public CurrencyAdapter(Context context, ArrayList items, boolean showLocalName) {
        // Resource 0 is passed because getView inflates its own layout and never uses the base
        // class's own row creation.
        super(context, 0, items);
        this.showLocalName = showLocalName;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(2131492926, parent, false);
        }

        Object entry = this.getItem(pos);
        // A null item leaves a recycled row showing its previous contents.
        if (entry != null) {
            CurrencyItem it = (CurrencyItem) entry;
            ((ShapeableImageView)convertView.findViewById(2131296683)).setImageResource(it.imageRes);
            ((TextView)convertView.findViewById(2131297098)).setText(it.code);
            ((TextView)convertView.findViewById(2131296892)).setText(this.showLocalName ? it.localName : it.englishName);
        }

        return convertView;
    }
}
