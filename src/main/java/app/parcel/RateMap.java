/*
 * Two-way index between currency codes and positions, built from a list of Rate values and carried
 * as a Parcelable. The constructor fills both directions. Writing to a parcel rebuilds a Rate list
 * from the code-to-position map only.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import creators.ParcelCreator;
import safeparcel.ParcelableBase;

import java.util.ArrayList;
import java.util.HashMap;

public final class RateMap extends ParcelableBase {
    public static final Parcelable.Creator<RateMap> CREATOR = new ParcelCreator(24);
    public final int version;
    public final HashMap rateByCode;
    public final SparseArray codeByIndex;

    /**
     * For example, [("USD",0), ("EUR",1)] gives rateByCode {USD=0, EUR=1} and codeByIndex {0=USD,
     * 1=EUR}. A repeated code keeps its last position in rateByCode while both positions stay in
     * codeByIndex, and a repeated position keeps its last code. An empty list gives two empty
     * maps.
     */
    public RateMap(int version, ArrayList rates) {
        this.version = version;
        this.rateByCode = new HashMap();
        this.codeByIndex = new SparseArray();

        int size = rates.size();
        for (int i = 0; i < size; ++i) {
            Rate rate = (Rate) rates.get(i);
            String code = rate.code;
            int position = rate.position;

            this.rateByCode.put(code, position);
            this.codeByIndex.put(position, code);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int i = android.support.v4.media.session.a_2.m0(20293, parcel);
        int v = this.version;
        android.support.v4.media.session.a_2.q0(parcel, 1, 4);
        parcel.writeInt(v);

        // codeByIndex is not written. Each rebuilt Rate gets version 1 and follows HashMap key
        // order, not the constructor's list order.
        HashMap rateByCode = this.rateByCode;
        ArrayList rates = new ArrayList();

        for (Object codeObj : rateByCode.keySet()) {
            String code = (String) codeObj;
            int index = (Integer) rateByCode.get(code);
            rates.add(new Rate(code, index));
        }

        android.support.v4.media.session.a_2.l0(parcel, 2, rates, false);
        android.support.v4.media.session.a_2.p0(i, parcel);
    }
}
