/*
 * Pulses the text by scaling X and Y between 0.75 and 1, 1200 ms per direction, repeating without
 * end. Only the attribute-taking constructors build and start the animators, so a view created
 * with just a Context never pulses and its getters return null.
 */
package com.privora.base.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class BreathTextView : AppCompatTextView {
    private var scaleXAni: ObjectAnimator? = null
    private var scaleYAni: ObjectAnimator? = null

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAnim()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadAnim()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isStarted is false after cancel, so this restarts a pulse cancelled by detach; a null
        // animator gives null, not false, and is skipped.
        if (scaleYAni?.isStarted == false) scaleYAni?.start()
        if (scaleXAni?.isStarted == false) scaleXAni?.start()
    }

    override fun onDetachedFromWindow() {
        // The animators repeat forever, so without this cancel they would keep running after the
        // view is detached.
        scaleXAni?.cancel()
        scaleYAni?.cancel()
        super.onDetachedFromWindow();
    }

    private fun loadAnim() {
        scaleXAni = ObjectAnimator.ofFloat(this, "scaleX", 0.75f, 1f)
        scaleXAni?.duration = 1200
        scaleXAni?.repeatCount = -1
        scaleXAni?.repeatMode = ObjectAnimator.REVERSE
        scaleYAni = ObjectAnimator.ofFloat(this, "scaleY", 0.75f, 1f)
        scaleYAni?.duration = 1200
        scaleYAni?.repeatCount = -1
        scaleYAni?.repeatMode = ObjectAnimator.REVERSE
        scaleYAni?.start()
        scaleXAni?.start()
    }

    /**
     * Callers use these to pause or cancel the pulse; detaching cancels it and re-attaching
     * starts it again.
     */
    fun getXAni(): ObjectAnimator? {
        return scaleXAni
    }

    fun getYAni(): ObjectAnimator? {
        return scaleYAni
    }
}
