/*
 * Integer identifiers 1 to 4 that tell which dialog variant to build.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class DialogType {
    companion object {
        const val DIALOG_1 = 1 // 我的资源-成本价提交
        const val DIALOG_2 = 2  // 首页或登录-客服热线
        const val DIALOG_3 = 3 // 资讯详情-文章受限
        const val DIALOG_4 = 4 // 返回
    }
}
