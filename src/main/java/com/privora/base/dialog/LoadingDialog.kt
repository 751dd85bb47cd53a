/*
 * Builds loading dialogs that play a Lottie animation on a transparent window. They can be created
 * only through the two companion factories, because the constructor is private. Both factories
 * pass zero width and height, so the window always wraps its content, centered with no vertical
 * offset.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.privora.base.R
import com.privora.base.widget.LottieView

class LoadingDialog private constructor(
    context: Context,
    @LayoutRes layoutId: Int,
    width: Int,
    height: Int,
    gravity: Int = Gravity.CENTER,
    y: Int = 0
) : Dialog(context, R.style.loadingDialog) {

    companion object {

        fun loading(context: Context, text: String?): LoadingDialog {
            // Touching outside does not dismiss the dialog, but the back key keeps the dialog's
            // default behavior.
            val dialog = LoadingDialog(context, R.layout.base_loading_layout, 0, 0)
            dialog.setCanceledOnTouchOutside(false)
            // A null or empty text leaves the tip view with the visibility set in its layout.
            if (!TextUtils.isEmpty(text)) {
                val loadingTipTv = dialog.findViewById<TextView>(R.id.loading_tips_tv)
                loadingTipTv.visibility = View.VISIBLE
                loadingTipTv.text = text
            }
            return dialog
        }

        fun customAppDialog(context: Context, @LayoutRes layoutId: Int): LoadingDialog {
            // The given layout must contain a LottieView with id base_loading_progressbar, because
            // init configures it without checking.
            return LoadingDialog(context, layoutId, 0, 0)
        }
    }

    init {
        setContentView(layoutId)
        findViewById<LottieView>(R.id.base_loading_progressbar).apply {
            // Image assets that the animation refers to are loaded from this assets folder.
            imageAssetsFolder = "images/"
            setAnimation("lottie/base_loading.json")
        }
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            when {
                // Zero or negative sizes fall back to WRAP_CONTENT.
                width > 0 -> layoutParams.width = width
                else -> layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            }

            when {
                height > 0 -> layoutParams.height = height
                else -> layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            layoutParams.gravity = gravity
            layoutParams.y = y
            attributes = layoutParams
        }
    }

}
