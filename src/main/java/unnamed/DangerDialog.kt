package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.base.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 危化品资质提示: stops an order of oilText while the company holds no dangerous-chemicals
 * licence. identityList names the oils that need the licence (e.g. "汽油,柴油"). isEnterprise
 * tells whether the user has an enterprise to certify; without one the user is asked to create
 * it. The confirm button closes the dialog and runs onConfirm (usually opening the enterprise
 * certification page); cancel only closes it.
 */
class DangerDialog(
    context: Context,
    oilText: String,
    identityList: String,
    isEnterprise: Boolean,
    onConfirm: () -> Unit
) : Dialog(context, R.style.dialog_style) {

    init {
        // Back and outside touches never close it; only the buttons dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_danger)
        val oils = if (identityList.isEmpty()) oilText else identityList
        findViewById<TextView>(R.id.tv_title).text = "温馨提示"
        if (isEnterprise) {
            findViewById<TextView>(R.id.tv_content).text =
                "根据国家规定，采购${oils}需具备危险化学品经营许可证。您当前企业暂未完成危化品资质认证，无法采购${oilText}，请先完成认证。"
            findViewById<TextView>(R.id.tv_confirm).text = "去认证"
        } else {
            findViewById<TextView>(R.id.tv_content).text =
                "根据国家规定，采购${oils}需企业具备危险化学品经营许可证。您当前为个人用户，请创建企业并完成危化品资质认证后，再采购${oilText}。"
            findViewById<TextView>(R.id.tv_confirm).text = "创建企业"
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    companion object {
        /**
         * Marks a page opened from this dialog (extra come_from_danger_dialog_key); the value
         * equals its own name.
         */
        const val COME_FROM_DANGER_DIALOG = "COME_FROM_DANGER_DIALOG"
    }
}
