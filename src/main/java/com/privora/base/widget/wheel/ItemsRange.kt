/*
 * Holds count consecutive indices starting at first.
 */
package com.privora.base.widget.wheel

/**
 * Range
 */
class ItemsRange @JvmOverloads constructor(val first: Int = 0, val count: Int = 0) {

    /**
     * Last value
     */
    val last: Int
        get() = first + count - 1

    /**
     * The check is inclusive: with first 3 and count 2, last is 4, so 3 and 4 match, while count 0
     * matches nothing.
     */
    operator fun contains(index: Int): Boolean {
        return index in first..last
    }
}
