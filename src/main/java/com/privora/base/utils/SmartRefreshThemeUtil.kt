/*
 * Registers the global default header and footer creators of SmartRefreshLayout in one of two
 * styles: a white background, or a transparent one taken from the app's own color resources. Both
 * styles use black accent text and size 12 for icons and titles. Each method replaces the creators
 * set by the other, so whichever was called last decides how headers and footers built afterwards
 * look. Each creator lambda also sets the layout's primary colors every time it builds a header or
 * footer.
 */
package com.privora.base.utils

import android.graphics.Color
import com.privora.base.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

object SmartRefreshThemeUtil {

    /**
     * 黑色字体，白色背景
     */
    fun initRefreshStyle() {
        //全局设置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(
                android.R.color.white,
                android.R.color.white
            ) //全局设置主题颜色
            // The header also sets a time-text size; the footer below has no time line, so it sets
            // only the title size.
            ClassicsHeader(context).setAccentColor(Color.BLACK).setDrawableSize(12f)
                .setTextSizeTitle(12f)
                .setTextSizeTime(12f) //指定为经典Header
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setPrimaryColorsId(
                android.R.color.white,
                android.R.color.white
            ) //全局设置主题颜色
            ClassicsFooter(context).setAccentColor(Color.BLACK).setDrawableSize(12f)
                .setTextSizeTitle(12f)
        }
    }

    /**
     * 黑色字体，透明背景
     */
    fun changeThemeStyle() {
        //全局设置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(
                R.color.transparent,
                R.color.transparent
            ) //全局设置主题颜色
            // Identical to the white header except for the primary colors, so a style change made
            // in one method must be copied to the other.
            ClassicsHeader(context).setAccentColor(Color.BLACK).setDrawableSize(12f)
                .setTextSizeTitle(12f)
                .setTextSizeTime(12f) //指定为经典Header
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setPrimaryColorsId(
                R.color.transparent,
                R.color.transparent
            ) //全局设置主题颜色
            ClassicsFooter(context).setAccentColor(Color.BLACK).setDrawableSize(12f)
                .setTextSizeTitle(12f)
        }

    }
}
