package app.tcf;

/**
 * Purpose keys with their string names.
 */
public enum PurposeKey {

    /**
     * Each constant carries the string name of its purpose group.
     */
    LEGITIMATE_INTEREST("legIntPurposes"),
    PURPOSES("purposes");

    private final String key;

    PurposeKey(String key) {
        this.key = key;
    }
}
