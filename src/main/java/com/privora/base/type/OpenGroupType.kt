/*
 * Keeps the three string codes for a group's state; the annotation has source retention only.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class OpenGroupType {
    companion object {

        const val HAD_MASS = "closed"//已成群
        const val JOIN_DELEGATION = "opening"//加入联盟
        const val CUT_MASS = "ready"//即将成群


    }
}
