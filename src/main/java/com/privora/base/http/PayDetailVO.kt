/*
 * Names a list of PayDetailVOItem; every override just forwards to ArrayList, leaving its
 * behaviour unchanged.
 */
package com.privora.base.http

class PayDetailVO : ArrayList<PayDetailVOItem>(){
    /**
     * Matching uses the data class's field-by-field equals, so an equal copy counts as present.
     */
    override fun contains(element: PayDetailVOItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: PayDetailVOItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: PayDetailVOItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: PayDetailVOItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): PayDetailVOItem {
        return super.removeAt(index)
    }
}
