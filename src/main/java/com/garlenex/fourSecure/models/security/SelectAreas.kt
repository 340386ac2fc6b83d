/*
 * Carries one area's selection across a Parcel: its position, current and target mode, PIN, bypass
 * value and progress state. writeToParcel and the Parcel constructor must keep the same field
 * order and types, because values are read back by position alone.
 */
package com.garlenex.fourSecure.models.security

import android.os.Parcel
import android.os.Parcelable

data class SelectAreas(
        val position: Int,
        val area: String,
        val areaName: String,
        val areaMode: String,
        val targetMode: String,
        var pinCode: String,
        var bypass: String,
        var processType: ProcessType
) : Parcelable {
    /**
     * A null string becomes empty, except that bypass defaults to "0" and processType to Progress;
     * a name that is not a ProcessType constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "0",
            ProcessType.valueOf(parcel.readString() ?: "Progress")) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeString(area)
        parcel.writeString(areaName)
        parcel.writeString(areaMode)
        parcel.writeString(targetMode)
        parcel.writeString(pinCode)
        parcel.writeString(bypass)
        // Stored by enum name, so the name written here must match a ProcessType constant when
        // read back.
        parcel.writeString(processType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Creator through the static field named CREATOR, which this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<SelectAreas> {
        override fun createFromParcel(parcel: Parcel): SelectAreas {
            return SelectAreas(parcel)
        }

        override fun newArray(size: Int): Array<SelectAreas?> {
            return arrayOfNulls(size)
        }
    }


}
