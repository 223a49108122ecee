/*
 * A class name and a bundle that travel in intents. The bundle is read back with this class's
 * loader so Parcelable values inside it can be rebuilt, and a null bundle comes back null.
 */
package com.bralerix.utils

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/** An internal route: the screen to open (a class name) and the extras to give it. */
class IntentPack(private val className: String?, private val extras: Bundle?) : Parcelable {

    fun getClassName() = className

    fun getExtras() = extras

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(className)
        dest.writeBundle(extras)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IntentPack> {
        override fun createFromParcel(source: Parcel) =
            IntentPack(source.readString(), source.readBundle(IntentPack::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<IntentPack>(size)
    }
}
