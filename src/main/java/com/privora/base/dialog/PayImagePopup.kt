/*
 * Shows a centred popup that loads the local pay-guide drawable as a bitmap into its image view
 * and closes when its close icon is tapped. The popup's size is capped at fixed fractions of the
 * app's width and height.
 */
package com.privora.base.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.privora.base.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class PayImagePopup(context: Context) : CenterPopupView(context) {
    val url: String = "https://supply-assets.example/test/20230105-144440.png"
    override fun getImplLayoutId(): Int {
        return R.layout.pay_image_pop
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val ivImg = findViewById<ImageView>(R.id.iv_role_bg)
        ivClose.setOnClickListener {
            dismiss()

        }

        //设置本地资源图片
        val target: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            // Called once Glide has decoded the drawable. A failed load leaves the image view
            // untouched.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ivImg.setImageBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
        }
        // Loads a local resource rather than a remote address, and delivers it as a Bitmap to the
        // target above.
        Glide.with(context).asBitmap().load(R.drawable.icon_pay_guide).into(target)

    }

    /**
     * Caps the width at 74% of the app width. For example, 1080 px gives 799.2, which truncates to
     * 799.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.74f).toInt()
    }

    /**
     * Caps the height at 65% of the app height. For example, 2340 px gives exactly 1521.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * 0.65f).toInt()
    }


}
