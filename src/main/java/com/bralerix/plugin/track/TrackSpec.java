/*
 * A mutable holder of three strings that travels in intents as a Parcelable. The parcel
 * constructor and writeToParcel must handle the fields in the same order: type, title, pageName.
 */
package com.bralerix.plugin.track;

import android.os.Parcel;
import android.os.Parcelable;

/** What a report is about (kind, title) and the page it comes from; passed along with intents. */
public class TrackSpec implements Parcelable {
    private String type;
    private String title;
    private String pageName;

    /**
     * Leaves every field null until its setter is called, and null strings survive parcelling.
     */
    public TrackSpec() {
    }

    protected TrackSpec(Parcel in) {
        type = in.readString();
        title = in.readString();
        pageName = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(pageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework reads this field to rebuild a TrackSpec from a parcel and to make arrays of
     * it.
     */
    public static final Creator<TrackSpec> CREATOR = new Creator<TrackSpec>() {
        @Override
        public TrackSpec createFromParcel(Parcel in) {
            return new TrackSpec(in);
        }

        @Override
        public TrackSpec[] newArray(int size) {
            return new TrackSpec[size];
        }
    };
}
