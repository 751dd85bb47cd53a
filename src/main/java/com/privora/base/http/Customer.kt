/*
 * Holds two optional strings, title and sumtitle, both null by default.
 */
package com.privora.base.http

data class Customer(
    var title: String? = null,
    var sumtitle: String? = null
)
