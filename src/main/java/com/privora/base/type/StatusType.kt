/*
 * Each status is a Pair with its Int code first and its label second.
 */
package com.privora.base.type

/**
 * @description 所有状态枚举
 */
//状态 <0非本企业成员 1:待审核;2:在职;3:已锁定;4:已禁用;5 已删除>
@Retention(AnnotationRetention.SOURCE)
annotation class StatusType {
    companion object {
        /**
         * The header comment counts any value below 0 as a non-member, but this Pair holds only
         * -1.
         */
        val NOT_ENTER_EMPLOYEES = Pair(-1, "非本企业成员")
        val REVIEWED = Pair(1, "待审核")
        val ON_JOB = Pair(2, "在职")
        val LOCKED = Pair(3, "已锁定")
        val DISABLED = Pair(4, "已禁用")
        val DELETE = Pair(5, "已删除")
    }
}
