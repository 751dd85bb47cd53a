/*
 * Counts down a number of seconds on a TextView with a Chinese "auto close" message, and hides the
 * view when time runs out. Only one timer exists at a time, and starting a new countdown stops the
 * previous one.
 */
package com.privora.base.utils

import android.view.View
import android.widget.TextView

object CountDownUtil {
    private var timer: CustomCountDownTimer? = null
    fun startInvalid(invalidTime: Int, tv_order_time: TextView) {
        timer?.stop()
        // invalidTime is in seconds and is multiplied as an Int before being widened to Long.
        timer = object : CustomCountDownTimer((invalidTime*1000).toLong(), 1000L) {
            override fun onTick(millisInFuture: Long) {    //倒计时间隔
                var millisInFuture=millisInFuture
                // Whole days are dropped: 90061000 ms (1 day, 1 h, 1 min, 1 s) displays as 1 hour
                // 1 minute 1 second.
                millisInFuture -= millisInFuture / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)    //减掉整数的天数
                val hours = millisInFuture / (1000 * 60 * 60)
                millisInFuture -= hours * (1000 * 60 * 60)
                val minutes = millisInFuture / (1000 * 60)
                millisInFuture -= minutes * (1000 * 60)
                val second = (millisInFuture / 1000).toInt()
                // Leading zero units are left out, so with 45 s remaining only the seconds form is
                // shown.
                if (hours > 0) {
                    tv_order_time.text = "剩" + hours + "小时" + minutes + "分钟" + second + "秒自动关闭"
                } else if (minutes > 0) {
                    tv_order_time.text = "剩" + minutes + "分钟" + second + "秒自动关闭"
                } else {
                    tv_order_time.text = "剩" + second + "秒自动关闭"
                }
            }

            override fun onFinish() {
                // The view is held strongly here, so it stays referenced until onDestroy clears
                // the timer.
                tv_order_time.visibility = View.GONE
            }
        }
        timer?.start()
    }

    fun onDestroy() {
        timer?.stop()
        timer = null
    }
}
