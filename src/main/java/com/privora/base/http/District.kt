/*
 * Pairs an optional integer value with an optional display label.
 */
package com.privora.base.http

data class District (
    var value: Int? = null,
    var label: String? = null
)
