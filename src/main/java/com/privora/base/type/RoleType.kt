/*
 * Each role is a Pair whose first value is the code string and whose second is its label, for
 * example Pair("3", "采购员").
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class RoleType {
    companion object {
        // 管理员
        val ADMINISTRATORS = Pair("5", "油品管理")

        //系统管理员
        val ENTERPRISE = Pair("2", "系统管理员")

        //采购员
        val FINANCE = Pair("3", "采购员")

        //文员
        val DOCUMENTARY = Pair("4", "财务")
    }

}
