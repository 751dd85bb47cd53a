/*
 * Holds a required Int select value, a name and a string id, compared by value.
 */
package com.privora.base.http

data class Category(var select: Int,var name: String,var id: String)
