/*
 * Mutable holder for one problem entry; every field defaults to null, so an empty instance can be
 * built.
 */
package com.privora.base.http

data class ProblemTypeVO(
    var id: Int? = null,
    var problemDesc: String? = null,
    var problemType: String? = null
)
