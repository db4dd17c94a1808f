/*
 * Parcelable record of one currency code and its position, with a version number. writeToParcel
 * writes version, code and position as fields 1, 2 and 3, between the m0 and p0 calls of a_2,
 * which share the value i.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ParcelCreator;
import safeparcel.ParcelableBase;

public final class Rate extends ParcelableBase {

    public static final Parcelable.Creator<Rate> CREATOR = new ParcelCreator(25);
    public final int version;
    public final String code;
    public final int position;

    public Rate(int version, String code, int position) {
        this.version = version;
        this.code = code;
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int i = android.support.v4.media.session.a_2.m0(20293, parcel);
        int v = this.version;
        android.support.v4.media.session.a_2.q0(parcel, 1, 4);
        parcel.writeInt(v);
        android.support.v4.media.session.a_2.i0(parcel, 2, code, false);
        android.support.v4.media.session.a_2.q0(parcel, 3, 4);
        parcel.writeInt(position);
        android.support.v4.media.session.a_2.p0(i, parcel);
    }

    /**
     * Shorthand constructor that fixes version at 1; RateMap uses it when writing.
     */
    public Rate(String code, int position) {
        this.version = 1;
        this.code = code;
        this.position = position;
    }
}
