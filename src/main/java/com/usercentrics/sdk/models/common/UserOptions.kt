/*
 * Carries optional SDK settings, each null when unset, and makes them Parcelable so they can be
 * written to an Android Parcel and rebuilt from it. writeToParcel and Creator.createFromParcel
 * must handle the seven fields in the same order and with the same encoding. If one side changes,
 * the other must change with it.
 */
package com.usercentrics.sdk.models.common

import android.os.Parcel
import android.os.Parcelable

data class UserOptions(
    val controllerId: String? = null,
    val defaultLanguage: String? = null,
    val version: String? = null,
    val debugMode: Boolean? = null,
    val predefinedUI: Boolean? = null,
    val timeoutMillis: Int? = null,
    val noCache: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    // Nullable values are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The three strings go first without a flag, because Parcel.writeString already encodes
        // null.
        parcel.writeString(controllerId)
        parcel.writeString(defaultLanguage)
        parcel.writeString(version)
        if (debugMode != null) {
            parcel.writeInt(1)
            // True becomes the pair 1, 1, false becomes 1, 0, and null is the single 0.
            parcel.writeInt(if (debugMode) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (predefinedUI != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (predefinedUI) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (timeoutMillis != null) {
            parcel.writeInt(1)
            parcel.writeInt(timeoutMillis)
        } else {
            parcel.writeInt(0)
        }
        if (noCache != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (noCache) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserOptions> = Creator()
    }

    class Creator : Parcelable.Creator<UserOptions> {
        override fun createFromParcel(parcel: Parcel): UserOptions {
            // Reads back in exactly the write order; reading one field out of order would shift
            // every later value.
            return UserOptions(
                controllerId = parcel.readString(),
                defaultLanguage = parcel.readString(),
                version = parcel.readString(),
                debugMode = if (parcel.readInt() != 0) {
                        // Any nonzero flag counts as present, and any nonzero value counts as
                        // true.
                        parcel.readInt() != 0
                    } else {
                        null
                    },
                predefinedUI = if (parcel.readInt() != 0) {
                        parcel.readInt() != 0
                    } else {
                        null
                    },
                timeoutMillis = if (parcel.readInt() != 0) {
                    // The raw int is returned, so a stored 0 stays 0 rather than becoming null.
                    parcel.readInt()
                } else {
                    null
                },
                noCache = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                }
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UserOptions?> {
            return arrayOfNulls(size)
        }
    }
}
