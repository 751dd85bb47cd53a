/*
 * Integer action codes 1 to 4 for the interactive buttons on message cards.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class MsgCardInteractiveType {
    companion object {

        const val MSG_PURCHASE_ACTION1 = 1
        const val MSG_ADD_ADDRESS_ACTION2 = 2
        const val MSG_CANCEL_ACTION3 = 3
        const val MSG_SAVE_USE4 = 4

    }
}
