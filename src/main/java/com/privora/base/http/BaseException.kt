/*
 * Pairs a caught exception with an integer id as one value.
 */
package com.privora.base.http

data class BaseException(val e: Exception, val id: Int)
