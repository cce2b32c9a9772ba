/*
 * Finds the first extension of type "AdServer" on a VastAd and converts its position string to a
 * Double with parseToDurationInDouble, returning null when no such extension exists or its
 * position is null.
 */
package com.ad.core.adBaseManager.extensions;

import vastmodel.VastAd;

import androidx.annotation.Keep;

import intrinsics.Intrinsics;

import com.ad.core.utils.common.extension.String_UtilsKt;

import vastextensions.VastExtension;

import java.util.Iterator;

public final class AdDataExtensionsKt {
    @Keep
    public static final Double getCurrentPositionFromVastExtensions(VastAd vastAd) {
        Object obj;
        Intrinsics.checkNotNullParameter(vastAd, "<this>");
        Iterator<VastExtension> it = vastAd.getExtensions().iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                // The loop stops at the first match, so later "AdServer" extensions are ignored;
                // the else branch sets obj to null when the list runs out without a match.
                if (Intrinsics.areEqual(((VastExtension) obj).getType(), "AdServer")) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        VastExtension vastExtension = (VastExtension) obj;
        String position;
        // The assignment inside the condition runs only when an extension was found, so the check
        // never dereferences a null extension.
        if (vastExtension == null || (position = vastExtension.getPosition()) == null) {
            return null;
        }
        return String_UtilsKt.parseToDurationInDouble(position);
    }
}
