/*
 * Groups the advertising slot keys as string constants in a source-retained annotation's
 * companion, so only the constants reach compiled code.
 */
package com.privora.base.type

// 广告类型
@Retention(AnnotationRetention.SOURCE)
annotation class AdvertisingType {
    companion object {

        const val START_POPUP = "start_popup"           //启动弹窗
        const val HOME_POPUP = "home_popup"             //首页弹窗
        const val HOME_BANNER = "home_banner"           //首页轮播图
        const val HOME_FLOAT = "home_float"             //首页悬浮入口

    }
}
