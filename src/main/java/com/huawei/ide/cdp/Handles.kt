/*
 * Gives out increasing integer handles for stored values, starting at startHandle. get returns the
 * supplied default when a handle is unknown.
 */
package com.huawei.ide.cdp

class Handles<T>(private val startHandle : Int = 1000) {

    private var nextHandle = startHandle
    private val handleMap = mutableMapOf<Int, T>()

    fun reset() {
        this.nextHandle = startHandle
        this.handleMap.clear()
    }

    fun create(value: T): Int {
        // Post-increment: the first create returns 1000 and leaves 1001 for the next.
        val handle = nextHandle++
        handleMap[handle] = value
        return handle
    }

    fun get(handle: Int, default: T? = null):T? {
        return handleMap[handle] ?: default
    }
}
