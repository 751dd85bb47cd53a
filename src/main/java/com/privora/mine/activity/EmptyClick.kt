/*
 * A no-argument callback that does nothing, for places that require a click handler.
 */
package com.privora.mine.activity

object EmptyClick : () -> Unit {
    override fun invoke() {

    }
}
