/*
 * Parcelable wrapper that pairs a RateMap with a version number.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ParcelCreator;
import safeparcel.ParcelableBase;

public final class RateMapHolder extends ParcelableBase {
    public static final Parcelable.Creator<RateMapHolder> CREATOR = new ParcelCreator(23);

    public final int version;
    public final RateMap rates;

    public RateMapHolder(int version, RateMap rates) {
        this.version = version;
        this.rates = rates;
    }

    /**
     * Writes version as field 1 and the nested RateMap as field 2, passing flags on to h0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int i = android.support.v4.media.session.a_2.m0(20293, parcel);
        int v = this.version;
        android.support.v4.media.session.a_2.q0(parcel, 1, 4);
        parcel.writeInt(v);
        android.support.v4.media.session.a_2.h0(parcel, 2, rates, flags, false);
        android.support.v4.media.session.a_2.p0(i, parcel);
    }

    /**
     * Shorthand constructor with version fixed at 1.
     */
    public RateMapHolder(RateMap rates) {
        this.version = 1;
        this.rates = rates;
    }
}
