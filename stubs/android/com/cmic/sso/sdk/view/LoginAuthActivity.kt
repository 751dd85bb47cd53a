// Stand-in for China Mobile's one-key login auth page (com.cmic.sso.sdk.view.LoginAuthActivity), opened by
// the stand-in AuthnHelper.loginAuth: the device's masked number, a confirm (本机号码一键登录) that has
// AuthnHelper hand the app a token for the number, and a cancel (其他方式登录, or back) that closes the page.
package com.cmic.sso.sdk.view

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cmic.sso.sdk.auth.AuthnHelper

class LoginAuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dp = resources.displayMetrics.density
        val helper = AuthnHelper.getInstance(this)
        fun text(s: String?, size: Float, color: Int) = TextView(this).apply {
            text = s
            textSize = size
            setTextColor(color)
            gravity = Gravity.CENTER
            setPadding(0, (12 * dp).toInt(), 0, (12 * dp).toInt())
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding((32 * dp).toInt(), (120 * dp).toInt(), (32 * dp).toInt(), 0)
            addView(text(intent.getStringExtra(EXTRA_NUMBER), 28f, Color.BLACK).apply { setTypeface(null, Typeface.BOLD) })
            addView(text("认证服务由中国移动提供", 13f, Color.GRAY))
            addView(Button(this@LoginAuthActivity).apply {
                text = "本机号码一键登录"
                textSize = 17f
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(0xFF, 0x66, 0x00))
                setOnClickListener { helper.confirm() }
            }, LinearLayout.LayoutParams(-1, (48 * dp).toInt()).apply { topMargin = (40 * dp).toInt() })
            addView(text("其他方式登录", 15f, Color.DKGRAY).apply { setOnClickListener { onBackPressed() } })
        })
    }

    override fun onBackPressed() {
        AuthnHelper.getInstance(this).cancel()
        finish()
    }

    companion object {
        const val EXTRA_NUMBER = "masked_number"
    }
}
