package com.ximalaya.chitchat.bottomsheetpack.util

/**
 * A mutable list, starting with the items of [initial], that tells its listeners after each
 * change (add, remove, set, clear ...), so a sheet showing it can refresh.
 */
class ObservableList<T>(initial: List<T> = emptyList()) : AbstractMutableList<T>() {

    private val source: MutableList<T> = ArrayList(initial)

    private val listeners = mutableListOf<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    private fun notifyChanged() {
        listeners.toList().forEach { it() }
    }

    override val size: Int
        get() = source.size

    override fun get(index: Int): T = source[index]

    override fun add(index: Int, element: T) {
        source.add(index, element)
        notifyChanged()
    }

    override fun removeAt(index: Int): T {
        val removed = source.removeAt(index)
        notifyChanged()
        return removed
    }

    override fun set(index: Int, element: T): T {
        val old = source.set(index, element)
        notifyChanged()
        return old
    }
}
