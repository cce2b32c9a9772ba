/*
 * Pairs a service id with its consent flag and makes the pair parcelable. The constructor must
 * read fields in the order writeToParcel writes them: id first, then the flag.
 */
package com.usercentrics.sdk

import android.os.Parcel
import android.os.Parcelable

data class ServiceResult(val id: String, val consentStatus: Boolean): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The flag is stored as the int 1 or 0, and the constructor treats any non-zero value as
        // true.
        parcel.writeInt(if (consentStatus) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceResult> {
        override fun createFromParcel(parcel: Parcel): ServiceResult {
            return ServiceResult(parcel)
        }

        override fun newArray(size: Int): Array<ServiceResult?> {
            return arrayOfNulls(size)
        }
    }
}
