/*
 * Wraps a list of ProRecord entries, with none of the paging fields PriceLockinOrderVO carries.
 */
package com.privora.base.http

data class ProOilList(
    val records: List<ProRecord>
)
