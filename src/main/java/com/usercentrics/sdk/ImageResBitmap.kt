/*
 * Wraps a Bitmap as an ImageRes that can be passed in a Parcel. writeToParcel stores the bitmap in
 * its own parcel format, and the Parcel constructor reads it back through Bitmap.CREATOR, so the
 * two sides must stay in step.
 */
package com.usercentrics.sdk

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class ImageResBitmap(val bitmap: Bitmap): ImageRes(), Parcelable {
    constructor(parcel: Parcel) : this(
        bitmap = Bitmap.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int = 0

    override fun
            writeToParcel(dest: Parcel, flags: Int) = bitmap.writeToParcel(dest, 0)

    companion object CREATOR: Parcelable.Creator<ImageResBitmap> {
        override fun createFromParcel(parcel: Parcel): ImageResBitmap {
            return ImageResBitmap(parcel)
        }

        override fun newArray(size: Int): Array<ImageResBitmap?> {
            return arrayOfNulls(size)
        }
    }

}
