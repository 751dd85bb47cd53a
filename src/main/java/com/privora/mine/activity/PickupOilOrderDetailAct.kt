/*
 * Shows the detail screen of one oil pickup order: the order id comes from the launching Intent,
 * and PickupOilOrderDetailVM is asked for the order record, its delivery plans, a trace URL and a
 * map setting. setDetail turns the record into the screen. It fills amounts, a step progress bar
 * chosen by pickupStatus and frontPickupWay, the delivery or self-pickup section, voucher images
 * and, through addLine, either a map or a logistics panel. LiveEventBus events trigger voucher
 * submission or permission prompts, and voucher submission and receipt confirmation both go
 * through the view model, with their failures reported in requestError. pickupData is lateinit and
 * set only when the detail reply arrives, so every action that reads it checks isInitialized
 * first.
 */
package com.privora.mine.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.TopDialog
import com.privora.base.http.BaseException
import com.privora.base.http.MapBean
import com.privora.base.http.PickedConfirm
import com.privora.base.http.PickupOrderDeliveryDTO
import com.privora.base.http.PickupRecord
import com.privora.base.http.StockChangeDetailVO1
import com.privora.base.http.exception.ResultException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.CountDownUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.LKMapH5ViewUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.formatDay
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.stringToDate
import com.privora.base.widget.stringToDateByMin
import com.privora.mine.R
import com.privora.mine.adapter.PickupInfoListAdapter
import com.privora.mine.adapter.VouchersAdapter
import com.privora.mine.dialog.PickupDetailDialog
import com.privora.mine.dialog.UploadIssueVoucherDialog
import com.privora.mine.view.LogisticsLayout
import com.privora.mine.viewmodel.PickupOilOrderDetailVM
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.act_pickup_oil_order_detail.*
import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

/*
*提油单详情
*/
@Route(path = "/mine/PickupOilOrderDetailAct")
class PickupOilOrderDetailAct: BaseViewModelActivity<PickupOilOrderDetailVM>(), EasyPermissions.PermissionCallbacks {
    override fun getLayoutId(): Int {
        return R.layout.act_pickup_oil_order_detail
    }

    /**
     * Order id sent with every request in startHttp; when the Intent carries neither extra it
     * stays null, and startHttp then sends the text "null" because it converts the id with
     * toString().
     */
    private var pickupOrderId: String? =  null

    /**
     * tempStatus and orderStatusProgress are compared in setDetail to choose between drawing the
     * current step as completed or as a numbered current step; they start at 0 and 1 and keep
     * their values across refreshes.
     */
    private var tempStatus = 0

    private var orderStatusProgress=1

    /**
     * Rebuilt on every setDetail call, so it always belongs to the latest record.
     */
    private var adapter: PickupInfoListAdapter? = null

