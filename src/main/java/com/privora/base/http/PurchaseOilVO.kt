/*
 * A list of strings whose overrides each pass straight to ArrayList, so it behaves exactly like a
 * plain ArrayList<String>.
 */
package com.privora.base.http

class PurchaseOilVO : ArrayList<String>() {
    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

    /**
     * Size comes from the underlying ArrayList, counting current elements.
     */
    override val size: Int
        get() = super.size
}
