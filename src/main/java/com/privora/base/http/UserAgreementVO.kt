/*
 * A list type of agreement items; every override just delegates to ArrayList.
 */
package com.privora.base.http

class UserAgreementVO : ArrayList<UserAgreementVOItem>(){
    override fun contains(element: UserAgreementVOItem): Boolean {
        return super.contains(element)
    }
    override val size: Int
        get() = super.size
    override fun indexOf(element: UserAgreementVOItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: UserAgreementVOItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Drops only the first equal item, returning false if none matches.
     */
    override fun remove(element: UserAgreementVOItem): Boolean {
        return super.remove(element)
    }

    /**
     * Returns the removed item; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun removeAt(index: Int): UserAgreementVOItem {
        return super.removeAt(index)
    }
}
