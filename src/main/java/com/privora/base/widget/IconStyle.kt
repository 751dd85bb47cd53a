package com.privora.base.widget

import androidx.annotation.IntDef

/**
 * 图标样式: the values TitleBar.switchBackStyle takes, ICON_BACK or ICON_CLOSE.
 */
@IntDef(ICON_BACK, ICON_CLOSE)
@Retention(AnnotationRetention.SOURCE)
annotation class IconStyle
