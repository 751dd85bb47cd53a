/*
 * Callbacks for the soft keyboard appearing and disappearing, each given a pixel height.
 */
package com.privora.base.board

interface BoardListener {

    fun onKeyboardShown(height: Int)

    fun onKeyboardHidden(height: Int)
}
