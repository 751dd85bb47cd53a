/*
 * Pairs a node message with its time; both are optional strings.
 */
package com.privora.base.http

class DeliveryNodes (
    var nodeMsg: String? = null,
    var nodeTime: String? = null
)
