/*
 * Wallpaper data carried between screens as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order and types, because a Parcel is read back strictly in the order it
 * was written. The content image URL and the state value are flattened into the parcel, and a read
 * fills the Content and State objects this instance builds. Booleans travel as the ints 1 and 0.
 */
package com.bralerix.data.model.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

// type: 0 static, 1 live, 2 4D, 3 gravity; state 1: unlocked.
public class Wallpaper implements Parcelable {
    private String key;
    private String title;
    private String category;
    private int type;
    private String thumbUrl;
    /**
     * Never null: it is built here, and nothing in this class replaces it, so callers need no null
     * check.
     */
    private Content content = new Content();
    private boolean internal;
    private boolean lock;
    /**
     * Starts at value 0. getState returns this same object, so callers change the state in place.
     */
    private State state = new State(0);

    public Wallpaper() {
    }

    protected Wallpaper(Parcel in) {
        key = in.readString();
        title = in.readString();
        category = in.readString();
        type = in.readInt();
        thumbUrl = in.readString();
        content.imageUrl = in.readString();
        // Any value but 1 reads as false; writeToParcel only ever writes 1 or 0.
        internal = in.readInt() == 1;
        lock = in.readInt() == 1;
        state.setValue(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeInt(type);
        dest.writeString(thumbUrl);
        dest.writeString(content.imageUrl);
        dest.writeInt(internal ? 1 : 0);
        dest.writeInt(lock ? 1 : 0);
        dest.writeInt(state.getValue());
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public Content getContent() {
        return content;
    }

    public boolean isInternalWallpaper() {
        return internal;
    }

    public boolean isLock() {
        return lock;
    }

    public State getState() {
        return state;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parcelled fields.
        return 0;
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };

    public static class Content {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
