/*
 * Carries an image URL as a parcelable ImageRes, written and read back as a single string.
 */
package com.usercentrics.sdk

import android.os.Parcel
import android.os.Parcelable

data class ImageResUrl(val imageUrl: String): ImageRes(), Parcelable {

    /**
     * If the parcel holds a null string, the !! throws, so a read ImageResUrl never has a null
     * imageUrl.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(imageUrl)

    companion object CREATOR : Parcelable.Creator<ImageResUrl> {
        override fun createFromParcel(parcel: Parcel): ImageResUrl {
            return ImageResUrl(parcel)
        }

        override fun newArray(size: Int): Array<ImageResUrl?> {
            return arrayOfNulls(size)
        }
    }
}
