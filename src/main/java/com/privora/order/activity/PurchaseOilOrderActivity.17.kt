package com.privora.order.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.dialog.MapDialog
import com.privora.base.dialog.SelfOrDeliveryDialog
import com.privora.base.http.DeliveryInfo
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.Identification
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DatePickUtil
import com.privora.base.utils.HasInstallMapUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.formatH
import com.privora.base.widget.formatSecond
import com.privora.base.widget.stringDateToLong
import com.privora.order.R
import com.privora.order.dialog.OilDetailDialog
import com.privora.order.dialog.StepOilDetailDialog
import com.privora.order.viewmodel.OilOrderConfirmModel
import com.lxj.xpopup.XPopup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {
    private var startOilCode: OilDepotVO? = null
    private var oilList: MutableList<String?> = mutableListOf()
    private var mapOil: MutableMap<String, OilDepotVO> = mutableMapOf()
    /**
     * -1 means no quantity has been entered.
     */
    private var purchaseQuantity: Number = -1
    private var type: Int = 0
    private var sendTime: String = ""
    /**
     * -1 is the initial delivery count.
     */
    private var deliveryCount: Int = -1
    private var isHaveCouponText: Boolean = false
    private var couponAvailableNum: Int = 0
    private var oilIntentPickString: String? = null
    private var oilCode: String = ""
    private var orderType: String = "order"
    private var purchaseQuantityParam: String = ""
    var deliveryInfo: DeliveryInfo = DeliveryInfo()
    private var currentOilShopRecord: OilShopRecord? = null
    private var groupDetailResp: GroupActivityDetailRsp? = null
    private var supportTodayType: Int? = 0
    private var iSsave = false

    var deliveryCity: String = ""
    private var hour = 0
    private fun getConfigTime() {
        viewModel.getByArea(deliveryCity).observe(this) {
            if (it != null) {
                // hour is the aging returned for deliveryCity. It becomes the offset handed to
                // DatePickUtil in selectDate.
                this.hour = it.aging!!
                // The chosen time is reset only when supportTodayType is null or anything but 1.
                // With 1, an existing selection always survives a city change.
                if (supportTodayType== null ||supportTodayType != 1){
                    if (iSsave){
                        // When a saved selection exists, the chosen time is kept only if the
                        // stored "time" value still equals the aging just returned. Any other
                        // aging value clears it.
                        if (MyMMKV.mmkv.decodeString("time") != it.aging.toString()){
                            findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                            findViewById<TextView>(R.id.tv_delivery_time).text = ""
                            deliveryInfo.pickupTime = ""
                            deliveryInfo.pickupEndTime = ""
                            findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                        }
                    }else{
                        findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                        findViewById<TextView>(R.id.tv_delivery_time).text = ""
                        deliveryInfo.pickupTime = ""
                        deliveryInfo.pickupEndTime = ""
                        findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                    }

                }
            }
        }
    }
    //选择配送时间
    private fun selectDate() {
        val date = DatePickUtil()
        date.initPickerView(this, hour, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(data: Date) {
                val calendar = Calendar.getInstance()
                val format = SimpleDateFormat("yyyy-MM-dd HH:00").format(calendar.time)
                val formatH = data.formatH()
                // The pick must be no earlier than the current hour and no earlier than the stored
                // "timestamp". The current minutes are dropped, so at 14:35 a pick of 14:00 still
                // passes.
                if (formatH.stringDateToLong()>=format.stringDateToLong() && formatH.stringDateToLong() >=MyMMKV.mmkv.decodeLong("timestamp")){
                    findViewById<TextView>(R.id.tv_delivery_time).text = data.formatH()
                    val endtime = Calendar.getInstance()
                    endtime.time = data
                    // The delivery window is always six hours long, so a 09:00 start gives an end
                    // of 15:00.
                    endtime.add(Calendar.HOUR,+6);
                    val formatH = endtime.time.formatH()
                    val formatH2 = endtime.time.formatSecond()

                    findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time)?.text = "至 $formatH"
                    sendTime = data.formatSecond()
                    deliveryInfo.pickupTime = sendTime
                    // The end time gets ":00" appended to its formatH text, while the start uses
                    // formatSecond directly.
                    deliveryInfo.pickupEndTime = "$formatH:00"
                    calcCost()

                    AppUtils.saveUserActionLog(
                        0,
                        "click",
                        "shop_details_code_expected_delivery_time_",
                        "云供油APP-商品详情_" + oilCode + "-期望配送时间_" + data.formatSecond() + "至" + formatH2,
                        "商品详情页",
                        "首页"
                    )
                }else{
                    // A rejected pick clears both pickup fields as well as the label. Otherwise an
                    // earlier valid time would still be sent, and the delivery check in
                    // resourceOrder tests pickupTime.
                    findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                    findViewById<TextView>(R.id.tv_delivery_time).text = ""
                    deliveryInfo.pickupTime = ""
                    deliveryInfo.pickupEndTime = ""
                    findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                    toast("不能选择早于当前时间")
                }

            }
        })
    }
    private var oilDetailDialog: OilDetailDialog? = null
    private var stepOilDetailDialog: StepOilDetailDialog? = null
    //拿到后台需要限采弹框
    private fun pickOilDetail() {
        // A ladderPriceFlag of 1 selects the stepped-price dialog. Any other value, including
        // null, uses the plain one.
        if (currentOilShopRecord?.ladderPriceFlag == 1) {
            if (this.stepOilDetailDialog != null) {
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(this.stepOilDetailDialog)
                    .show()
            } else {
                // The record and group detail reach the dialog only when it is first created. The
                // setData call below refreshes it on every opening.
                this.stepOilDetailDialog = StepOilDetailDialog(this,currentOilShopRecord,groupDetailResp)
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(this.stepOilDetailDialog)
                    .show()
            }
            // setData runs after show on both the new and the reused dialog, so the current order
            // type, coupon count and mode are always applied.
            this.stepOilDetailDialog?.setData(currentOilShopRecord, orderType, couponAvailableNum, type)
        } else {
            if (this.oilDetailDialog != null) {
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(this.oilDetailDialog)
                    .show()
            } else {
                this.oilDetailDialog = OilDetailDialog(this,currentOilShopRecord,groupDetailResp)
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(this.oilDetailDialog)
                    .show()
            }
            oilDetailDialog?.setData(StringUtil.getStringNotNull(currentOilShopRecord?.limitTag), orderType, isHaveCouponText, type)
        }


    }
    private var mapDialog: MapDialog? = null
    private fun mapPick() {
        var mapList =  HasInstallMapUtil.mapList(this)
        if (this.mapDialog != null) {
            XPopup.Builder(this).moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(this.mapDialog)
                .show()
        } else {
            // MapDialog is created once and reused. The map list is read again on each call and
            // passed in through setData.
            this.mapDialog = MapDialog(this)
            XPopup.Builder(this).moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(this.mapDialog)
                .show()
        }
        this.mapDialog?.setData(mapList,startOilCode)
    }
    var identificationType: Identification? = null
    private var selfOrDeliveryDialog: SelfOrDeliveryDialog? = null
    private fun modePick() {
        if (this.selfOrDeliveryDialog != null) {
            XPopup.Builder(this).moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(this.selfOrDeliveryDialog)
                .show()
        } else {
            // Unlike the other dialogs, this one does not move up for the keyboard.
            this.selfOrDeliveryDialog = SelfOrDeliveryDialog(this)
            XPopup.Builder(this).moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(this.selfOrDeliveryDialog)
                .show()
        }
        // The dialog is handed deliveryInfo itself, along with the current mode, depot list and
        // map.
        this.selfOrDeliveryDialog?.setData(
            type,
            deliveryCount,
            deliveryInfo,
            oilList,
            mapOil,
            currentOilShopRecord,
            oilIntentPickString,
            supportTodayType
        )
    }
    //资源订货
    private fun resourceOrder(){
        if (!LoginUtils.isLogin()) {
            AuthLoginSdk.instance.login()
            return
        }
        // An empty quantity text skips changePurchaseNum entirely. For non-empty text, a true
        // result from changePurchaseNum stops the order.
        if (Utils().isEmpty(purchaseQuantityParam)) {
        } else if (changePurchaseNum()) {
            return
        }
        // -1 is the initial value and means no quantity has been accepted yet.
        if (this.purchaseQuantity == -1) {
            toast("请输入采购数量")
            return
        }
        // 0 means no pickup mode has been chosen.
        if (type == 0) {
            toast("请选择提油方式")
            return
        }
        // Mode 2 is delivery, which needs both a time and an address before continuing.
        if (type == 2) {
            if (TextUtils.isEmpty(deliveryInfo.pickupTime)) {
                toast("请选择配送时间")
                return
            }
            if (Utils().isEmpty(deliveryInfo.deliveryAddress)) {
                toast("请选择配送地址")
                return
            }
        }
        // For mode 1 with no depot on the record, the intended depot address is copied into
        // deliveryAddress.
        if (currentOilShopRecord?.oilDepotVO == null && type == 1) {
            deliveryInfo.deliveryAddress = deliveryInfo.intendedOilDepotAddress
        }

            // Each oil type goes to checkOil only when its own identification flag is "1".
            // Otherwise it goes to checkCertified. A null or unlisted oilType ends here with no
            // action.
            when (currentOilShopRecord?.oilType) {
                //汽油
                1 -> {
                    if (identificationType?.gas_identification == "1") {
                        checkOil("汽油")
                    }else{
                        checkCertified()
                    }

                }
                //柴油
                2 -> {
                    if (identificationType?.diesel_oil_identification == "1") {
                        checkOil("柴油")
                    }else{
                        checkCertified()
                    }

                }
                //润滑油
                3 -> {
                    if (identificationType?.lube_identification == "1") {
                        checkOil("润滑油")
                    }else{
                        checkCertified()
                    }


                }
                //燃料油
                4 -> {
                    if (identificationType?.fuel_identification == "1") {
                        checkOil("燃料油")
                    }else{
                        checkCertified()
                    }



                }
                //沥青
                5 -> {
                    if (identificationType?.asphalt_identification == "1") {
                        checkOil("沥青")
                    }else{
                        checkCertified()
                    }


                }
                //乙醇汽油
                6 -> {
                    if (identificationType?.alcogas_identification == "1") {
                        checkOil("乙醇汽油")
                    }else{
                        checkCertified()
                    }
                }
            }

    }
    private fun checkCertified(){
        viewModel.relationCompany.observe(this) {
            // The company info is stored before the route check runs.
            AppLocalData.instance.corpInfo = it
                checkVerifyIdentityRoute()
        }
    }
}
