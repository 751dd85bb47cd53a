/*
 * Icon style values for TitleBar.switchBackStyle: back arrow or cleared icon.
 */
package com.privora.base.widget

/**
 * 图标样式
 */
const val ICON_BACK = 1
const val ICON_CLOSE = 0
