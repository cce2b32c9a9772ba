/*
 * Helpers for arrays, strings and collections: removing empty strings, mapping an empty string to
 * null, checking for more than one element, and sorting items by a string key. The sort either
 * uses natural order or a case-insensitive order, and a default-argument bridge lets callers omit
 * the choice.
 */
package app.util;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

public final class CollectionUtilsKt {


    public static final String[] filterNotEmpty(String ... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        Collection result = new ArrayList();

        int length = elements.length;

        for (int i = 0; i < length; ++i) {
            CharSequence element = elements[i];

            // For ("a", "", "b") the result is ["a", "b"], in input order.
            boolean notEmpty = element.length() > 0;

            if (notEmpty) {
                result.add(element);
            }
        }

        return (String[]) (result.toArray(new String[0]));
    }

    public static final String emptyToNull(String value) {
        // Null stays null, "" becomes null, and any other string is returned unchanged.
        if (value != null) {
            boolean empty = value.length() == 0;

            if (empty) {
                value = null;
            }
        }

        return value;
    }

    public static final <E> boolean hasMultiple(Collection <? extends E > collection) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        // Empty and single-element collections give false.
        return collection.size() > 1;
    }

    // Default-argument bridge: bit 0 of the mask means useComparable was left out.
    public static List sortedBySelector$default(Iterable iterable, boolean useComparable, final Function1 selector, int mask, Object marker) {
        boolean useComparableValue;

        // With mask 1 the passed useComparable is ignored and the case-insensitive order is used.
        if ((mask & 1) != 0) {
            useComparableValue = false;
        } else {
            useComparableValue = useComparable;
        }

        return sortedBySelector(iterable, useComparableValue, selector);
    }

    public static final <T> List<T> sortedBySelector(Iterable <? extends T> items, boolean useComparable, final Function1 < ? super T, String > selector) {
        Intrinsics.checkNotNullParameter(items, "<this>");
        Intrinsics.checkNotNullParameter(selector, "selector");

        // compareValues orders a null key before any non-null one.
        if (useComparable) {
            return CollectionsKt.sortedWith(items, new Comparator<T>() {
                public final int compare(T a, T b) {
                    return ComparisonsKt.compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
                }
            });
        }

        // Here "b" and "A" sort as "A", "b"; ties such as "a" and "A" keep their input order
        // because sortedWith is stable.
        final Comparator caseInsensitiveOrder = StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
        return CollectionsKt.sortedWith(items, new Comparator<T>() {

            public final int compare(T a, T b) {
                return caseInsensitiveOrder.compare(selector.invoke(a), selector.invoke(b));
            }
        });
    }

}
