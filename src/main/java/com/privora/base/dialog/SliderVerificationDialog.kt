/*
 * Shows a centered slider-puzzle captcha from a server response and two bitmaps, sizing the
 * Captcha view to the screen and scaling the 280-pixel-wide source geometry to fit. onCreate
 * measures and scales, wires the listener, and then hands the bitmaps and the piece position to
 * the view. The result goes out on the LiveEventBus key slider_verification. On success it is the
 * response's positionX, on any failure it is null, and the dialog closes in every case.
 */
package com.privora.base.dialog

import android.content.Context
import android.graphics.Bitmap
import com.privora.base.R
import com.privora.base.http.SliderVerRsq
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luozm.captcha.Captcha
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

/**
 * 滑动验证对话框
 */
class SliderVerificationDialog(
    context: Context,
    private val slider: SliderVerRsq,
    private val base642ShadeBitmap: Bitmap?,
    private val base64SliderBitmap: Bitmap?

) : CenterPopupView(context) {


    /**
     * Bound in onCreate, and touching it earlier throws.
     */
    lateinit var captcha: Captcha


    override fun getImplLayoutId(): Int {
        return R.layout.slider_verification_dialog
    }

    override fun onCreate() {
        super.onCreate()

        captcha=findViewById(R.id.captCha)

        // Example: on a 1080 px screen where dp_20 is 60 px and dp_10 is 30 px, maxWidth = 1080 −
        // 120 = 960, maxSliderWidth = 960 − 60 = 900 and scale = 900 / 280 ≈ 3.21. The view's
        // width becomes 960, while rebounds gets 900.
        val lp = captcha.layoutParams
        val width = DensityUtil.getScreenWidth(context).toFloat()
        val padding = context.resources.getDimension(R.dimen.dp_20).toFloat()
        val maxWidth = width - 2 * padding
        val maxSliderWidth = maxWidth - 2 * context.resources.getDimension(R.dimen.dp_10)
        // 280 是原图宽度，按实际宽度缩放
        val scale = maxSliderWidth / 280
        lp.width = maxWidth.toInt()
        captcha.layoutParams = lp
        initListener(slider)
        // The block size and the position use the same scale as the width, so the piece stays
        // aligned with its gap. The slider bitmap must be non-null here.
        captcha.setBlockSize((base64SliderBitmap!!.height * scale).toInt())
        captcha.setBitmap(base642ShadeBitmap)
        captcha.setSlidBmp(base64SliderBitmap)
        captcha.rebounds(maxSliderWidth)
        // Without both coordinates no position is set, and placement is left to the Captcha view.
        if (slider.positionX != null && slider.positionY != null) {
            captcha.setPos((slider.positionX!! * scale).toInt(), (slider.positionY!! * scale).toInt())
        }

    }
    
    override fun show(): BasePopupView {
        return super.show()
    }

    private fun initListener(slider: SliderVerRsq) {
        captcha.setCaptchaListener(object : Captcha.CaptchaListener {
            // Posts the response's positionX, not a measured drag distance; subscribers see any
            // non-null value as success.
            override fun onAccess(time: Long): String {
                LiveEventBus.get<Int?>("slider_verification").post(slider.positionX)
                dismiss()
                return ""
            }

            // A single failure resets the view, posts null, shows a retry toast and closes, so a
            // retry needs a new dialog.
            override fun onFailed(count: Int): String {
                captcha.reset(true)
                LiveEventBus.get<Int?>("slider_verification").post(null)
                toast("拼图不成功，请重试")
                dismiss()
                return ""
            }

            // Same as onFailed but without the toast.
            override fun onMaxFailed(): String {
                captcha.reset(true)
                LiveEventBus.get<Int?>("slider_verification").post(null)
                dismiss()
                return ""
            }
        })
    }
    
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 1f).toInt()
    }

    /**
     * Caps the height at 90% of the app height, while getMaxWidth allows the full app width.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * 0.9f).toInt()
    }

}
