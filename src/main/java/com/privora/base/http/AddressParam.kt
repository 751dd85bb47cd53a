/*
 * Bundles address values into one Serializable object. Unlike AddressItem, its region fields are
 * strings and only corpNo is nullable and mutable. The id falls back to 0 when it is omitted.
 */
package com.privora.base.http

import java.io.Serializable

data class AddressParam(val city: String,
                        var corpNo: String?,
                        val defaultAddress: Int,
                        val detailAddress: String,
                        val district: String,
                        val latitude: String,
                        val longitude: String,
                        val province: String,
                        val receiver: String,
                        val receiverPhone: String,
                        val id: Int = 0) : Serializable
