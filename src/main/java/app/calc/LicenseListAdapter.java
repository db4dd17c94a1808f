/*
 * List adapter with two modes picked by constructor: kind 0 shows "name=value" lines for a
 * LicensesActivity, and kind 1 shows license text for an OssLicensesMenuActivity. getView switches
 * on kind, inflating a custom row for the first and a layout looked up by name in the second, and
 * casts the stored activity to the matching type.
 */
package app.calc;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.common.internal.v_2;
import com.google.android.gms.internal.oss_licenses.zze;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.calvelix.calc.R;

import java.util.ArrayList;

import app.licenses.LicensesActivity;
import app.text.TextFormatter;

public final class LicenseListAdapter extends ArrayAdapter {
    public final int kind;
	/**
	 * Holds either activity type; getView casts it according to kind.
	 */
	public final Object activity;
	
	public LicenseListAdapter(Context context, ArrayList licenseLines, LicensesActivity activity) {
		// Resource id 0 because getView inflates item_licence itself for this mode.
		super(context, 0, licenseLines);
        this.kind = 0;
		this.activity = activity;
    }
	
	public LicenseListAdapter(OssLicensesMenuActivity activity, Context context) {
        // Layout and text-view ids are resolved by name from the Resources in activity.I.a, with
        // activity.I.b as the package; the list starts empty.
        super(context, activity.I.a.getIdentifier("libraries_social_licenses_license", "layout", activity.I.b), activity.I.a.getIdentifier("license", "id" , activity.I.b), new ArrayList());
        this.kind = 1;
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		switch (kind) {
            case 0:
				if(convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_licence, parent, false);
				}
				String entry = (String) getItem(position);
				if(entry != null) {
					TextView lib = convertView.findViewById(R.id.lib_label);
					TextView version = convertView.findViewById(R.id.lib_version);
					// Only lines that split into exactly two parts are bound; "name = value" gives
					// "name" and "value" after trimming.
					String[] parts = entry.split("=");
					if(parts.length == 2) {
						String name = parts[0].trim();
						String url = parts[1].trim();
						lib.setText(name);
						util.MarqueeHelper.reselect(lib);
						version.setText(TextFormatter.format(url));
						// Row and value text share one listener carrying the value, while the name
						// gets its own; ItemClickListener sends either string to onEntryClicked.
						ItemClickListener copier1 = new ItemClickListener(this, url, 0);
						convertView.setOnClickListener(copier1);
						lib.setOnClickListener(new ItemClickListener(this, name, 1));
						version.setOnClickListener(copier1);
					}
				}
				return convertView;
            default:
				OssLicensesMenuActivity activity = (OssLicensesMenuActivity) this.activity;
				if (convertView == null) {
					LayoutInflater inflater = activity.getLayoutInflater();
					v_2 librariesInfo = activity.I;
					Resources resources = librariesInfo.a;
					// Inflates from the XML parser of the layout found by name rather than from a
					// layout id.
					convertView = inflater.inflate(resources.getXml(resources.getIdentifier("libraries_social_licenses_license", "layout", librariesInfo.b)), parent, false);
				}
				
				v_2 librariesInfo = activity.I;
				((TextView) convertView.findViewById(librariesInfo.a.getIdentifier("license", "id", librariesInfo.b))).setText(((zze) getItem(position)).zzd());
				return convertView;
        }
    }
	
}
