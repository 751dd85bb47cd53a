package com.privora.base.http

import java.io.Serializable

//提油流程动作实体
 data class PickupFlowDTO (
    var actionResult: String? = null,
    var actionType: String? = null,
    var createTime: String? = null,
    var id: Int? = null,
    var objectId: String? = null,
    var operatorId: String? = null,
    var operatorName: String? = null,
    var operatorRole: String? = null,
    var resultRemark: String? = null,
    var updateTime: String? = null,
 ): Serializable
