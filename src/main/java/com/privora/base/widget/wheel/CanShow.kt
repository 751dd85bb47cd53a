/*
 * Lets a component report whether it is shown and hide itself.
 */
package com.privora.base.widget.wheel

interface CanShow {

    fun isShow(): Boolean

    fun hide()

}
