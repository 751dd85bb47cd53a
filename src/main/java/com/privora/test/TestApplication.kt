/*
 * Hooks into BaseApp startup so that, once the application is created, the floating AI button is
 * set up with its activity-class flag set to true.
 */
package com.privora.test

import android.app.Application

import com.privora.base.BaseApp
import com.privora.test.floatview.FloatControl

class TestApplication : BaseApp {
    override fun onCreate(application: Application) {
        FloatControl.instance.initAiFloatView(true)
    }

    // 连续点击相关参数
    private val COUNTS = 2//点击次数
    private val DURATION = (1 * 1000).toLong()//规定有效时长
    private var mHits = LongArray(COUNTS)

}
