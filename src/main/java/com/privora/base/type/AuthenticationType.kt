/*
 * A plain object of integer authentication-method codes, with three distinct values from 1 to 3.
 */
package com.privora.base.type

// 认证方式
object AuthenticationType {

    const val DEFAULT = 1                           // 个人默认认证
    const val QUALIFICATION = 2                     // 资质认证
    const val CUSTOMER_SERVICE = 3                  // 客服人员认证

}
