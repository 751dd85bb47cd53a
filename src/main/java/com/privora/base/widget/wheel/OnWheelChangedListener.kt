package com.privora.base.widget.wheel

/**
 * Wheel changed listener interface.
 * <p>
 *  The onChanged() method is called whenever current wheel positions is changed:
 * * New Wheel position is set
 * * Wheel view is scrolled
 */
interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel wheel view whose state has changed
     * @param oldValue wheel view old value
     * @param newValue wheel view new current value
     */
    fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int)
}
