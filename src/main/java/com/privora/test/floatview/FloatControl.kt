/*
 * Sets up a floating, draggable button through FloatingX and sends its clicks to the AI message
 * screen. initAiFloatView is called from TestApplication.onCreate with true. It sets the layout,
 * the right-center position, edge adsorption, 10-unit border margins and the activity classes
 * given to setEnableAllBlackClass, then enables the view. A click starts the auth login flow for a
 * logged-out user. Otherwise it opens AIMessageActivity from the last activity tracked by
 * ActivityLifeCycleManager and writes a user-action log. The single instance is created lazily
 * under a lock.
 */
package com.privora.test.floatview

import android.app.Activity
import android.os.SystemClock

import com.privora.aivoice.activity.AIMessageActivity
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.utils.AppUtils
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.start
import com.cmic.sso.sdk.view.LoginAuthActivity
import com.privora.aivoice.activity.AddAddressActivity
import com.privora.base.ui.HideAIWebViewActivity
import com.privora.test.R
import com.privora.test.floatview.assist.Direction
import com.privora.user.activity.LoginActivity
import com.privora.user.activity.LoginByPwdActivity

class FloatControl private constructor() {
    companion object {
        /**
         * Created on first access, and the synchronized lazy lock means concurrent first calls
         * still get one instance.
         */
        val instance: FloatControl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatControl()
        }
    }
    /**
     * enableAllBlack only reaches setEnableAllBlackClass, and every other setting here is fixed.
     */
    fun initAiFloatView(enableAllBlack:Boolean){
        FloatingX.init {
            setLayout(R.layout.ai_item_floating)
            setGravity(Direction.RIGHT_OR_CENTER)
            setEnableLog(true)
            setEnableAssistDirection(0f,0f,0f,10f)
            setEnableEdgeAdsorption(true)
            setEdgeOffset(0f)
            setEnableScrollOutsideScreen(true)
            setEnableAbsoluteFix(true)
            setOnClickListener(0L) { view ->
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.instance.login()
                    return@setOnClickListener
                }
                toAiVoice()
                // Written after navigation, with the corp number appended to the event key.
                AppUtils.saveUserActionLog(0L,"click","click_ai_voice_assistant_btn_floating_window-${AppLocalData.instance.corpNo}","云供油APP-点击 AI语音助手-按钮浮窗","全局页面")
            }
            setEnableAnimation(true)
            setBottomBorderMargin(10f)
            setTopBorderMargin(10f)
            setLeftBorderMargin(10f)
            setRightBorderMargin(10f)
            setEnableTouch(true)
            setEnableAllBlackClass(enableAllBlack,AIMessageActivity::class.java, LoginAuthActivity::class.java, LoginActivity::class.java,
                LoginByPwdActivity::class.java, AddAddressActivity::class.java, HideAIWebViewActivity::class.java)
            // Called last, after the block has applied every setting above.
            enableFx()
        }
    }



     fun toAiVoice() {
        val aiMessageClass: Class<*> = AIMessageActivity::class.java
        // Needs at least one tracked activity, because the last list entry is taken as the one to
        // launch from.
        val activity: Activity = ActivityLifeCycleManager.instance.activityList[ActivityLifeCycleManager.instance.activityList.size - 1]
        aiMessageClass.start(activity)
        // Zero resources turn off the enter and exit animation for the launch just started.
        activity.overridePendingTransition(0, 0)
    }

    // 连续点击相关参数
    private val COUNTS = 2 //点击次数
    private val DURATION = (1 * 1000).toLong() //规定有效时长
    private var mHits = LongArray(COUNTS)
    /**
     * Keeps the uptimes of the last COUNTS calls in mHits. For example, calls at 5000 and 5600 ms
     * leave [5000, 5600], and 5000 >= 5600 - 1000 counts as a double click within DURATION.
     */
    private fun continuousClick() {
        //每次点击都要更新数组
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        //赋值为开机时间
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        //数组中存放的是连续点击规定次数的开机时间
        //连续处理
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // A fresh zeroed array stops a third quick call from counting as another double click.
            // For example, a call at 5800 gives [0, 5800], and 0 < 4800.
            mHits = LongArray(COUNTS) //重新初始化数组
            // Uses the same last-entry lookup as toAiVoice.
            val activity: Activity = ActivityLifeCycleManager.instance.activityList[ActivityLifeCycleManager.instance.activityList.size - 1]
            if (!activity.isDestroyed && !activity.isFinishing) {
            }
        }
    }
}
