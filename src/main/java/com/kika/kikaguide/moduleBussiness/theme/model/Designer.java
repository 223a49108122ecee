/*
 * A Parcelable holder of a theme designer's name. writeToParcel writes only that string, and the
 * protected constructor reads it back in the same order; any new field must keep that order in
 * both places. CREATOR is how Android rebuilds the object. A null name survives the round trip,
 * since Parcel strings may be null.
 */
package com.kika.kikaguide.moduleBussiness.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The maker of a theme. */
public class Designer implements Parcelable {
    public String name;

    public Designer() {
    }

    protected Designer(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Creator<Designer> CREATOR = new Creator<Designer>() {
        @Override
        public Designer createFromParcel(Parcel in) {
            return new Designer(in);
        }

        @Override
        public Designer[] newArray(int size) {
            return new Designer[size];
        }
    };
}
