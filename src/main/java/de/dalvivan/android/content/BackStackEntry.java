/*
 * Holds one back-stack position: a layout identifier, an optional hybrid entry point, the entry
 * point's URL resolved when the entry is created, and a Bundle for state stamped with the creation
 * time under a debug key. Entries are parcelled so BackStack can save and restore them; enums are
 * written as ordinals with -1 for null and rebuilt through values(), so saved data depends on the
 * order of the enum constants.
 */
package de.dalvivan.android.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.utils.TimeValueUtils;

public class BackStackEntry implements Parcelable {

    @Nullable
    final LayoutIdentifier identifier;

    @Nullable
    final HybridEntryPoint entryPoint;

    @Nullable
    final String entryPointUrl;

    @NonNull
    public final Bundle bundle;

    private static String KEY_BUNDLE_DEBUG = "KEY_BUNDLE_DEBUG";

    BackStackEntry(@NonNull final LayoutIdentifier identifier, @Nullable final HybridEntryPoint entryPoint, @NonNull final Context context) {
        this.identifier = identifier;
        this.entryPoint = entryPoint;
        // The URL is captured once here, so BackStack can later tell whether the entry point now
        // resolves to a different URL.
        this.entryPointUrl = this.entryPoint != null ? this.entryPoint.getUrl(context) : null;

        // The class loader lets the bundle unparcel app classes stored in it.
        this.bundle = new Bundle(getClass().getClassLoader());
        this.bundle.putString(KEY_BUNDLE_DEBUG, TimeValueUtils.nowAsString());
    }


    public static String extractDebugIdentifier(@NonNull Bundle bundle) {
        // Returns "NOT_SET" when the bundle has no creation stamp.
        return bundle.getString(KEY_BUNDLE_DEBUG, "NOT_SET");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes here and the reads in the Parcel constructor must keep the same order:
        // identifier, entry point, URL, bundle.
        dest.writeInt(identifier == null ? -1 : identifier.ordinal());
        dest.writeInt(entryPoint != null ? entryPoint.ordinal() : -1);
        dest.writeString(entryPointUrl);
        dest.writeBundle(bundle);
    }

    public static final Parcelable.Creator<BackStackEntry> CREATOR = new Parcelable.Creator<BackStackEntry>() {

        @Override
        public BackStackEntry createFromParcel(Parcel source) {
            return new BackStackEntry(source);
        }

        @Override
        public BackStackEntry[] newArray(int size) {
            return new BackStackEntry[size];
        }
    };

    private BackStackEntry(Parcel in) {
        final int ordinalIdentifier = in.readInt();
        // An ordinal of 2 becomes LayoutIdentifier.values()[2]; -1 becomes null.
        this.identifier = ordinalIdentifier == -1 ? null : LayoutIdentifier.values()[ordinalIdentifier];

        final int ordinalEntryPoint = in.readInt();
        this.entryPoint = ordinalEntryPoint != -1 ? HybridEntryPoint.values()[ordinalEntryPoint] : null;

        this.entryPointUrl = in.readString();
        this.bundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public String toString() {
        return "BackStackEntry{" +
                "identifier=" + identifier +
                ", entryPoint=" + entryPoint +
                ", entryPointUrl='" + entryPointUrl + '\'' +
                ", bundle=" + bundle +
                '}';
    }
}
