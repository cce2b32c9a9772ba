package com.usercentrics.tcf

/**
 * Key-value string storage for TCF data. Reads never fail; an absent key yields the caller's
 * default.
 */
public interface TCFStorage {
    /**
     * Returns the stored data from the given key.
     * Returns default value if the key does not exist.
     */
    public fun getValue(key: String, defaultValue: String): String

    /**
     * Sets the data from the given key with the given [value].
     */
    public fun putValue(key: String, value: String)

    /**
     * Deletes the stored data from the given key.
     */
    public fun deleteKey(key: String)
}
