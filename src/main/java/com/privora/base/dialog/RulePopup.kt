/*
 * A centered popup that shows the given rule text and closes from its close icon. It is limited to
 * 90% of the app's width and 80% of its height.
 */
package com.privora.base.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class RulePopup(context: Context, rule: String?) :
    CenterPopupView(context) {
    var rule: String? = null

    init {
        this.rule = rule
    }

    override fun getImplLayoutId(): Int {
        return R.layout.rule_pop
    }

    /**
     * A null or blank rule leaves tv_html with its layout text; setText applies the rule as plain
     * text and does not parse it as HTML.
     */
    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.iv_close);
        if (rule.isNullOrBlank().not()) {
            findViewById<TextView>(R.id.tv_html).setText(rule)
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * For example, an app width of 1080 pixels gives a maximum width of 972 pixels.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * .9f).toInt()
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * 0.80f).toInt()
    }

}
