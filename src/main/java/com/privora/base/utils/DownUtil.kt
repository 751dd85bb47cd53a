package com.privora.base.utils

import android.view.View
import android.widget.TextView

/**
 * The time left before an order lapses, shown digit by digit: two boxes for the hours, two for the
 * minutes and one for the seconds. Only one countdown runs at a time.
 */
object DownUtil {
    private var timer: CustomCountDownTimer? = null

    /**
     * invalidTime is in seconds. The container shows while the countdown runs and is hidden when
     * it ends.
     */
    fun startInvalid(
        invalidTime: Int,
        container: View,
        tv_hour: TextView,
        tv_hour1: TextView,
        tv_minute: TextView,
        tv_minute1: TextView,
        tv_second: TextView
    ) {
        timer?.stop()
        container.visibility = View.VISIBLE
        timer = object : CustomCountDownTimer(invalidTime * 1000L, 1000L) {
            override fun onTick(millisInFuture: Long) {
                val seconds = millisInFuture / 1000
                val hours = seconds / 3600
                val minutes = seconds % 3600 / 60
                tv_hour.text = (hours / 10).toString()
                tv_hour1.text = (hours % 10).toString()
                tv_minute.text = (minutes / 10).toString()
                tv_minute1.text = (minutes % 10).toString()
                tv_second.text = String.format("%02d", seconds % 60)
            }

            override fun onFinish() {
                container.visibility = View.GONE
            }
        }
        timer?.start()
    }

    fun onDestroy() {
        timer?.stop()
        timer = null
    }
}
