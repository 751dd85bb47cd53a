package com.privora.base.http

/**
 * 礼包列表
 */
data class ListCardBagRsp(
    val records: List<CardBagVO>? = null
)
