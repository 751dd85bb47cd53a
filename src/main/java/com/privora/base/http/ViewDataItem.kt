/*
 * Mutable holder for three nullable strings, all null by default.
 */
package com.privora.base.http

data class ViewDataItem (
    var validtime: String? = null,
    var dod: String? = null,
    var title: String? = null,
)
