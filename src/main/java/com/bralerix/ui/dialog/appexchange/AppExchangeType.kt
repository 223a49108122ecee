/*
 * Parcels its two cases as one int, 0 for AppExchangeApply and 1 for AppExchangeStay. Reading
 * returns the same objects, so identity checks still work after a trip through an intent.
 */
package com.bralerix.ui.dialog.appexchange

import android.os.Parcel
import android.os.Parcelable

/** Where an app promotion is offered: after applying a theme, or when leaving the main screen. */
sealed class AppExchangeType : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this === AppExchangeApply) 0 else 1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AppExchangeType> {
        override fun createFromParcel(source: Parcel) = if (source.readInt() == 0) AppExchangeApply else AppExchangeStay

        override fun newArray(size: Int) = arrayOfNulls<AppExchangeType>(size)
    }
}

object AppExchangeApply : AppExchangeType()

object AppExchangeStay : AppExchangeType()
