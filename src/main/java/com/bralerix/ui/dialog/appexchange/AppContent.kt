/*
 * Four nullable strings that travel in intents. The writeToParcel and createFromParcel methods
 * must keep the same order: title, color, picUrl, packageName.
 */
package com.bralerix.ui.dialog.appexchange

import android.os.Parcel
import android.os.Parcelable

/** A promoted app as the content server lists it (collection exchange_offers). */
class AppContent(
    val title: String?,
    val color: String?,
    val picUrl: String?,
    val packageName: String?,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(color)
        dest.writeString(picUrl)
        dest.writeString(packageName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AppContent> {
        /**
         * Kotlin evaluates the arguments left to right, so each read lands in the matching field.
         */
        override fun createFromParcel(source: Parcel) =
            AppContent(source.readString(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<AppContent>(size)
    }
}
