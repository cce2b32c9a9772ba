/*
 * Singleton exposing one static mutable list of vendor ids. getVendorIds returns that same list,
 * so changes made by any caller are seen by all.
 */
package app.tcf;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a shared list of vendor ids.
 */
public final class VendorIdRegistry {

    public static final VendorIdRegistry instance = new VendorIdRegistry();

    private static final List<Integer> vendorIds = new ArrayList<>();

    private VendorIdRegistry() {
        // singleton
    }

    public final List<Integer> getVendorIds() {
        return vendorIds;
    }
}
