package com.privora.home.floatingview

/**
 * Each callback receives the FloatingMagnetView involved, so a listener needs no stored reference
 * to it.
 */
interface MagnetViewListener {
    /**
     * 点击悬浮按钮时触发此方法
     *
     * @param magnetView 被点击的 MagnetView
     */
    fun onClick(magnetView: FloatingMagnetView?)

    /**
     * 移除悬浮按钮的时候触发此方法
     *
     * @param magnetView 被移除的 MagnetView
     */
    fun onRemove(magnetView: FloatingMagnetView?)
}
