/*
 * A screen that renders the text passed in the url extra as HTML inside a TextView, under a title
 * bar with a fixed caption.
 */
package com.privora.supply.loading

import android.text.Html
import android.widget.TextView
import com.privora.base.ui.BaseActivity
import com.privora.supply.R

class UserAgreementActivity : BaseActivity() {
    private var title: String?=null
    private var url: String?=null

    override fun getLayoutId(): Int = R.layout.activity_user_agree_layout

    override fun initData() {
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        // Markup in the extra becomes styled text; it is not loaded as a page.
        findViewById<TextView>(R.id.tv_url).setText(Html.fromHtml(url))
    }

    override fun initView() {
        buildTitleBar().setTitleBar("示例应用")
    }
}
