/*
 * Holds a type code plus name, parentName and bothName strings, all required, none nullable.
 */
package com.privora.base.http

data class OModel(var type: Int, var name: String, var parentName: String, var bothName: String)
