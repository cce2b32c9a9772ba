/*
 * Extras whose entries start as a copy of the given extras and can then be set by key.
 */
package extras

class MutableExtras(initialExtras: Extras = Extras.EMPTY) : Extras() {

    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return map[key] as T?
    }

    fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
