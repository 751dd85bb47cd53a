/*
 * Groups latter and province with a mutable string list, compared by all three.
 */
package com.privora.home.bean

data class TextEntity(val latter: String, val province: String, val data: MutableList<String>)
