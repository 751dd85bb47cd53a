package com.privora.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 加载动画: a plain spinning loading view. The animation file and its image folder are only kept;
 * the spinner is drawn by the indeterminate ProgressBar.
 */
class LottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    /**
     * Asset folder of the animation's images.
     */
    var imageAssetsFolder: String? = null

    /**
     * Asset path of the animation last set.
     */
    private var animationName: String? = null

    init {
        isIndeterminate = true
    }

    fun setAnimation(assetName: String) {
        animationName = assetName
    }
}
