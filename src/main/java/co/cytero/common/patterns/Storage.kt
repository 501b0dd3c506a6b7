package co.cytero.common.patterns

/**
 * A store of values of type V, each kept under its key K.
 */
interface Storage<K, V> {

    /**
     * Every stored value, in the order the values were first stored.
     */
    fun getAll(): Collection<V>

    /**
     * Stores each value under its key, replacing the value stored under the same key.
     */
    operator fun plusAssign(values: Collection<V>)

    /**
     * Keeps the values in memory; keyOf gives each value's key.
     */
    class InMemory<K, V>(private val keyOf: (V) -> K) : Storage<K, V> {
        private val values = LinkedHashMap<K, V>()

        @Synchronized
        override fun getAll(): Collection<V> = values.values.toList()

        @Synchronized
        override fun plusAssign(values: Collection<V>) {
            values.forEach { this.values[keyOf(it)] = it }
        }
    }
}
