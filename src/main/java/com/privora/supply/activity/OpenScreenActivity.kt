/*
 * Shows a splash screen with an optional ad image passed in the "advm" extra, and leaves for
 * MainActivity after a countdown. initData loads the image and initView registers the clicks and
 * starts the timer. The timer, the skip button and an image click without an ad all call
 * toMainActFinish, which cancels the timer, opens MainActivity without animation and finishes.
 * Clicking an ad opens its link, stops the timer and sets isRevert, so onStart sends the user on
 * when they come back.
 */
package com.privora.supply.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.http.AdCommonModel
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.HomeUtil
import com.privora.base.utils.toast
import com.privora.base.viewmodel.CommonViewModel
import com.privora.supply.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * 启动页
 */
class OpenScreenActivity : BaseViewModelActivity<CommonViewModel>() {
    private var countTime = 4
    private var isRevert = false //已跳转广告，返回时进入首页

    private var adCommonModel: AdCommonModel? = null

    @SuppressLint("SetTextI18n")
    private var mTimer: CountDownTimer? = object : CountDownTimer((countTime * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The label counts down 3, 2, 1, and leaving happens when countTime reaches 0 here,
            // or in onFinish if the last tick is skipped.
            countTime--
            if (countTime <= 0) {
                toMainActFinish()
            } else {
                findViewById<TextView>(R.id.btn_next)?.text = "$countTime 跳过"
            }
        }

        override fun onFinish() {
            if (countTime > 0) {
                toMainActFinish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_open_screen

    override fun initData() {
        // Null when the extra is missing; image loading is then skipped, and so is any null
        // imageUrl.
        adCommonModel = intent.getParcelableExtra("advm")
        adCommonModel?.imageUrl?.let {
            GlideUtil().loadImage(this, it, findViewById(R.id.img_content))
        }
    }

    override fun providerVMClass(): Class<CommonViewModel> = CommonViewModel::class.java

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // If the wrapped exception has no message, toString on null shows the text "null".
        baseException?.run { toast(e.message.toString()) }
    }

    override fun initView() {
        findViewById<TextView>(R.id.btn_next)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.img_content)?.setOnClickListener(this)
        //倒计时
        mTimer?.start()
    }

    override fun onStart() {
        super.onStart()
        // isRevert is set only after an ad link was opened, so the first start never navigates
        // here.
        if (isRevert) {
            toMainActFinish()
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        //跳过按钮点击事件
        if (v == findViewById<TextView>(R.id.btn_next)) {
            toMainActFinish()
        } else if (v == findViewById<ImageView>(R.id.img_content)) {
            //广告点击神策，并跳详情
            try {
                val jsonObject = JSONObject()
                jsonObject.put("element_id", "app_open_advertisement")
                // Recorded before navigation whether or not an ad model exists.
                SensorsDataAPI.sharedInstance().track("AppClick", jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            adCommonModel?.let {
                HomeUtil.toLink(it, this)
                // Cancelling keeps the countdown from opening MainActivity while the ad target is
                // in front.
                cancelTime()
                isRevert = true
            } ?: toMainActFinish()
        }
    }

    private fun toMainActFinish() {
        cancelTime()
        startActivity(Intent(this, MainActivity::class.java))
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(0, 0)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks that would otherwise look up views or start MainActivity after the activity
        // is gone.
        cancelTime()
    }

    private fun cancelTime() {
        mTimer?.cancel()
    }


    override fun isGoneTitleBar() = true
}
