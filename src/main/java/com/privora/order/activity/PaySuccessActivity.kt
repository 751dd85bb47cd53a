/*
 * Shows the result screen after an order payment, an oil pickup request or a group-buy deposit or
 * final payment, picking its texts and button targets from the "fromType" extra. initData reads
 * the intent extras and fills the views, and initView registers the clicks that notFastClick
 * handles. Once the user is logged in, the buy and check buttons post "pay_finish" on
 * LiveEventBus, navigate elsewhere and close this screen; otherwise they start the login SDK. The
 * hotline link runs a CALL_PHONE permission flow: checkPhonePermission shows an explanation banner
 * and requests the permission, and EasyPermissions relays the outcome to onPermissionsGranted or
 * onPermissionsDenied.
 */
package com.privora.order.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.utils.toast
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.constant.Constant
import com.privora.base.dialog.TopDialog
import com.privora.base.http.OrderPayVO
import com.privora.base.ui.BaseActivity
import com.privora.base.utils.CountUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.startWithParam
import com.privora.mine.activity.EnterpriseCertificationActivity
import com.privora.order.R
import com.jeremyliao.liveeventbus.LiveEventBus

import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/order/PaySuccessActivity")
class PaySuccessActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Built on the first permanent denial in showPermissionDialog and reused after that; its
     * button listeners read this field, and create() assigns it before any button can be tapped.
     */
    private lateinit var mPermissionDialog: AlertDialog
    /**
     * Explanation banner shown while the system permission prompt is up; it is created once and
     * dismissed in both permission callbacks.
     */
    private var topDialog: TopDialog? = null

    private var orderPayVo: OrderPayVO? = null
    /**
     * Overwritten in initData from the intent; "pick_oil" and the two group-order values select
     * texts and targets, and any other value keeps the layout's default texts and opens the plain
     * order list.
     */
    private var fromType: String = "order"
    private var resultState: Boolean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success_layout
    }

    override fun initData() {

        fromType = (intent.getStringExtra("fromType") as String?).toString()
        //从下单界面的支付按钮进来
        orderPayVo = intent.getParcelableExtra("orderPayVo")
        // getBooleanExtra falls back to false, so a missing extra hides the sign block rather than
        // leaving it as laid out.
        resultState = intent.getBooleanExtra("hasDangerousCertificate", false)
        when (fromType) {
            "pick_oil" -> {
                findViewById<TextView>(R.id.subtitle).text = ""
                findViewById<TextView>(R.id.subtitle2).text = "已收到您的提油申请，商家处理中"
                findViewById<TextView>(R.id.buy_tv).text = "继续提油"
                findViewById<TextView>(R.id.check_tv).text = "查看提油订单"
            }
            "groupOrder_downPay", "groupOrder_finalPay" -> {
                findViewById<TextView>(R.id.subtitle).text = "平台已经收到您的拼团需求"
                findViewById<TextView>(R.id.subtitle2).text = "您可以通过“我的-我的拼团”查看拼团处理进度"
                findViewById<TextView>(R.id.buy_tv).text = "继续采购"
                findViewById<TextView>(R.id.check_tv).text = "查看拼团订单"
            }
        }
        // Must run after resultState is assigned above, since it reads that field.
        isDanger()

        findViewById<TextView>(R.id.tv_call_iphone).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        findViewById<TextView>(R.id.tv_call_iphone).paint.isAntiAlias = true //抗锯齿
    }

    /**
     * true shows the sign block and false hides it; only null leaves the layout's own visibility
     * untouched.
     */
    private fun isDanger() {
        if (resultState != null) {
            if (resultState == true) { //有危化品
                findViewById<LinearLayout>(R.id.linear_sign).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.linear_sign).visibility = View.GONE
            }
        }
    }

    override fun initView() {

        CountUtil.sendDataForStatistics(this, "pay_success")

        buildTitleBar().setTitleBar("提交成功")

        findViewById<TextView>(R.id.buy_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_call_iphone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_supplement).setOnClickListener(this)
        findViewById<TextView>(R.id.check_tv).setOnClickListener(this)
        // The back arrow closes this screen and opens the main route instead of returning to the
        // payment screen behind it.
        buildTitleBar().ivBack.setOnClickListener {
            finish()
            ARouter.getInstance().build("/main/mainActivity").navigation()
        }
    }

    override fun startHttp() {

    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // Each branch compares the clicked view with a fresh findViewById lookup of the same id.
        when (v) {
            findViewById<TextView>(R.id.buy_tv) -> {
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                } else {
                    // Posted before leaving so that screens subscribed to "pay_finish" can react;
                    // the payload is the string "finish".
                    LiveEventBus.get<Any>("pay_finish").post("finish")
                    if (fromType == "pick_oil") {
                        this@PaySuccessActivity.finish()
                        val intent = Intent(
                            this@PaySuccessActivity,
                            PickUpOilAct::class.java
                        )
                        startActivity(intent)
                    } else {
                        this@PaySuccessActivity.finish()
                        ARouter.getInstance().build("/main/mainActivity").navigation()
                    }
                }
            }
            //补充企业资料
            findViewById<TextView>(R.id.tv_supplement) -> {
                // 跳转到资料认证页面
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                // With no stored corp info no screen opens, but this screen still finishes at the
                // end of the branch.
                if (corpInfo != null) {
                    startWithParam(
                        EnterpriseCertificationActivity::class.java,
                        this@PaySuccessActivity
                    ) {
                        putExtra("name", corpInfo.corpName)
                        putExtra("from_tag", "tag")
                    }
                }
                finish()
            }
            //拨打客服电话
            findViewById<TextView>(R.id.tv_call_iphone) -> {
                checkPhonePermission()
            }
            findViewById<TextView>(R.id.check_tv) -> {  //查看订单列表
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                } else {
                    LiveEventBus.get<Any>("pay_finish").post("finish")
                    when (fromType) {
                        "groupOrder_downPay", "groupOrder_finalPay" -> {
                            //定金支付和尾款支付
                            ARouter.getInstance().build("/mine/MyPurchaseOrderListAct")
                                    .withString("isOrder", "order")
                                    .withString("group_list", "GROUP_LIST")
                                    .navigation()
                            this@PaySuccessActivity.finish()
                        }
                        "pick_oil" -> {
                            //提油
                            ARouter.getInstance().build("/mine/PickupOilManagerAct")
                                    .withString("isPick", "pick")
                                    .withString("pickup_order_list", "pickup_order_list")
                                    .navigation()
                            this@PaySuccessActivity.finish()
                        }
                        else -> {
                            //提交订单
                            ARouter.getInstance().build("/mine/MyPurchaseOrderListAct")
                                    .withString("isOrder", "order")
                                    .navigation()
                        }
                    }

                    // Runs for every fromType, including the default branch, which does not finish
                    // by itself.
                    this@PaySuccessActivity.finish()
                }
            }
        }
    }

    //权限已授予
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (topDialog != null) {
            topDialog?.dismiss()
        }
        // Only CALL_PHONE_CODE places the call; any other request code just dismisses the banner.
        if (requestCode == Constant.CALL_PHONE_CODE) {
            callPhone()
        }
    }

    //权限被拒绝
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // True when the user also chose not to be asked again; at that point only system settings
        // can grant the permission, so the settings dialog is shown instead of a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.i("555", "您拒绝授权,并勾选了不在提醒！")
            showPermissionDialog()
        } else {
            Log.i("555", "您拒绝授权")
            // A plain denial is told; tapping the phone entry asks again.
            toast("应用程序需要访问你的拨打电话权限")
        }
        if (topDialog != null) {
            topDialog?.dismiss()
        }
    }

    //检查拨打电话的权限
    private fun checkPhonePermission() {
        val perms = Manifest.permission.CALL_PHONE
        if (EasyPermissions.hasPermissions(this, perms)) {
            //下面是打电话的权限
            callPhone()
        } else {
            // Created and given its texts only on the first tap; later taps show the same instance
            // again.
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog?.showDialog(
                    "云供油申请访问电话权限",
                    "以便您能直接拨打电话，拒绝或取消授权不影响使用其他服务"
                )
            }
            if (topDialog != null) {
                topDialog!!.show()
            }
            // EasyPermissions shows the rationale text when it is needed and asks the system; the
            // answer arrives through onRequestPermissionsResult below.
            EasyPermissions.requestPermissions(
                this,
                "应用程序需要访问你的拨打电话权限",
                Constant.CALL_PHONE_CODE,
                perms
            )
        }
    }

    //对应的申请权限回调
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity, because it implements PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    fun callPhone() {
        // ACTION_CALL dials at once without the dialer's confirmation step, which is why
        // CALL_PHONE must be held before this runs.
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:4000000000")
        startActivity(intent)
    }

    private fun showPermissionDialog() {
        // The isInitialized check means the builder runs only on the first call, so repeated
        // denials show the same dialog.
        if (!::mPermissionDialog.isInitialized) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的电话权限，以便您可以拨打电话")
                .setPositiveButton(
                    "去设置",
                    DialogInterface.OnClickListener { di, i ->
                        mPermissionDialog.dismiss()
                        //跳到应用程序设置界面
                        val packageURI =
                            Uri.parse("package:com.privora.supply")
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI
                        )
                        // Opens the app's details page in system settings, where the phone
                        // permission can be switched on by hand.
                        startActivityForResult(intent, 108)
                    })
                .setNegativeButton("取消", DialogInterface.OnClickListener { di, i ->
                    mPermissionDialog.dismiss()
                }).setCancelable(false)
                .create()
        }
        mPermissionDialog.show()
    }
}
