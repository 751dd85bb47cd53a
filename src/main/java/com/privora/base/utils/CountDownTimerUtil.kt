/*
 * Runs one shared countdown that pushes the remaining milliseconds into a weakly held
 * TimeCountTextView every second. When it ends, it posts "finish" on the "finish_timer"
 * LiveEventBus channel. Starting a countdown stops any running one first, and onDestroy stops and
 * clears it.
 */
package com.privora.base.utils

import android.view.View
import com.privora.base.widget.TimeCountTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import java.lang.ref.WeakReference

object CountDownTimerUtil {
    private var timer: CustomCountDownTimer? = null
    fun startInvalid(invalidTime: Long, tv_order_time: WeakReference<TimeCountTextView>?) {
        timer?.stop()
        timer = object : CustomCountDownTimer(invalidTime, 1000L) {
            override fun onTick(millisInFuture: Long) {    //倒计时间隔
                // A null reference or a collected view only skips that tick; the countdown keeps
                // running and still posts on finish.
                if (tv_order_time != null) {
                    var tvTime: TimeCountTextView? = tv_order_time.get()
                    if (tvTime != null) {
                        tvTime.visibility = View.VISIBLE
                        tvTime.setTime(millisInFuture)
                    }

                }

            }

            override fun onFinish() {
                LiveEventBus.get<String>("finish_timer").post("finish")
            }
        }
        timer?.start()
    }

    fun onDestroy() {
        timer?.stop()
        timer = null
    }
}
