/*
 * Carries nullable activity flags, remarks and a discount total, all defaulting null.
 */
package com.privora.base.http

data class BcmActivityResp(val action: Boolean? = null, val activiteRemark:String? = null,val canJoin: Boolean? = null, val bankRemark: String? = null, val totalDiscountAmount: Number? = null)
