package com.privora.base.http

import java.io.Serializable

/**
 * Serializing this page also serializes every PickupRecord in records, so PickupRecord must be
 * Serializable too.
 */
data class PickupOrderListVO(
    //当前页
    val current: Int,
    //查询数量是否明确指定
    val hitCount: Boolean,

    //总页数
    val pages: Int,
    //记录列表
    val records: List<PickupRecord>,
    //是否查询数量
    val searchCount: Boolean,

    //每页显示数量
    val size: Int,
    //总数
    val total: Int
): Serializable
