package com.privora.base.widget.wheel

/**
 * Called at the start and end of a wheel scroll, each time with the wheel that scrolled.
 */
interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    fun onScrollingStarted(wheel: WheelView)

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    fun onScrollingFinished(wheel: WheelView)
}
