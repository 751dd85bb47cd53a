/*
 * Shows a confirmation screen for an oil pickup order in one of two modes, chosen by the
 * "pickType" extra: 1 for self pickup and 2 for delivery. initData reads the extras and reveals
 * only that mode's containers and RecyclerView. startHttp then fetches the confirmation data
 * through ConfirmOilModel and fills the chosen layout, the shared unpaid-cost list and the
 * amounts. The response and the formatted pay amount kept from it are read later by the click
 * handlers: one opens the vehicle list, the other confirms payment and routes either to a success
 * page or to a payment screen picked by company type.
 */
package com.privora.order.activity

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.dialog.SeeShopDialog
import com.privora.base.http.BaseException
import com.privora.base.http.PickupDeliveryVO
import com.privora.base.http.PickupOrderConfirmVO
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.CountUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.stringToDateByMin
import com.privora.base.widget.twoDigst
import com.privora.mine.dialog.PickupDetailDialog
import com.privora.order.R
import com.privora.order.adapter.DConfirmAdapter
import com.privora.order.adapter.NotPayAdapter
import com.privora.order.adapter.SConfirmAdapter
import com.privora.order.viewmodel.ConfirmOilModel
import com.jeremyliao.liveeventbus.LiveEventBus

import java.math.BigDecimal

/**
 * 确认取油单
 */
class ConfirmPickOilAct : BaseViewModelActivity<ConfirmOilModel>() {

   //自提
    lateinit var selfRV: RecyclerView
    /**
     * Holds the pickUpCosts list, which both modes show; it is set up in initView rather than in a
     * mode branch.
     */
    lateinit var notPayRV: RecyclerView
    /**
     * Both modes fill their job list with this same adapter type: selfRV in mode 1, deliveryRV in
     * mode 2.
     */
    lateinit var sAdapter: SConfirmAdapter
    lateinit var notPayAdapter: NotPayAdapter

    //配送
    lateinit var deliveryRV: RecyclerView
    lateinit var dAdapter: DConfirmAdapter

    /**
     * Replaced in initData by the "pickType" extra, which defaults to 0 when absent; any value
     * other than 1 or 2 shows neither layout and skips both mode branches of the response.
     */
    var type = 1
    /**
     * pickupConfirm sends a request only when both mileage and oilPickNum arrived as extras;
     * otherwise the screen stays unfilled.
     */
    private var mileage: String? = null
    private var oilPickNum: String? = null
    /**
     * Formatted payable amount with the "元" suffix, such as "12.50元", or "0元" when the response
     * has no amount. pickupPayConfirm compares it against zero-like strings to decide whether
     * payment is needed. It stays null until a non-null response arrives.
     */
    private var payAmountText: String? = null
    /**
     * Receiving-address text for self-pickup mode when the response carries no pickupDeliveryVO.
     */
    private var detailAddress: String? = null
    /**
     * Latest response, including null; the tv_look click reads its pickupInfoList to open the
     * vehicle dialog.
     */
    private var mPickupOrderConfirmVO: PickupOrderConfirmVO? = null

    override fun getLayoutId(): Int = R.layout.activity_confirm_oil_layout


