/*
 * A list of RecommendModelResItem that behaves exactly like ArrayList, since its size property and
 * each overridden lookup and removal method only forwards to the ArrayList implementation.
 */
package com.privora.base.http

class RecommendModelRes : ArrayList<RecommendModelResItem>(){
    override val size: Int
        get() = super.size

    override fun contains(element: RecommendModelResItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: RecommendModelResItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: RecommendModelResItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: RecommendModelResItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): RecommendModelResItem {
        return super.removeAt(index)
    }
}