    override fun initData() {
        // A serialized StockChangeDetailVO1 under "data" takes priority, and its changeOrderId is
        // used as the pickup order id; otherwise the plain "code_id" string extra is read.
        if (intent.hasExtra("data")){
            val stockChange = intent.getSerializableExtra("data") as StockChangeDetailVO1
            pickupOrderId=stockChange.changeOrderId
        } else {
            pickupOrderId = intent.getStringExtra("code_id")
        }

        // Observers live as long as this activity's lifecycle. A voucher string posted under
        // "add_voicing_pic" is submitted as the pickout voucher, and null posts are ignored.
        LiveEventBus.get("add_voicing_pic",String::class.java).observe(this){
            if (it != null){
                extractedOil(it)
            }
        }

        // Shows an explanation banner and then asks for READ_EXTERNAL_STORAGE through
        // EasyPermissions; the banner is dismissed in onPermissionsGranted or onPermissionsDenied.
        LiveEventBus.get("requestpermissions_storage",String::class.java).observe(this){
            it?.let {
                // topDialog is shared with the phone request below and built only once, so its
                // title and message stay those of whichever request created it first.
                if (topDialog == null) {
                    topDialog = TopDialog(this)
                    topDialog?.showDialog("云供油申请访问相册权限",
                        "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务")
                }
                topDialog?.show()
                EasyPermissions.requestPermissions(
                    this, "该应用需要读取您的媒体权限", Constant.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }

        // Same banner-then-request flow for CALL_PHONE under Constant.CALL_PHONE_CODE.
        LiveEventBus.get("requestPermissions",String::class.java).observe(this){
            it?.let {
                if (topDialog == null) {
                    topDialog = TopDialog(this)
                    topDialog?.showDialog("云供油申请访问电话权限",
                        "以便您能直接拨打电话，拒绝或取消授权不影响使用其他服务")
                }
                topDialog?.show()
                EasyPermissions.requestPermissions(
                    this, "应用程序需要访问你的拨打电话权限", Constant.CALL_PHONE_CODE,
                    Manifest.permission.CALL_PHONE
                )
            }
        }


    }

    /**
     * Stores the "cur_map" setting in switchMap, and a null reply keeps the previous value.
     * addLine reads switchMap when the detail reply is rendered, so if this reply comes later,
     * that render uses the null fallback.
     */
    private fun getMapConfig() {
        getViewModel().getConfigByGuide("cur_map").observe(this) {
            if (it != null) {
               switchMap=it
            }
        }
    }

    /**
     * Submits one pickout voucher for the loaded order. It does nothing until pickupData is set,
     * because the order's pickupId comes from it, and whatever the reply, startHttp then reloads
     * the whole screen.
     */
    private fun extractedOil(pickoutVoucher: String) {
        if (this::pickupData.isInitialized) {
            val data = PickedConfirm()
            data.pickupOrderId = pickupData.pickupId
            data.pickoutVoucher = listOf(pickoutVoucher)
            getViewModel().extractedOil(data).observe(this){
                if (it != null){
                    // A non-blank reply is toasted and followed by the fixed success toast; a null
                    // or blank reply shows nothing but still triggers the refresh.
                    if (!it.isBlank()){
                        toast(it)
                        toast("提油成功")
                    }
                }
                startHttp()
            }
        }
    }

    /**
     * Receives activity results only while it is showing; see onActivityResult.
     */
    private var uploadIssueVoucherDialog : UploadIssueVoucherDialog? = null

    /**
     * Sets this activity as click listener for the bottom button and the two link texts, then
     * prepares the native map.
     */
    override fun initView() {
        buildTitleBar().setTitleBar("提油单详情")
        // 底部按钮
        linear_view.setOnClickListener(this)
        tv_look_route.setOnClickListener(this) // 查看运输轨迹
        // Assigning flags replaces every existing paint flag, so anti-aliasing is switched back on
        // right after the underline is set.
        tv_look_route.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_look_route.paint.isAntiAlias = true
        tv_look_info.setOnClickListener(this) // 查看提货详情
        tv_look_info.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_look_info.paint.isAntiAlias = true
        initMap()
        handleDispatchEvent()


        // The company row is shown only when the user has several enterprises and a stored
        // corpInfo; for a single enterprise the layout default stays.
        if (AppLocalData.getInstance().isMultipleEnterprises()){
            AppLocalData.getInstance().corpInfo?.let {
                cl_company?.visibility= View.VISIBLE
                tv_e_name?.text= StringUtil.getStringNotNull(it.corpName)
            } ?: let {
                cl_company?.visibility= View.GONE
            }
        }
    }

    /**
     * Starts four independent requests whose replies can arrive in any order. Only the detail
     * reply hides the loading dialog, and that reply also stores pickupData and renders it through
     * setDetail.
     */
    override fun startHttp() {
        showLoadingDialog()
        getViewModel().pickupDetail(pickupOrderId.toString()).observe(this) {
            pickupData = it
            // Both fields get the same delivery DTO, and a null DTO leaves their previous values.
            it.pickupOrderDeliveryDTO?.let {
                oilGet=it
                oilDeliveryLocal = it
            }
            setDetail(it)
            hideLoading()
        }
        getViewModel().getPickUpDeliveryPlans(pickupOrderId.toString()).observe(this) { it ->
            it?.let {
                // Plans go straight to the LogisticsLayout; whether that panel is visible is
                // decided separately in addLine.
                findViewById<LogisticsLayout>(R.id.ll_logistics)?.setData(it)
            }
        }

        // 获取路线地址
        getViewModel().getSelfPickUpTraceUrl(pickupOrderId.toString()).observe(this) {
            // May be null, and then the route link shows the "trace not generated" toast instead
            // of opening a page.
            selfPickUpTraceUrl = it
        }
        // 查询地图配置
        getMapConfig()
    }

    /**
     * Results are passed to the upload dialog only while it is showing, and the base class still
     * receives every result afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if(uploadIssueVoucherDialog!=null && uploadIssueVoucherDialog!!.isShowing){
                uploadIssueVoucherDialog!!.onActivityResult(requestCode,resultCode,data)
            }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Set only by the detail reply in startHttp. A tap or bus event can come before that reply,
     * which is why extractedOil, notFastClick and pickupConfirmReceipt test isInitialized.
     */
    private lateinit var pickupData: PickupRecord

    /**
     * Trace page URL for the route link; null until its reply arrives.
     */
    private var selfPickUpTraceUrl: String? = null

    /**
     * Both this and oilDeliveryLocal hold the delivery DTO of the last detail reply.
     */
    private var oilGet: PickupOrderDeliveryDTO? = null

    private var oilDeliveryLocal: PickupOrderDeliveryDTO? = null
    /**
     * Map points collected in setDetail: the depot first, then the delivery point when both of its
     * coordinates exist. Entries are appended on each call and never cleared here.
     */
    private val clatLngStart: MutableList<LatLng> = mutableListOf()

    /**
     * Writes one PickupRecord into every section of the layout. It runs again after each refresh,
     * so most sections set their visibility in both branches instead of relying on layout
     * defaults.
     */
    private fun setDetail(pickupData: PickupRecord) {
        tv_pickup_order_code.text = pickupData.pickupId
        // agentFlag 1 shows the storage cost as "--"; any other value, null included, shows it
        // formatted with a currency sign.
        if (pickupData.agentFlag != 1) {
            tv_money1.text = "¥" + NumbersUtils.getMoney(pickupData.storageCost.toString())
        } else {
            tv_money1.text = "--"
        }
        tv_money2.text = "¥" + NumbersUtils.getMoney(pickupData.deliveryCost.toString())
        tv_oil_money.text = "¥" + NumbersUtils.getMoney(pickupData.oilCost.toString())
        // A null payAmount is formatted from "0".
        tv_amount_money.text = NumbersUtils.getMoney(pickupData.payAmount?.toString()?:"0")
        pickupData.backAmount?.let {
            // The amount is compared as a number: "12" and "0.5" show the accounting block, while
            // "0" and "0.00" do not.
            if ((pickupData.backAmount.toString().toDoubleOrNull() ?: 0.0) > 0){
                include_business_accounting.visibility= View.VISIBLE
                tv_pickupLoss?.text= StringUtil.getStringNotNull(pickupData.pickupLoss?.toString())+ getUnitType(pickupData.unit)
                tv_back_amount?.text="¥"+ StringUtil.getStringNotNull(NumbersUtils.getMoney(pickupData.backAmount.toString()))
            } else {
                include_business_accounting.visibility=View.GONE
            }
        } ?: also {
            include_business_accounting.visibility=View.GONE
        }

        // Step titles are reset on every render before the status branch below colours them.
        tv_title_one.text = "待确认"
        tv_title_two.text = "待提油"
        tv_title_three.text = "已提油"
        // 自提
        if (pickupData.frontPickupWay != null && pickupData.frontPickupWay == 1) {
            tv_title_four.text = "已完成"
        } else {
            tv_title_four.text = " 已送达"
            tv_title_five.text="已完成"
        }

        // 获取订单状态
       when (pickupData.pickupStatus) {
        // 待确认  待提油  已提油 已送达(已完成) 如果已送达未收货 则显示四阶段
           1 -> { // 待确认
               // Status 1 waits for merchant confirmation, so the bottom button is hidden.
               tv_pickup_order_state.text = "待确认"
               tv_pickup_order_state.setTextColor(Color.parseColor("#FF6600"))
               linear_view.visibility = View.GONE
               // Self pickup has no fifth step, so its circle, its title and the line leading to
               // it are hidden.
               if(pickupData.frontPickupWay!=null && pickupData.frontPickupWay==1) {
                   tv_five.visibility = View.GONE
                   view_four.visibility = View.GONE
                   tv_title_five.visibility = View.GONE
               }
               // 切换到提油
               if (orderStatusProgress == tempStatus) {
                   // Taken only when the two progress fields match. With the start values 1 and 0,
                   // a first render goes to the else branch and shows step one numbered "1". The
                   // fields match here only after a status-2 render has set tempStatus to 1; step
                   // one is then drawn completed and both fields move to 2.
                   tv_one.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_one.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_one.text = ""
                   tempStatus = 2
                   orderStatusProgress = 2  //切换
               } else {
                   tv_one.setBackgroundResource(R.drawable.shape_circle_oval_ffa101)
                   tv_one.text = "1"
                   tv_one.setTextColor(ResourceUtil.getColor(this, R.color.white))
                   tv_title_one.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               }
               tv_status_progress_content.text =
                   "您的订单已提交成功，商家正在确认订单信息，如有售中咨询，请电话联系客服处理，电话“400-000-0000”"
           }
           2 -> { // 待提油
               tv_status_progress_content.text =
                   "您的订单商家已确认，提油进行中，如有售中咨询，请电话联系客服处理，电话“400-000-0000”"
               // Status 2 means the merchant has confirmed and pickup is under way; the bottom
               // button stays hidden.
               tv_pickup_order_state.text = "待提油"
               tv_pickup_order_state.setTextColor(Color.parseColor("#EF2423"))
               linear_view.visibility = View.GONE
               if (orderStatusProgress == tempStatus) {
                   // Example from the start values: a first status-2 render takes the else branch
                   // and sets tempStatus to 1. A second status-2 render then finds 1 == 1, draws
                   // step two completed and sets both fields to 3, so later status-2 renders keep
                   // landing here.
                   tv_two.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_two.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_two.text = ""
                   tempStatus = 3
                   orderStatusProgress = 3
               } else {
                   tempStatus = 1
                   tv_two.setBackgroundResource(R.drawable.shape_circle_oval_ffa101)
                   tv_two.text = "2"
                   tv_two.setTextColor(ResourceUtil.getColor(this, R.color.white))
                   tv_title_two.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               }
               // 第一部分已完成
               tv_one.setBackgroundResource(R.drawable.icon_state_complete)
               // Step one and its joining line are drawn completed for status 2 whichever branch
               // ran above.
               tv_title_one.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               view_one.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               tv_one.text = ""

           }
           3 -> { // 已提油
               tv_pickup_order_state.text = "已提油"
                tv_pickup_order_state.setTextColor(Color.parseColor("#EF2423"))   //已提油
               // Delivery (way 2) hides the button at this stage. Every other way, null included,
               // shows it as "confirm receipt" and drops the fifth step.
               if(pickupData.frontPickupWay!=null && pickupData.frontPickupWay==2) {
                   linear_view.visibility = View.GONE
               } else {
                   linear_view.visibility = View.VISIBLE
                   tv_go_pay.text = "确认收货"
                   tv_five.visibility = View.GONE
                   view_four.visibility = View.GONE
                   tv_title_five.visibility = View.GONE
               }

               if (orderStatusProgress == tempStatus) {
                   // A first status-3 render takes the else branch and sets tempStatus to 2, which
                   // does not equal orderStatusProgress 1, so repeated status-3 renders from the
                   // start values stay in the else branch.
                   tv_three.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_three.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_three.text = ""
                   tempStatus = 4
                   orderStatusProgress = 4
               } else {
                   tempStatus = 2
                   tv_three.setBackgroundResource(R.drawable.shape_circle_oval_ffa101)
                   tv_three.text = "3"
                   tv_three.setTextColor(ResourceUtil.getColor(this, R.color.white))
                   tv_title_three.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               }
               // 第一部分已完成
               tv_one.setBackgroundResource(R.drawable.icon_state_complete)
               tv_title_one.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               view_one.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               tv_one.text = ""
               // 第二部分已完成
               tv_two.setBackgroundResource(R.drawable.icon_state_complete)
               tv_title_two.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               view_two.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
               tv_two.text = ""
               tv_status_progress_content.text =
                   "您的订单已提油，如有售中咨询，请电话联系客服处理，电话“400-000-0000”"

           }
           4 -> {  // 自提已完成 配送已送达
               // For delivery, status 4 means delivered but not yet received, so the
               // confirm-receipt button is shown and steps one to three are drawn completed. Any
               // other way shows "completed" with four steps, all drawn completed.
               if (pickupData.frontPickupWay != null && pickupData.frontPickupWay == 2) {
                   //收货后状态变更为已完成
                   linear_view.visibility = View.VISIBLE
                   tv_go_pay.text = "确认收货"
                   tv_pickup_order_state.setTextColor(Color.parseColor("#EF2423"))
                   tv_pickup_order_state.text = "已送达"
                   if (orderStatusProgress == tempStatus) {
                       // A first status-4 render takes the else branch, sets tempStatus to 3 and
                       // shows step four numbered "4".
                       tv_four.setBackgroundResource(R.drawable.icon_state_complete)
                       tv_title_four.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                       tv_four.text = ""
                       tempStatus = 5
                       orderStatusProgress = 5
                   } else {
                       tempStatus = 3
                       tv_four.setBackgroundResource(R.drawable.shape_circle_oval_ffa101)
                       tv_four.text = "4"
                       tv_four.setTextColor(ResourceUtil.getColor(this, R.color.white))
                       tv_title_four.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   }
                   tv_one.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_one.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_one.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_one.text = ""
                   tv_two.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_two.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_two.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_two.text = ""
                   tv_three.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_three.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_three.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_three.text = ""
                   tv_status_progress_content.text =
                       "您的订单已送达，请尽快完成收货，如有售中咨询，请电话联系客服处理，电话“400-000-0000”"
               } else {
                   tv_pickup_order_state.setTextColor(Color.parseColor("#888888"))
                   linear_view.visibility = View.GONE
                   tv_pickup_order_state.text = "已完成"
                   tv_five.visibility = View.GONE
                   view_four.visibility = View.GONE
                   tv_title_five.visibility = View.GONE
                   // 每个部分都已经完成
                   tv_title_four.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_one.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_one.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_one.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_one.text = ""

                   tv_two.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_two.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_two.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_two.text = ""

                   tv_three.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_three.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_three.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_three.text = ""

                   tv_four.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_four.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_four.text = ""

                   tv_status_progress_content.text =
                       "您的订单已收货，如有售后咨询，请电话联系客服处理，电话“400-000-0000”"
               }
           }
           5 -> {
               // Status 5 for delivery is the final completed state, with all five steps and
               // joining lines drawn completed. For any other way it gets the "cancelled" label,
               // no progress bar and the merchant remark, the same as status 6.
               tv_title_five.text = "已完成"
               // 判断 frontPickupWay
               if (pickupData.frontPickupWay==2) {
                   tv_pickup_order_state.text = "已完成"
                   tv_pickup_order_state.setTextColor(Color.parseColor("#888888"))
                   tv_five.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_four.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_five.text = ""
                   tv_title_five.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_one.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_one.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_one.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_one.text = ""
                   tv_two.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_two.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_two.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_two.text = ""
                   tv_three.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_three.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   view_three.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_three.text = ""
                   tv_four.setBackgroundResource(R.drawable.icon_state_complete)
                   tv_title_four.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_four.text = ""
                   view_four.setBackgroundColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                   tv_status_progress_content.text =
                       "您的订单已收货，如有售后咨询，请电话联系客服处理，电话“400-000-0000”"
               } else {
                   v_status_progress.visibility = View.GONE
                   ll_pick_progress.visibility = View.GONE
                   tv_pickup_order_state.text = "已取消"
                   tv_pickup_order_state.setTextColor(Color.parseColor("#2D7CDE"))
                   showResultRemark(pickupData)
               }

               // The bottom button is hidden for status 5 in both cases.
               linear_view.visibility = View.GONE
           }
           6 -> { // 已取消
               // Cancelled orders hide both progress views; the merchant remark appears only if it
               // is non-empty.
               v_status_progress.visibility= View.GONE
               tv_pickup_order_state.text = "已取消"
               tv_pickup_order_state.setTextColor(Color.parseColor("#2D7CDE"))
               linear_view.visibility = View.GONE
               ll_pick_progress.visibility= View.GONE
               showResultRemark(pickupData)
           }
           else -> {
               // Any other status, null included, gets an empty label and no progress display.
               tv_pickup_order_state.text = ""
               linear_view.visibility = View.GONE
               v_status_progress.visibility= View.GONE
               ll_pick_progress.visibility= View.GONE
           }
       }
        // 配送
        if (pickupData.frontPickupWay == null || pickupData.frontPickupWay != 1) {
            // Delivery layout, used when frontPickupWay is null or not 1: receiver contact and
            // depot are shown, while the self-pickup block and the appointment row are hidden.
            reSubscribePickupTime.visibility = View.GONE
            ll_self_get_oil.visibility = View.GONE
            ll_purchase_info.visibility = View.VISIBLE
            tv_oil_men1.text = "配送"
            // With a non-blank pickupEndTime the slot reads "start~end", both ends formatted to
            // minutes by stringToDateByMin; otherwise the raw pickupTime is shown unformatted.
            tv_self_oil_time1.text =pickupData.pickupEndTime?.takeIf { it.isNotBlank() }?.let {
                StringUtil.getStringNotNull( stringToDateByMin(pickupData.pickupTime) + "~" + StringUtil.getStringNotNull( stringToDateByMin(it) )
                ) }?: let {
                StringUtil.getStringNotNull(pickupData.pickupTime)
            }

            pickupData.pickupOrderDeliveryDTO?.let {
                // The depot address is resolved asynchronously from depotCity, so the address
                // views may fill in after this method returns.
                getCityName(it.depotCity, it.depotAddress, false)
                tv_contact_address_value.text = StringUtil.getStringNotNull(it.deliveryAddress)
                tv_contact_person1.text = StringUtil.getStringNotNull(it.deliveryReceiver)
                tv_contact_ip1.text = StringUtil.getStringNotNull(it.deliveryReceiverPhone)
            }

            tv_purchase_oil.visibility = View.VISIBLE
            tv_purchase_oil_depot.visibility = View.VISIBLE
            tv_purchase_oil_depot.text = StringUtil.getStringNotNull(pickupData.oilDepotName)
        } else {
            // Self-pickup layout: transport number, transport voucher images, depot phone,
            // receiving address and appointment day.
            ll_self_get_oil.visibility = View.VISIBLE
            ll_purchase_info.visibility = View.GONE
            tv_oil_men1.text = "自提"
            tv_transport_no.text = pickupData.transportNo

            // 提油凭证
            if (!Utils().isEmpty(pickupData.transportVouchers)) {
                ll_pic2.visibility = View.VISIBLE
                // Vouchers arrive as one comma-separated string. Only lists of one or two entries
                // load images; with one entry, the second image and its spacer are hidden.
                var imgList = pickupData.transportVouchers?.split(",")
                if(imgList!=null) {
                    if(imgList.size==2) {
                        GlideUtil().loadImageByDefault(this, imgList[0], iv_transport_one)
                        v_space.visibility = View.VISIBLE
                        GlideUtil().loadImageByDefault(this,imgList[1], iv_transport_two)
                    }else if(imgList.size==1) {
                        GlideUtil().loadImageByDefault(this, imgList[0], iv_transport_one)
                        v_space.visibility = View.GONE
                        iv_transport_two.visibility = View.GONE
                    }

                    // Each image opens the picture viewer through ARouter with a one-element list
                    // holding just that image.
                    iv_transport_one.setOnClickListener {
                        val list = ArrayList<String>()
                        list.add(imgList[0])
                        ARouter.getInstance().build("/home/ShowPictureAct")
                            .withStringArrayList("datas", list).navigation()
                    }

                    iv_transport_two.setOnClickListener {
                        val list = ArrayList<String>()
                        list.add(imgList[1])
                        ARouter.getInstance().build("/home/ShowPictureAct")
                            .withStringArrayList("datas", list).navigation()
                    }
                }
            } else {
                ll_pic2.visibility = View.GONE
            }

            pickupData.pickupOrderDeliveryDTO?.let { dto ->
                getCityName(dto.depotCity, dto.depotAddress, true)
                tv_oil_store_phone.text = StringUtil.getStringNotNull(dto.depotDockingPhone)
                // Cleared first so an address from an earlier render is not shown while a lookup
                // runs.
                tv_receiving_address.text = ""
                // Prefers a nonzero deliveryDistrict, then a nonzero deliveryCity, with null and 0
                // both counting as missing. If neither exists, the raw delivery address is written
                // directly.
                dto.deliveryDistrict?.takeIf { it!=0 }?.let {
                    getDataByID(it.toString(), dto.deliveryAddress, tv_receiving_address)
                } ?: let {
                    dto.deliveryCity?.takeIf { it!=0 }?.let {
                        getDataByID(it.toString(), dto.deliveryAddress, tv_receiving_address)
                    } ?: let {
                        tv_receiving_address.text = dto.deliveryAddress
                    }
                }
            }
            tv_purchase_oil_depot.text = StringUtil.getStringNotNull(pickupData.oilDepotName)
            // subscribePickupTime is parsed by stringToDate and then formatted by formatDay; a
            // null value or a failed parse falls back to getStringNotNull.
            tvSubscribePickupTime.text = StringUtil.getStringNotNull(pickupData.subscribePickupTime?.let { stringToDate(it) }?.let { formatDay(it) })
        }
        // 查询提油人地址
        with(pickupData.pickupOrderDeliveryDTO) {
            this?.let {
                // Any missing depot coordinate becomes 0.0.
                clatLngStart.add(LatLng(it.depotLatitude?.toDouble() ?: 0.0, it.depotLongitude?.toDouble() ?: 0.0))
            }
        }
        // 提油码
        val pickupVouchers = pickupData.pickupVouchers
        // Pickup codes are shown as a three-column grid of images, and entries whose voucher is
        // null are skipped.
        if (!pickupVouchers.isNullOrEmpty()) {
            tv_pic.visibility = View.VISIBLE
            rl_pic.visibility = View.VISIBLE
            rl_pic?.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            // The spacing decoration is added only once. Without the count check, each refresh
            // would add another decoration and widen the gaps.
            if (rl_pic?.itemDecorationCount == 0) {
                rl_pic?.addItemDecoration(RecyclerSpace(7))
            }
            val list = ArrayList<String>()
            pickupVouchers.forEach {
                it.voucher?.let { voucher ->
                    list.add(voucher)
                }
            }
            rl_pic?.adapter = VouchersAdapter(this, list)
        } else {
            tv_pic.visibility = View.GONE
            rl_pic.visibility = View.GONE
        }

        // The delivery point is added only when both its latitude and longitude are non-null.
        pickupData.pickupOrderDeliveryDTO?.deliveryLatitude?.apply {
            pickupData.pickupOrderDeliveryDTO?.deliveryLongitude?.apply {
                clatLngStart.add(LatLng(pickupData.pickupOrderDeliveryDTO!!.deliveryLatitude!!.toDouble(),
                    pickupData.pickupOrderDeliveryDTO!!.deliveryLongitude!!.toDouble()))
            }
        }

        Log.d("-------------------====" ,pickupData.pickupOrderDeliveryDTO.toString())
        // The oil model header uses only the first job: the oil type name, four spaces, then the
        // model. With no jobs, the previous text stays.
        pickupData.pickupJobs?.takeIf { it.isNotEmpty() }?.let { listData ->
            findViewById<TextView>(R.id.tv_oil_model).text =
                "${listData[0].oilType?.let { getOilType(it) } ?: ""}    ${StringUtil.getStringNotNull(listData[0].oilModel)}"
        }
        adapter = PickupInfoListAdapter(pickupData)
        adapter?.setList(pickupData.pickupJobs)
        rv_pickup_info.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_pickup_info.adapter = adapter
        // Runs last, after the record is fully rendered, so switchMap is read at this moment.
        addLine(pickupData)

    }

    /**
     * Shows the merchant's confirmation remark when it is non-empty and hides the remark row
     * otherwise; used by both cancelled branches.
     */
    private fun showResultRemark(pickupData: PickupRecord) {
        if (!Utils().isEmpty(pickupData.merchandiserConfirmRemark)) {
            tv_result_remark1?.text=pickupData.merchandiserConfirmRemark
            ll_result_remark.visibility= View.VISIBLE
        } else {
            ll_result_remark.visibility= View.GONE
        }
    }

    /**
     * Label for the time row: null or any way other than 1 counts as delivery.
     */
    private fun getTimeType(pickupData: PickupRecord): String {
        return if (pickupData.frontPickupWay == null ||
            pickupData.frontPickupWay != 1
        ) "配送时段: " else "提油时间: "
    }

    /**
     * Writes the depot label and address. If a city id exists, the address comes from an
     * asynchronous CityData lookup registered under page id TAG; if not, the plain address is
     * written at once.
     */
    private fun getCityName(purchaseCityId: String?, depotAddress: String?, isSelf: Boolean) {
        var data: RequestAddress? = null
        purchaseCityId?.let {
            val request = RequestAddress()
            data = request
            request.cityId = it
            request.pageId = TAG
            request.setCallback(object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // Fewer than two region levels leaves both views unchanged. Example: levels A
                    // and B with depotAddress "Dock 3" give "A-B-Dock 3".
                    if (addressData.size >= 2) {
                        tv_purchase_address?.text = getAddress(isSelf)
                        tv_purchase_address1?.text =
                            addressData[0].name + "-" + addressData[1].name + "-"+ StringUtil.getTargetWithNotNull(depotAddress,"")
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    // On a failed lookup the address is shown without region names.
                    tv_purchase_address?.text = getAddress(isSelf)
                    tv_purchase_address1?.text = StringUtil.getStringNotNull(depotAddress)
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            })
            CityData.getInstance().getDataByCityId(request)
        }

        // data is set only when a request was issued, so a null city id writes the plain address
        // immediately.
        if (data == null) {
            // 没有城市信息
            tv_purchase_address?.text=getAddress(isSelf)
            tv_purchase_address1?.text=StringUtil.getStringNotNull(depotAddress)
        }
    }

    //获取地址
    private fun getAddress(isSelf: Boolean):String{
        // The same label is returned for both values of isSelf.
        return "油库地址: "
    }

    // 按提货方式显示地图或物流信息
    private fun addLine(mData: PickupRecord){
        // 轨迹
        with(mData){
            // Delivery (way 2) replaces the native map with the logistics panel. Self pickup (way
            // 1) shows a depot marker, and any other value, null included, changes nothing here.
            if(frontPickupWay!=null && frontPickupWay==2) {
                map_view?.visibility = View.GONE
                ll_logistics?.visibility = View.VISIBLE
            } else if(frontPickupWay!=null && frontPickupWay==1) {
                pickupOrderDeliveryDTO?.let {
                    // Missing or unparseable depot coordinates become 0.0.
                    val mapBean =  MapBean( it.depotLatitude?.toDoubleOrNull()?:0.0,
                            it.depotLongitude?.toDoubleOrNull()?:0.0,
                        StringUtil.getStringNotNull(it.depotAddress))
                    switchMap?.let {
                        // "luokuang" uses the H5 map view and "gaode" the native map_view. Any
                        // other non-null value leaves both views as they were, while a null
                        // switchMap falls back to the native map.
                        if (switchMap == "luokuang") {
                            LKMapH5ViewUtil.selfPickupRoutePoint(mapBean, map_view_h5)
                            map_view_h5.visibility=View.VISIBLE
                            map_view.visibility=View.GONE
                        } else if (switchMap=="gaode") {
                            map_view?.addMarker(mapBean, "self")
                            map_view.visibility=View.VISIBLE
                            map_view_h5.visibility=View.GONE
                        }
                    } ?: let {
                        map_view?.addMarker(mapBean, "self")
                        map_view?.visibility=View.VISIBLE
                        map_view_h5.visibility=View.GONE
                    }
                }
                ll_logistics?.visibility = View.GONE
            }
        }
    }

    override fun onCreateMap(savedInstanceState: Bundle?) {
        super.onCreateMap(savedInstanceState)
        // Hands the saved instance state to the native map view.
        map_view?.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Both map views follow the activity's resume and pause.
        map_view?.onResume()
        map_view_h5?.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view?.onPause()
        map_view_h5?.onPause()
    }

    private fun initMap() {
        // Clears markers from any earlier render, then installs the touch handler.
        map_view.clearMap()
        handleDispatchEvent()
    }

    /**
     * While a gesture on the map is in progress, the scroll view is asked not to intercept, so
     * drags move the map instead of the page; lifting the finger gives touches back to the scroll
     * view. Returning false still lets the map handle each event.
     */
    private fun handleDispatchEvent() {
        //设置地图滑动拦截
        map_view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                nestedScrollView.requestDisallowInterceptTouchEvent(false)
            } else {
                nestedScrollView.requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }

    /**
     * Routes clicks from the views registered in initView.
     */
    override fun notFastClick(v: View?) {
        when {
            v == linear_view -> { // 确认收货
                pickupConfirmReceipt()
            }
            v == tv_look_route -> {// 查看轨迹
                // Opens BaseWebViewActivity with the trace URL; without a URL it shows a toast
                // instead.
                selfPickUpTraceUrl?.let { url ->
                    startWithParam(BaseWebViewActivity::class.java, this) {
                        putExtra("url", url)
                    }
                } ?: let {
                    toast("抱歉，运输轨迹还未生成")
                }
            }
            v == tv_look_info ->{ // 查看提货详情
               if (this::pickupData.isInitialized) {
                   // Passes a mutable copy of pickupInfoList, or null if the record has none.
                   PickupDetailDialog(this, pickupData.pickupInfoList?.toMutableList()).show()
               }
            }
        }
    }

    //确认收货
    private fun pickupConfirmReceipt(){
        // Runs only with a loaded record and a non-null pickupId. The activity finishes on any
        // reply, including null or blank, after toasting a non-blank one.
        if (this::pickupData.isInitialized) {
            pickupData.pickupId?.let {
                getViewModel().pickupConfirmReceipt(it).observe(this) {
                    it?.let {
                        if(!it.isNullOrBlank()){
                            toast(it)
                            toast("确认收货成功")
                        }
                    }
                    finish()
                }
            }
        }
    }



    /**
     * After the base handling, the confirm-receipt and pickout requests toast the message of a
     * ResultException, or a fixed fallback when it has none; other exception types get no toast
     * for these two ids. Every other id toasts the exception message, which reads "null" when
     * there is none.
     */
    override fun requestError(base: BaseException?) {
        super.requestError(base)
        base?.let{
            when(it.id){
                HttpRequestID.CODE_PICKUP_CONFIRM_RECEIPT->{
                    if(it.e is ResultException) {
                        val msg=it.e.msg
                       if(msg!=null){
                           toast(msg)
                       } else {
                           toast("确认收货失败,请稍后重试")
                       }
                    }
                }
                HttpRequestID.CODE_EXTRACTED_OIL->{
                    if(it.e is ResultException) {
                        val msg=it.e.msg
                        if(msg!=null){
                            toast(msg)
                        } else {
                            toast("提油失败,请稍后重试")
                        }
                    }
                }
                else->{
                    toast(it.e.message.toString())
                }
            }
        }
    }

    // 权限申请
    private var topDialog : TopDialog? = null

    /**
     * Forwards the result to EasyPermissions, which reports back through onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The banner is always dismissed; the settings dialog appears only when at least one
        // permission is permanently denied.
        topDialog?.dismiss()
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.i("555", "您拒绝授权,并勾选了不在提醒！")
            showPermissionDialog()
        }
    }

    //提示去授权
    private lateinit var mPermissionDialog : AlertDialog
    /**
     * Built lazily once and reused. Its positive button opens the system app-details settings for
     * a hard-coded package URI with request code 108, and that result also passes through
     * onActivityResult.
     */
    private fun showPermissionDialog() {
        if (!this::mPermissionDialog.isInitialized) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的电话权限，以便您可以拨打电话")
                .setPositiveButton("去设置") { _, i -> //跳转应用权限设置
                    mPermissionDialog?.dismiss()
                    val packageURI = Uri.parse("package:com.privora.supply")
                    val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivityForResult(localIntent, 108)

                }.setNegativeButton("取消") { dialogInterface, i ->
                    mPermissionDialog?.dismiss()
                }.setCancelable(false)
                .create()
        }
        mPermissionDialog?.show()
    }

    override fun onDestroy() {
        // CountDownUtil is cleared before the base teardown. The two page ids removed from
        // CityData are the ones set in getCityName and getDataByID.
        CountDownUtil.onDestroy()
        super.onDestroy()
        map_view_h5?.destroy()
        map_view?.onDestroy()
        CityData.getInstance().removeRequestByPageId(TAG)
        CityData.getInstance().removeRequestByPageId("address_tag")
    }

    /**
     * Map choice from the "cur_map" setting; null until getMapConfig's reply arrives.
     */
    private var switchMap: String? = null

    /**
     * Gives the base class the ViewModel type returned by getViewModel().
     */
    override fun providerVMClass(): Class<PickupOilOrderDetailVM> = PickupOilOrderDetailVM::class.java

    // 地址信息
    private fun getDataByID(id:String?, oilDepotAddress: String?,tvAddress: TextView?) {
        // Looks up a region by id under page id "address_tag". Success and failure both write only
        // the given address, so the lookup changes when the text appears, not what it says; a null
        // id writes it at once.
        var data: RequestAddress? = null
        id?.let {
            val request = RequestAddress()
            data = request
            request.id = it
            request.pageId = "address_tag"
            request.setCallback(object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            })
            CityData.getInstance().getDataById(request)
        }

        if (data == null) {
            // 没有城市信息
            tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
        }
    }
}