    override fun initData() {
        type = intent.getIntExtra("pickType",0)
        oilPickNum = intent.getStringExtra("oilPickNum")
        mileage = intent.getStringExtra("mileage")
        // Each branch shows one mode's two containers and hides the other's, and initializes only
        // that mode's RecyclerView, so the response handling must branch on the same type.
        when(type){
            1->{     //自提
                findViewById<LinearLayout>(R.id.self_RL).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.delivery_RL).visibility = View.GONE
                findViewById<View>(R.id.self_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.delivery_layout).visibility = View.GONE

                selfRV = findViewById(R.id.self_rv)
                selfRV.layoutManager = LinearLayoutManager(this)
            }
            2->{    //配送
                findViewById<LinearLayout>(R.id.self_RL).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.delivery_RL).visibility = View.VISIBLE
                findViewById<View>(R.id.self_layout).visibility = View.GONE
                findViewById<View>(R.id.delivery_layout).visibility = View.VISIBLE

                deliveryRV = findViewById(R.id.delivery_rv)
                deliveryRV.layoutManager = LinearLayoutManager(this)
            }
        }
        // Closes this screen whenever a "pay_finish" event is posted. The observer is bound to
        // this activity's lifecycle.
        LiveEventBus.get("pay_finish", String::class.java).observe(this) {
            finish()
        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar("提油确认单")
        // All three views use this activity as listener, so their clicks arrive in notFastClick.
        findViewById<TextView>(R.id.pick_sure).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_question).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_look).setOnClickListener(this)
        notPayRV = findViewById(R.id.notPay_rv)
        notPayRV.layoutManager = LinearLayoutManager(this)

        // Assigning flags replaces every other paint flag, so antialiasing is switched back on
        // right after.
        findViewById<TextView>(R.id.tv_look).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_look).paint.isAntiAlias = true
    }

    override fun startHttp() {
       pickupConfirm()
    }

    private fun pickupConfirm(){
        if (mileage != null && oilPickNum != null){
            // Each emission, including null, overwrites mPickupOrderConfirmVO before the views are
            // filled.
            viewModel.pickupConfirm(mileage!!,oilPickNum!!).observe(this) {
                mPickupOrderConfirmVO = it
                if (it != null) {
               when(type){
                   1->{     //自提
                       /*加油站信息*/
                       findViewById<TextView>(R.id.oil_area).text = it.depotAddress
                       findViewById<TextView>(R.id.tv_transport_no).text = it.transportNo

                       // District id is preferred over city id, and 0 counts as missing. For
                       // example, district 0 and city 5 look up "5"; both missing shows
                       // deliveryAddress unchanged.
                       val pickupDeliveryVO: PickupDeliveryVO? = it.pickupDeliveryVO
                       if (pickupDeliveryVO != null) {
                           val districtId = pickupDeliveryVO.deliveryDistrict
                           val cityId = pickupDeliveryVO.deliveryCity
                           if (districtId != null && districtId != 0) {
                               getDataByID(districtId.toString(), pickupDeliveryVO.deliveryAddress, findViewById(R.id.tv_receiving_address))
                           } else if (cityId != null && cityId != 0) {
                               getDataByID(cityId.toString(), pickupDeliveryVO.deliveryAddress, findViewById(R.id.tv_receiving_address))
                           } else {
                               findViewById<TextView>(R.id.tv_receiving_address).text = pickupDeliveryVO.deliveryAddress
                           }
                       } else {
                           // Without delivery data, detailAddress is shown as the receiving
                           // address.
                           findViewById<TextView>(R.id.tv_receiving_address).text = detailAddress
                       }

                       /*提油明细*/
                       val pickupJobs = it.pickupJobs
                       // The adapter is replaced only for a non-empty job list, so an empty or
                       // null list leaves whatever adapter selfRV already had.
                       if (pickupJobs != null && pickupJobs.isNotEmpty()) {
                           sAdapter = SConfirmAdapter(this, pickupJobs)
                           selfRV.adapter = sAdapter
                       }
                       /*保管费*/
                       findViewById<TextView>(R.id.selfStorageCostTV).text = it.storageCost?.let { cost -> "￥" + StringUtil.getString(twoDigst(cost)) } ?: "￥0"
                       /*油站*/
                       findViewById<TextView>(R.id.oil_depot).text = StringUtil.getStringNotNull(it.oilDepotName)

                       /*车辆信息*/
                       val pickupInfoList = it.pickupInfoList
                       // No vehicles hides both rows. One vehicle shows its driver, escorter and
                       // plate inline. Several show only the row holding tv_look, which opens
                       // PickupDetailDialog. A null list leaves both rows as the layout set them.
                       if (pickupInfoList != null) {
                           if (pickupInfoList.size == 0) {
                               findViewById<LinearLayout>(R.id.ll_picker_info).visibility = View.GONE
                               findViewById<RelativeLayout>(R.id.rl_more_pickerlist).visibility = View.GONE
                           } else {
                               if (pickupInfoList.size == 1) {
                                   findViewById<LinearLayout>(R.id.ll_picker_info).visibility = View.VISIBLE
                                   findViewById<RelativeLayout>(R.id.rl_more_pickerlist).visibility = View.GONE
                                   findViewById<TextView>(R.id.tv_driver_name).text = pickupInfoList[0].driver
                                   findViewById<TextView>(R.id.tv_escorter_name).text = pickupInfoList[0].escorter
                                   findViewById<TextView>(R.id.tv_plate_number).text = pickupInfoList[0].plateNumber
                               } else {
                                   findViewById<LinearLayout>(R.id.ll_picker_info).visibility = View.GONE
                                   findViewById<RelativeLayout>(R.id.rl_more_pickerlist).visibility = View.VISIBLE
                               }
                           }
                       }
                       /*图片*/
                       if (!Utils().isEmpty(it.transportVouchers)) {
                           findViewById<LinearLayout>(R.id.ll_pic2).visibility = View.VISIBLE

                           // Comma-separated image list. For example, "a.jpg,b.jpg" fills both
                           // ImageViews, while a single entry hides the spacer and the second
                           // image. Entries past the second are not shown.
                           val transportVouchers = it.transportVouchers?.split(",")
                           if (transportVouchers != null) {
                               if (transportVouchers.size >= 2){
                                   GlideUtil().loadImageByDefault(this,transportVouchers[0],findViewById<ImageView>(R.id.iv_transport_one))

                                   findViewById<View>(R.id.v_space).visibility = View.VISIBLE
                                   GlideUtil().loadImageByDefault(this,transportVouchers[1],findViewById<ImageView>(R.id.iv_transport_two))
                               }else if (transportVouchers.size == 1){
                                   GlideUtil().loadImageByDefault(this,transportVouchers[0],findViewById<ImageView>(R.id.iv_transport_one))

                                   findViewById<View>(R.id.v_space).visibility = View.GONE
                                   findViewById<ImageView>(R.id.iv_transport_two).visibility = View.GONE
                               }

                               // Tapping an image opens ShowPictureAct with a one-element list
                               // holding just that image's entry.
                               findViewById<ImageView>(R.id.iv_transport_one).setOnClickListener(View.OnClickListener {
                                   val datas = ArrayList<String>()
                                   datas.add(transportVouchers[0])
                                   ARouter.getInstance().build("/home/ShowPictureAct").withStringArrayList("datas", datas).navigation()
                               })
                               findViewById<ImageView>(R.id.iv_transport_two).setOnClickListener(View.OnClickListener {
                                   val datas_two = ArrayList<String>()
                                   datas_two.add(transportVouchers[1])
                                   ARouter.getInstance().build("/home/ShowPictureAct").withStringArrayList("datas", datas_two).navigation()
                               })
                           }
                       } else {
                           findViewById<LinearLayout>(R.id.ll_pic2).visibility = View.GONE
                       }

                   }
                   2->{    //配送
                       findViewById<TextView>(R.id.oil_depot_name).text = StringUtil.getStringNotNull(it.oilDepotName) //油站
                       findViewById<TextView>(R.id.oil_depot2).text = it.depotAddress  //地址
                       // With an end time the text reads "start~end", each part formatted by
                       // stringToDateByMin; a blank end time shows only the start.
                       if (!it.pickupEndTime.isNullOrBlank()) {
                           findViewById<TextView>(R.id.pick_oil_time2).text = StringUtil.getStringNotNull(it.pickupTime.stringToDateByMin()) + "~" + StringUtil.getStringNotNull(it.pickupEndTime.stringToDateByMin())
                       } else {
                           findViewById<TextView>(R.id.pick_oil_time2).text = StringUtil.getStringNotNull(it.pickupTime.stringToDateByMin())
                       }
                       findViewById<TextView>(R.id.re_address).text = it.pickupDeliveryVO?.deliveryAddress
                       findViewById<TextView>(R.id.person_name).text = it.pickupDeliveryVO?.deliveryReceiver
                       findViewById<TextView>(R.id.phone).text = it.pickupDeliveryVO?.deliveryReceiverPhone

                       val pickupJobs = it.pickupJobs
                       if (pickupJobs != null && pickupJobs.isNotEmpty()) {
                           // Delivery mode uses the same job adapter type as self pickup, attached
                           // to deliveryRV.
                           sAdapter = SConfirmAdapter(this, pickupJobs)
                           deliveryRV.adapter = sAdapter
                       }
                       /*保管费*/
                       findViewById<TextView>(R.id.storageCostText).text = it.storageCost?.let { cost -> "￥" + StringUtil.getString(twoDigst(cost)) } ?: "￥0"
                       /*配送费*/
                       findViewById<TextView>(R.id.deliveryCostText).text = it.deliveryCost?.let { cost -> "￥" + StringUtil.getString(twoDigst(cost)) } ?: "￥0"
                   }
               }


                    // Cost list shared by both modes. Non-empty costs show the list and
                    // Amount_free; empty or null ones show no_data_view instead. waitPay_layout is
                    // shown in both cases.
                    val pickUpCosts = it.pickUpCosts
                    if (pickUpCosts != null && pickUpCosts.isNotEmpty()) {
                        findViewById<View>(R.id.waitPay_layout).visibility = View.VISIBLE
                        notPayRV.visibility = View.VISIBLE
                        findViewById<View>(R.id.Amount_free).visibility = View.VISIBLE
                        notPayAdapter = NotPayAdapter(this, pickUpCosts)
                        notPayRV.adapter = notPayAdapter
                    } else {
                        findViewById<TextView>(R.id.no_data_view).visibility = View.VISIBLE
                        notPayRV.visibility = View.GONE
                        findViewById<View>(R.id.Amount_free).visibility = View.GONE
                        findViewById<View>(R.id.waitPay_layout).visibility = View.VISIBLE
                    }
                   //待付款
                    var bigDecimal = BigDecimal(0)
                    // A missing or unparsable payAmount leaves the total at 0. For example, "12.5"
                    // gives 12.5 and "abc" gives 0. The value is shown as BigDecimal text without
                    // the two-digit formatting used for pickupAmountTv.
                    it.payAmount?.let { string ->
                        string.toBigDecimalOrNull()?.let { bigDecimal = bigDecimal.add(it) }
                    }

                    findViewById<TextView>(R.id.waitPayAmountTV).text = String.format("%s", bigDecimal)
                    findViewById<TextView>(R.id.pickupAmountTv).text = it.payAmount?.let { amount -> "￥" + StringUtil.getString(twoDigst(amount)) } ?: "￥0"
                    // This string is what pickupPayConfirm tests for zero, so its format has to
                    // match those comparisons, as in "0.00元".
                    payAmountText = it.payAmount?.let { amount -> StringUtil.getString(twoDigst(amount)) + "元" } ?: "0元"

                } else {
                    // A null response gets the same empty-cost display. payAmountText keeps its
                    // previous value, which is null before the first response.
                    findViewById<TextView>(R.id.no_data_view).visibility = View.VISIBLE
                    notPayRV.visibility = View.GONE
                    findViewById<View>(R.id.Amount_free).visibility = View.GONE
                    findViewById<View>(R.id.waitPay_layout).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The clicked view is matched by comparing it with each view looked up again by id.
     */
    override fun notFastClick(view: View?) {
        super.notFastClick(view)
        if (view == findViewById<TextView>(R.id.pick_sure)) {
            pickupPayConfirm()
        } else if (view == findViewById<ImageView>(R.id.tv_question)) {
            SeeShopDialog(this, "", "说明").show()
        } else if (view == findViewById<TextView>(R.id.tv_look)) {
            // Does nothing until a response with a non-null pickupInfoList has arrived.
            mPickupOrderConfirmVO?.pickupInfoList?.let { list ->
            PickupDetailDialog(this, list).show()
            }
        }
    }

    /**
     * Asks the view model to confirm the pickup for oilPickNum. The result decides between the
     * free path and a payment screen.
     */
    private fun pickupPayConfirm(){
        // The loading dialog is shown and then hidden as soon as oilPickNum is present, before the
        // request returns; requestError also hides it.
        initLoadingDialog()
        oilPickNum?.let {
            hideLoading()
            viewModel.pickupPayConfirm(it).observe(this) { vo->
                if (payAmountText == "0" || payAmountText == "0元" || payAmountText == "0.00元" || payAmountText == "元") {
                    // Reached when payAmountText is "0", "0元", "0.00元" or "元". The screen closes,
                    // and PaySuccessActivity opens only if company info is stored locally.
                    finish()
                    AppLocalData.getInstance().corpInfo?.let { corpInfo ->
                        var hasDanger = false
                        // The flag is true only when the first job's oilType is 1 and the
                        // company's hasDangerousCertification is false; a missing job leaves it
                        // false.
                        if (vo?.pickupJobs?.firstOrNull()?.oilType == 1 && corpInfo.hasDangerousCertification == false) {
                            hasDanger = true
                        }
                        ARouter.getInstance().build("/order/PaySuccessActivity").withBoolean("hasDangerousCertificate", hasDanger).withString("fromType", "pick_oil").navigation()
                    }
                } else {
                    // This statistics event is sent only on the paid path, before any payment
                    // screen opens.
                    CountUtil.sendDataForStatistics(this, "oil_confirm_btn_click")
                    // corpType 1 opens PickOilPayRoutingActivity and corpType 2 opens
                    // PickOilPayAct. Any other type, or missing company info, opens nothing after
                    // the event is sent.
                    AppLocalData.getInstance().corpInfo?.corpType?.let { corpType->
                        if (corpType == 1){
                            startWithParam(PickOilPayRoutingActivity::class.java, this){
                                putExtra("pickupOrderPayVO",vo)
                            }
                        }else if (corpType == 2){
                            startWithParam(PickOilPayAct::class.java, this){
                                // isBalance is set on the response object itself before it is put
                                // into the intent.
                                vo?.isBalance = true
                                putExtra("pickupOrderPayVO",vo)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a region id through CityData and writes the region names, followed by the street
     * address, into tvAddress. When no id is given or the lookup fails, only the address is
     * written.
     */
    private fun getDataByID(pId: String?, oilDepotAddress: String?, tvAddress: TextView?) {
        if (pId == null) {
            if (tvAddress != null) {
                tvAddress.text = StringUtil.getStringNotNull(oilDepotAddress)
            }
        } else {
            val address = RequestAddress()
            address.id = pId
            // onDestroy removes requests under this page id, so it must stay the same in both
            // places.
            address.pageId = "address_tag"
            address.callback = object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    if (tvAddress != null) {
                        // Names are written only while the TextView is visible, which holds in
                        // self-pickup mode.
                        if (tvAddress.visibility == View.VISIBLE) {
                            // Three or more names use the first three, and fewer use the first
                            // two, each joined by spaces. For example, names X, Y and Z with
                            // address "No.1" give "X Y Z No.1". A null address adds nothing after
                            // the trailing space.
                            if (addressData.size >= 3) {
                                tvAddress.text = addressData[0].name.toString() + " " + addressData[1].name + " " + addressData[2].name + " " + if (oilDepotAddress == null) "" else oilDepotAddress
                            } else {
                                tvAddress.text = addressData[0].name.toString() + " " + addressData[1].name + " " + if (oilDepotAddress == null) "" else oilDepotAddress
                            }
                        }
                    }
                }

                // On lookup failure the plain address is shown, or an empty-safe value from
                // getStringNotNull.
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    if (tvAddress != null) {
                        tvAddress.text = StringUtil.getStringNotNull(oilDepotAddress)
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            }
            // The result arrives later through the callback above, not as a return value.
            CityData.getInstance().getDataById(address)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes CityData requests under TAG as well as under the "address_tag" id that
        // getDataByID uses.
        CityData.getInstance().removeRequestByPageId(TAG)
        CityData.getInstance().removeRequestByPageId("address_tag")
    }

    /**
     * Hides any loading dialog and toasts the exception's message text.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoading()
        baseException?.let{  toast(it.e.message.toString()) }
    }
    /**
     * Gives the base activity the class to build viewModel from.
     */
    override fun providerVMClass(): Class<ConfirmOilModel>  = ConfirmOilModel::class.java
}
