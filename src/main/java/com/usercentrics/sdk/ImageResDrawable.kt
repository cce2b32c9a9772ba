/*
 * Carries an Android drawable resource id as an ImageRes that can be parcelled. The id is written
 * as a single int and read back by the Parcel constructor, which CREATOR calls when unmarshalling.
 */
package com.usercentrics.sdk

import android.os.Parcel
import android.os.Parcelable

data class ImageResDrawable(val drawableResId: Int): ImageRes(), Parcelable {
    constructor(parcel: Parcel) : this(
        drawableResId = parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(drawableResId)

    companion object CREATOR : Parcelable.Creator<ImageResDrawable> {
        override fun createFromParcel(parcel: Parcel): ImageResDrawable {
            return ImageResDrawable(parcel)
        }

        override fun newArray(size: Int): Array<ImageResDrawable?> {
            return arrayOfNulls(size)
        }
    }
}
