/*
 * Runs a voice chat screen with an assistant. The user holds a button to record a clip, which is
 * uploaded and then sent over a socket. Replies that arrive on a LiveEventBus channel go into a
 * list laid out in reverse, where index 0 is the newest message. Pull-to-refresh loads older
 * history, using the oldest loaded message id as the cursor. Other bus events bring address, city
 * and order data. An order event fills deliveryInfo, creates and confirms an order, fetches its
 * cost and routes to a pay screen. The callbacks share datas, resData and deliveryInfo.
 */
package com.privora.aivoice.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.aivoice.R
import com.privora.aivoice.adapter.AIMessageAdapter
import com.privora.aivoice.util.AudioPlayer
import com.privora.aivoice.viewmodel.AIMessageModel
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.bean.AddressItemBean
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.ImReqOrderReq
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.TopDialog
import com.privora.base.http.AddressItem
import com.privora.base.http.AddressParam
import com.privora.base.http.BaseException
import com.privora.base.http.DeliveryInfo_1
import com.privora.base.http.Message
import com.privora.base.http.PayCostReq
import com.privora.base.http.RecommendModelResItem
import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.SelectCityData
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.QMUIStatusBarHelper
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.SmartRefreshThemeUtil
import com.privora.base.utils.toast
import com.privora.home.im.SocketManager
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File
import java.util.UUID
import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/aivoice/AIMessageActivity")
class AIMessageActivity : BaseViewModelActivity<AIMessageModel>(), EasyPermissions.PermissionCallbacks, AudioPlayer.AudioRecordCallback {
    /**
     * One instance is reused for both the microphone and the media prompt. It is cleared to null
     * after each permission result, so the next request builds a fresh one.
     */
    private var topDialog: TopDialog? = null
    /**
     * Set only by checkFilePermission when read-storage is held. Both recordComplete and
     * onPermissionsGranted check it before recording or sending.
     */
    private var checkFileSuccess = false
    private var mPermissionDialog: AlertDialog? = null
    private var provincialCityAreas: String? = null
    /**
     * Picker order for the first column. getOilModel renumbers server oil codes to 1..6 so that
     * code k lines up with entry k-1 here.
     */
    private var options1Items = arrayListOf("汽油", "柴油", "乙醇汽油", "润滑油", "燃料油", "沥青")
    /**
     * Filled once by getOilModel with one list per entry of options1Items, in the same order. It
     * stays empty until that request succeeds.
     */
    private var options2Items: MutableList<List<String>> = ArrayList()
    var animationDrawable: AnimationDrawable? = null
    /**
     * Numeric oil type for the last picker choice, mapped by setOilType. It is null for any name
     * it does not know.
     */
    var numberOilType: Int? = null
    private var aiMessageAdapter: AIMessageAdapter? = null
    private var addressItem: AddressItemBean? = null
    /**
     * Shared with AIMessageAdapter. Index 0 is the newest message and the last index is the
     * oldest, which requestMessageList uses as its paging cursor.
     */
    var datas: MutableList<Message> = mutableListOf()
    /**
     * Last order payload from the im_order_id_event bus. getConfigTime, reqOrder and payCost all
     * read it, so it must be set before any of them runs.
     */
    private var resData: RecommendModelResItem? = null
    private var msgType: String? = null // shopMsgType，否则首次进入时发送 PROLOGUE
    private var frontTitle = ""//获取配置的标题,用于消息的欢迎标题
    /**
     * A single instance that each order event fills in again. Fields the next event does not
     * overwrite keep their earlier values.
     */
    var deliveryInfo = DeliveryInfo_1()

    override fun getLayoutId(): Int {
        return R.layout.activity_message_ai_layout
    }

    /**
     * Order matters here. createAdapter must run before initEvent so that bus observers find
     * aiMessageAdapter non-null. The intent extra is read after that.
     */
    override fun initData() {
        immerse()
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        initRefreshView()
        createAdapter()
        initEvent()
        msgType = intent.getStringExtra("promotion_shop_msgType")
        getActConfig()
        // A shop entry skips the PROLOGUE greeting. Any other entry first asks the socket for a
        // prologue message, and both paths then request recommendations.
        if (msgType == "shopMsgType") {
            getActivityRecommend()

        } else {
            var message = Message()
            message.messageType = "PROLOGUE"
            SocketManager.getInstance()?.sendData(message)
            getActivityRecommend()
        }

    }

    /**
     * 活动信息查询
     */
    private fun getActConfig() {

        // The result arrives asynchronously. Messages handled before it arrives get the empty
        // default title.
        viewModel.getActivityConfig().observe(this) {
            frontTitle = it.frontTitle.toString()
        }
    }

    private fun getActivityRecommend() {
        viewModel.getActivityRecommend().observe(this) {

        }

    }


    fun initEvent() {
        // A saved address is posted to the server, then the corporation's address list is reloaded
        // in getAddress.
        val liveAddress: Observable<AddressParam> = LiveEventBus.get("save_fresh_address", AddressParam::class.java)
        liveAddress.observe(this) {
            refreshData(it)
        }

        LiveEventBus.get("im_order_address", AddressItem::class.java).observe(this) {
            aiMessageAdapter?.updateAddress(it)
        }
        LiveEventBus.get("cityInfo2", SelectCityData::class.java).observe(this) {
            it?.let { aiMessageAdapter?.setProcureCity(it) }
        }
        // The event is ignored unless it has a non-blank adcode. That adcode is then resolved
        // twice, to a city name and to a full area name. Each lookup passes addressItem to the
        // adapter, so whichever response arrives last sets its city text.
        LiveEventBus.get("Address_Item_Bean", AddressItemBean::class.java).observe(this) {
            it?.let { addressItemBean ->
                addressItemBean.adcode?.takeIf { it.isNotBlank() }?.let { adcode ->
                    addressItem = it
                    getCityName(adcode)
                    getAreName(adcode)
                }
            }
        }
        // For deliveryMethod 2, the pickup time window for the city is fetched before ordering.
        // The city comes from orderDeliveryAdressInfo.city or, failing that, from its
        // deliveryAddress JSON. If no city is found, no order is placed. Any other method orders
        // at once.
        LiveEventBus.get("im_order_id_event", RecommendModelResItem::class.java).observe(this) {
            resData = it
            if (it.deliveryMethod == 2) {
                if (resData?.orderDeliveryAdressInfo?.city != null) {
                    getConfigTime(resData?.orderDeliveryAdressInfo?.city.toString())
                } else {
                    if (resData?.orderDeliveryAdressInfo != null) {
                        // deliveryAddress holds a JSON string, so it is parsed into an AddressItem
                        // to read its city.
                        val item = Gson().fromJson(resData?.orderDeliveryAdressInfo!!.deliveryAddress, AddressItem::class.java)
                        item?.city?.let { getConfigTime(it.toString()) }
                    }
                }
            } else {
                reqOrder()
            }
        }
        // Each incoming socket message is inserted as the newest item. First, each loaded item is
        // scanned so that a reply can update the voice message it answers.
        LiveEventBus.get("im_receive_event", Message::class.java).observe(this) {
            for (msg in datas) {
                // oriMessageId points at the local id set in recordComplete. Clearing voiceText
                // removes the waiting placeholder and shows the recognised text.
                if (it.oriMessageId == msg.messageId && msg.messageType == "VOICE") {
                    msg.analyseText = it.analyseText
                    msg.voiceText = ""
                }
                // The list grows to full height as soon as any loaded message is not a prologue.
                if (msg.prologueTypeSelf != "PROLOGUE") {
                    findViewById<RecyclerView>(R.id.recycler_view).layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT

                }
                // Shop entries stamp the configured welcome title on every loaded message.
                if (msgType == "shopMsgType") {
                    msg.titleSelf = frontTitle
                }
            }
            // The card's address arrives as JSON. The listed fields are copied into a new
            // AddressItem stored in deliveryAddressSelf for the adapter to show.
            it.cardBody?.deliveryAddress?.let { deliveryAddress ->
                val aiAddressItem = Gson().fromJson(deliveryAddress, AddressItem::class.java)
                val addressItem = AddressItem()
                addressItem.detailAddress = aiAddressItem.detailAddress
                addressItem.city = aiAddressItem.city
                addressItem.receiver = aiAddressItem.receiver
                addressItem.receiverPhone = aiAddressItem.receiverPhone
                addressItem.id = aiAddressItem.id
                addressItem.defaultAddress = aiAddressItem.defaultAddress
                addressItem.longitude = aiAddressItem.longitude
                addressItem.latitude = aiAddressItem.latitude
                addressItem.district = aiAddressItem.district
                addressItem.province = aiAddressItem.province
                it.cardBody?.deliveryAddressSelf = addressItem
            }
            // Index 0 is drawn at the bottom because the layout is reversed. Scrolling to 0 after
            // layout keeps the newest message in view.
            datas.add(0, it)
            aiMessageAdapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recycler_view)?.post {
                findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
            }
        }
        // The status dot shows connected or disconnected with two different backgrounds.
        LiveEventBus.get("im_is_connect", Boolean::class.java).observe(this) {
            if (it) {
                findViewById<View>(R.id.view_dot).setBackgroundResource(R.drawable.shape_circle_oval_46ff00)
            } else {

                findViewById<View>(R.id.view_dot).setBackgroundResource(R.drawable.shape_circle_oval_66666)
            }
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_send_btn)?.setOnClickListener(this)
        // Press and hold records: a 100 ms vibration, then the permission check, then recording.
        // Release stops the recorder, which reports back through recordComplete.
        findViewById<ImageView>(R.id.iv_send_btn)?.setOnTouchListener(View.OnTouchListener { _, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
                    checkRecordPermission()
                }

                MotionEvent.ACTION_UP -> {
                    AudioPlayer.getInstance().stopRecord()
                }
            }
            // Returning false lets the view handle the event itself. setOnClickListener made it
            // clickable, so it consumes ACTION_DOWN, and the later ACTION_UP still reaches this
            // listener.
            return@OnTouchListener false
        })
    }

    override fun startHttp() {
        getOilModel()

    }

    var pageNo = 1
    var pageListSize = 10
    /**
     * Loads history older than what is already shown. The oldest loaded message id is the cursor,
     * and an empty string is sent when nothing is loaded. Results are appended at the end, which
     * is the top of the reversed list.
     */
    fun requestMessageList(requestPageNo: Int) {
        var lastMessageId: String? = null
        if (datas.size > 0) {
            lastMessageId = datas.get(datas.size - 1)?.messageId
        }
        Log.e("jiazaizhongaa", "最后消息id:" + lastMessageId + "====" + datas.size + datas)
        viewModel.msgImList(AppLocalData.getInstance().userNo ?: "", lastMessageId ?: "", 1, pageListSize).observe(this) {
            // Each record's card address JSON is parsed into deliveryAddressSelf, and the welcome
            // title is stamped on it. If records is null, the !! makes this throw.
            for (i in 0..it?.records!!.size - 1) {
                var aiAddress = Gson().fromJson(it.records[i].cardBody?.deliveryAddress, AddressItem::class.java)
                it.records[i]!!.cardBody?.deliveryAddressSelf = aiAddress
                it.records[i].titleSelf = frontTitle
            }
            // Both the load-more and refresh indicators are closed, whichever one started the
            // request.
            findViewById<SmartRefreshLayout>(R.id.ai_refresh_layout)?.finishLoadMore(true)
            findViewById<SmartRefreshLayout>(R.id.ai_refresh_layout)?.finishRefresh(true)
            datas.addAll(it.records)
            pageNo++
            datas.forEach { msg ->
                Log.e("jiazaizhong", "消息id===" + msg.messageId)
            }
            aiMessageAdapter?.notifyDataSetChanged()

        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT
        AppUtils.saveUserActionLog(0, "glance", "ai_voice_assistant_session_page-${lastMessageId}", "云供油APP-AI语音助手-语音会话页面", "语音会话页面")


    }

    /**
     * After the address is saved, getAddress refreshes the stored company address list and the
     * adapter.
     */
    private fun refreshData(it: AddressParam) {
        viewModel.addAddress(it).observe(this) {
            toast("保存成功")
            getAddress()
        }
    }

    /**
     * Does nothing when corpNo is null or blank.
     */
    private fun getAddress() {
        AppLocalData.getInstance().corpNo?.takeIf { it.isNotBlank() }?.let {
            viewModel.getAddress(it).observe(this) {
                AppLocalData.getInstance().corpInfo?.takeDeliveryAddr = it
                // Assigning corpInfo to itself runs the property's setter again with the updated
                // takeDeliveryAddr.
                AppLocalData.getInstance().corpInfo = AppLocalData.getInstance().corpInfo
                aiMessageAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Fills deliveryInfo from the city's pickup window and from resData's delivery address, then
     * places the order. Nothing happens if the time lookup returns null.
     */
    private fun getConfigTime(city: String) {

        viewModel.getByArea(city).observe(this) {
            it?.let { time ->
                deliveryInfo.pickupTime = time.pickupTime
                deliveryInfo.pickupEndTime = time.pickupEndTime
                // city is a numeric code in text form. Text that does not parse leaves city null.
                deliveryInfo.city = city.toIntOrNull()
                deliveryInfo.latitude = resData?.orderDeliveryAdressInfo?.latitude
                deliveryInfo.longitude = resData?.orderDeliveryAdressInfo?.longitude
                deliveryInfo.province = resData?.orderDeliveryAdressInfo?.province
                resData?.orderDeliveryAdressInfo?.let { item ->
                    val addressItem = Gson().fromJson(item.deliveryAddress, AddressItem::class.java)
                    deliveryInfo.consignee = addressItem?.receiver
                    deliveryInfo.consigneePhone = addressItem?.receiverPhone
                    deliveryInfo.deliveryAddress = addressItem?.detailAddress
                    deliveryInfo.district = addressItem?.district
                }
                // If the cost response has no delivery count, 1 is used.
                deliveryInfo.deliveryCount = resData?.calcCostRsp?.logiCostInfo?.deliveryCount ?: 1
                deliveryInfo.mileage = resData?.calcCostRsp?.logiCostInfo?.mileage

                reqOrder()
            }
        }
    }

    /*   编码
     *        1 汽油
     *        2 柴油
     *        3 润滑油
     *        4 燃料油
     *        5 沥青
     *        6 乙醇汽油
     *   重新编号后按选择器中的油品顺序排列
     */
    private fun getOilModel() {
        // The remapping makes sortedBy/groupBy order match the picker. For example, server code 6
        // (ethanol gasoline) becomes 3, so its models end up in options2Items[2], next to "乙醇汽油".
        // An empty or null response leaves options2Items empty, which disables the picker.
        viewModel.getOilModel().observe(this) {
            if (it != null && it.isNotEmpty()) {
                it.forEach { item ->
                    when (item.oilType) {
                        3 -> item.oilType = 4
                        6 -> item.oilType = 3
                        4 -> item.oilType = 5
                        5 -> item.oilType = 6
                    }
                }
                // Each oil type in picker order adds one model list to options2Items, so
                // options2Items[i] matches options1Items[i]; a type with no models adds an empty
                // list.
                val sortList = it.sortedBy { it.oilType }.groupBy { it.oilType }
                Log.e(TAG, "${it.size}")
                // For k = 1..6, a k that has no models still adds an empty list, which keeps the
                // two picker columns the same length.
                for (k in 1..options1Items.size) {
                    val v = sortList[k].orEmpty()
                    var item: MutableList<String> = mutableListOf()
                    for (i in 0..v.size - 1) {
                        v[i].oilModel?.let {
                            item.add(it)
                        }
                    }
                    options2Items.add(item);
                }
            }

        }
    }

    /**
     * Builds the order from resData and deliveryInfo. The empty orderNo and quotation ids make
     * this a new order that is not tied to a quotation.
     */
    private fun reqOrder() {
        val req = ResourceOrderReq(
            deliveryInfo = deliveryInfo,
            deliveryMethod = resData?.deliveryMethod,
            orderNo = "",
            oilType = resData?.code,
            oilAmount = resData?.quantity,
            couponId = resData?.myCouponResp?.id,
            calcSnapshotId = resData?.calcCostRsp?.calcSnapshotId,
            quotationPlanId = "",
            quotationPriceItemId = "",
            supportTodayArrive = resData?.supportTodayArrive,
            deliveryPrice = NumbersUtils.multiply("${resData?.quantity}", "${resData?.lockinPricePayRatio}").toDouble(),
            lockinOrderId = resData?.lockinOrderId
        )

        // The loading dialog opened here is closed in the success callback, or in requestError on
        // failure.
        initLoadingDialog()
        viewModel.resourceOrder(req).observe(this) {
            hideLoading()
            val confirmReq = ImReqOrderReq()
            // Confirmation links the new order id to the demand id carried in resData. payCost
            // does not wait for that confirmation to return.
            confirmReq.id = resData?.demandIdSelf
            confirmReq.orderId = it
            viewModel.confirmOrder(confirmReq).observe(this) {
            }
            payCost(it)
        }
    }

    private fun payCost(orderId: String?) {
        orderId?.let {
            // The last flag is true only when resData.lockinPrice equals 1.
            val req = PayCostReq(it, false, null, null, false, null, false, "order", resData?.lockinPrice == 1)

            viewModel.getPayCost(req).observe(this, {
                it?.let {
                    // Corporation type 1 goes to the purchase pay routing screen and type 2 goes
                    // to the all-pay screen. Any other type stays on this screen. Both routes read
                    // supportTodayArrive with !!, so a null value throws.
                    when (AppLocalData.getInstance().corpInfo?.corpType) {
                        1 -> {

                            ARouter.getInstance().build("/order/PurchasePayRoutingActivity")
                                .withParcelable("payCostRsp", it)
                                .withString("couponId", resData?.myCouponResp?.id.toString())
                                .withBoolean("isPartPay", false)
                                .withBoolean("isBalance", true)
                                .withInt("supportTodayArrive", resData?.supportTodayArrive!!)
                                .withString("unpayCost", it.shouldReceiveAmount?.toString())
                                .withInt("type", 3)
                                .withString("orderType", "order")
                                .navigation()
                        }

                        2 -> {
                            ARouter.getInstance().build("/order/AllPayActivity")
                                .withParcelable("payCostRsp", it)
                                .withString("couponId", resData?.myCouponResp?.id.toString())
                                .withInt("supportTodayArrive", resData?.supportTodayArrive!!)
                                .withBoolean("isPartPay", false)
                                .withBoolean("isBalance", true)
                                .withString("unpayCost", it.shouldReceiveAmount?.toString())
                                .withInt("type", 3)
                                .withString("orderType", "order")
                                .navigation()
                        }
                    }

                }
            })
        }
    }

    /**
     * Shows nothing until getOilModel has filled options2Items.
     */
    private fun showPickerOil() {
        if (options2Items.isEmpty()) return

        var selectItemUtil = SelectItemUtil()
        selectItemUtil.showPickerOil(this, options1Items, options2Items, object : SelectItemUtil.OnSelectOilClickListener {
            override fun onSelectOilClick(options1: String, optionSub: String) {
                setOilType(options1)
                // numberOilType has just been set from the chosen name, so the adapter gets the
                // name, the model and the numeric code together.
                aiMessageAdapter?.setOilType(options1, optionSub, numberOilType)
            }
        })
    }

    private fun setOilType(oilTypeName: String?) {
        numberOilType = when (oilTypeName) {
            "汽油" -> OilType.GASOLINE_OIL_TYPE
            "柴油" -> OilType.DIESEL_OIL_TYPE
            "润滑油" -> OilType.LUBRICATING_OIL_TYPE
            "燃料油" -> OilType.FUEL_OIL_TYPE
            "沥青" -> OilType.ASPHALT_TYPE
            "乙醇汽油" -> OilType.ETHANOL_YPE
            "全部油品" -> null
            else -> null
        }
    }

    private fun initRefreshView() {
        // The recorder's output path prefix must be set here, before any recording can start.
        AudioPlayer.CURRENT_RECORD_FILE = cacheDir.toString() + "/" + "auto_"
        SmartRefreshThemeUtil.changeThemeStyle()
        // Load-more is off, so only pull-to-refresh calls requestMessageList.
        findViewById<SmartRefreshLayout>(R.id.ai_refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.ai_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestMessageList(pageNo)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    /**
     * isType true opens the oil picker, and false or null opens the city picker.
     */
    private fun createAdapter() {
        aiMessageAdapter = AIMessageAdapter(this, datas)
        aiMessageAdapter!!.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, s: Any, isType: Boolean?) {
                if (isType == true) {
                    showPickerOil()
                } else {

                    showCityPick()
                }
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).setAdapter(aiMessageAdapter)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Reverse layout puts index 0 at the bottom, so prepending to datas shows new messages as
        // the latest ones.
        layoutManager.reverseLayout = true
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The close button ends the screen with no transition animation. Every click is then
        // reported to the analytics helper.
        if (v == findViewById<ImageView>(R.id.iv_close)) {
            finish()
            overridePendingTransition(0, 0)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * City picker results registered under TAG are removed in onDestroy.
     */
    private fun showCityPick() {
        viewModel.showCityPicker(this, TAG, false)

    }

    /**
     * With the microphone allowed, recording starts at once and then the storage flag is checked.
     * Otherwise the system request goes out and the explanatory top dialog is shown alongside it.
     */
    private fun checkRecordPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            startAudioRecord()
            // A missing storage permission does not stop this recording, but recordComplete will
            // not send it.
            checkFilePermission()
        } else {
            EasyPermissions.requestPermissions(
                this, "应用程序需要访问你的录音权限", Constant.RECORD_CODE,
                Manifest.permission.RECORD_AUDIO
            )
            // An existing dialog is reused without new text, so it keeps the wording of the
            // request that created it.
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog?.showDialog("云供油申请访问麦克风权限", "以便您能在线语音沟通，拒绝或取消授权不影响使用其他服务")
            }
            topDialog?.show()
        }
    }

    /**
     * Sets checkFileSuccess when read-storage is held. Otherwise it requests the permission and
     * shows the media explanation in the top dialog.
     */
    private fun checkFilePermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.e(TAG, "读取文件获取成功11")
            checkFileSuccess = true
        } else {
            EasyPermissions.requestPermissions(
                this, "该应用需要读取您的文件，以便您更好的保存录音文件", Constant.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (topDialog == null) {
                topDialog = TopDialog(this@AIMessageActivity)
                topDialog?.showDialog("云供油申请访问媒体权限", "以便您更好的保存录音文件，拒绝或取消授权不影响使用其他服务")
            }
            topDialog?.show()
            Log.e(TAG, "读取文件获取失败22")
        }
    }

    private fun startAudioRecord() {
        findViewById<ImageView>(R.id.iv_send_btn).setImageResource(R.drawable.anim_play_voice_record_btn)
        // The drawable set from the animation resource is cast to AnimationDrawable so the
        // recording frames can be started here and stopped in recordComplete.
        animationDrawable = findViewById<ImageView>(R.id.iv_send_btn)?.drawable as AnimationDrawable
        findViewById<TextView>(R.id.tv_down_text).text = "松开发送"
        animationDrawable?.start()
        AudioPlayer.getInstance().startRecord(this)
    }

    /**
     * Passes results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (Constant.RECORD_CODE == requestCode) {
            // After the microphone is granted, recording starts only if storage was already
            // granted.
            if (checkFileSuccess) {
                startAudioRecord()
            }
        }
        topDialog?.let {
            it.dismiss()
            topDialog = null
        }

    }

    /**
     * A permanent denial shows the settings dialog, with type 1 for the microphone and 2 for
     * media. A plain denial asks again right away. The top dialog is closed in both cases.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (Constant.RECORD_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                showPermissionDialog(1)
            } else {
                checkRecordPermission()
            }
        } else if (Constant.READ_EXTERNAL_STORAGE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                showPermissionDialog(2)
            } else {
                checkFilePermission()
            }
        }
        topDialog?.let {
            it.dismiss()
            topDialog = null
        }

    }

    /**
     * The dialog is built on the first call and shown again on later calls. Its positive button
     * opens the system app-details settings page.
     */
    private fun showPermissionDialog(type: Int) {
        if (null == mPermissionDialog) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的${if (type == 1) "录音权限，以便您可以发送语音" else "媒体权限，以便您更好的保存录音文件"}")
                .setPositiveButton("去设置") { dialog, which ->
                    mPermissionDialog?.dismiss()
                    val packageURI = Uri.parse("package:com.privora.supply")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivityForResult(intent, 108)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)

                }.setNegativeButton("取消") { dialog, which ->
                    mPermissionDialog?.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }.setCancelable(false).create()
        }
        mPermissionDialog?.show()
    }


    override fun isGoneTitleBar(): Boolean {
        return true
    }

    /**
     * The button image reset is posted to the button because the callback may not arrive on the UI
     * thread. Clips shorter than 1000 ms, or with no path, are dropped with a toast.
     */
    override fun recordComplete(duration: Long, path: String?) {
        findViewById<ImageView>(R.id.iv_send_btn).post {
            animationDrawable?.stop()
            findViewById<ImageView>(R.id.iv_send_btn).setImageResource(R.drawable.icon_default_send_btn)
        }
        findViewById<TextView>(R.id.tv_down_text).text = "按住说话"
        if (null == path || duration < 1000L) {
            toast("说话时间太短")
            return
        }
        // Without storage permission the clip is silently discarded.
        if (!checkFileSuccess) {
            return
        }
        val message = Message()
        val randomUUID = UUID.randomUUID().toString()
        // A UUID with its hyphens removed gives a 32-character local id. The upload response and
        // later replies match on this id.
        message.messageId = randomUUID.replace("-", "")
        Log.e("jiazaizhongaaa", "随机：" + message.messageId)
        message.voiceText = "稍等片刻，正在识别采购诉求..."
        message.dataPathSelf = AudioPlayer.getInstance().recordAudioPath
        message.messageType = "VOICE"
        message.voiceDuration = duration
        // The placeholder message is shown before the upload finishes, and its text is replaced
        // when the recognised reply arrives.
        datas.add(0, message)
        aiMessageAdapter?.notifyDataSetChanged()

        findViewById<RecyclerView>(R.id.recycler_view)?.post {
            findViewById<RecyclerView>(R.id.recycler_view)!!.scrollToPosition(0)
        }

        Log.e("jiazaizhongaaa", "observe前:" + message.messageId)
        Log.v("jiazaizhongaa", "开始")
        // Once uploaded, the message with the matching id gets the file URL and is sent over the
        // socket.
        viewModel.uplaodCommonFile(message.messageId!!, File(path)).observe(this) { respon ->
            for (item in datas) {
                if (item.messageId == respon.messageId) {
                    item.voice = respon.url
                    SocketManager.getInstance()?.sendData(item)
                }
            }
        }
    }

    /**
     * A failed history load closes the refresh indicator as failed. Every other error, including
     * id 88, only shows its message.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoadingDialog()
        if (baseException?.id == HttpRequestID.PAGE_MSG_LIST) {
            toast(baseException.e.message)
            findViewById<SmartRefreshLayout>(R.id.ai_refresh_layout)?.finishRefresh(false)
        } else {
            if (baseException?.id == 88) {
                toast(baseException.e.message.toString())
            }else{
                toast(baseException?.e?.message.toString())
            }
        }
    }

    /**
     * Removes the CityData listeners and requests registered under this screen's TAG.
     */
    override fun onDestroy() {
        super.onDestroy()
        CityData.getInstance().removeAddressListener(TAG)
        CityData.getInstance().removeRequestByPageId(TAG)
    }

    override fun providerVMClass(): Class<AIMessageModel>? {
        return AIMessageModel::class.java
    }

    /**
     * Builds province + city + district names into one string. It also fills the three numeric
     * ids, using 0 for a missing or non-numeric id, and then hands addressItem to the adapter.
     */
    private fun getAreName(areId: String) {

        viewModel.getAreName(areId, TAG).observe(this, {
            // A missing part is appended as the text "null", because StringBuilder.append receives
            // a nullable value.
            StringBuilder().append(it["province"]?.name).append(it["cityName"]?.name)
                .append(it["areName"]?.name).toString().let { cityAreName ->
                    provincialCityAreas = cityAreName
                    addressItem?.city = provincialCityAreas
                    addressItem?.provinceId = (it["province"]?.id)?.toIntOrNull() ?: 0
                    addressItem?.cityCode = (it["cityName"]?.id)?.toIntOrNull() ?: 0
                    addressItem?.district = (it["areName"]?.id)?.toIntOrNull() ?: 0
                    // The !! throws if addressItem is null when the lookup returns.
                    aiMessageAdapter?.addAddress(addressItem!!)

                }


        })
    }

    /**
     * 获取市
     */
    private fun getCityName(cityId: String) {
        // Like getAreName but with province and city only. The district already set on addressItem
        // is left as it is.
        viewModel.getCityName(cityId, TAG).observe(this, {
            provincialCityAreas = it["province"]?.name + it["cityName"]?.name
            addressItem?.city = provincialCityAreas
            addressItem?.provinceId = (it["province"]?.id)?.toIntOrNull() ?: 0
            addressItem?.cityCode = (it["cityName"]?.id)?.toIntOrNull() ?: 0
            aiMessageAdapter?.addAddress(addressItem!!)
        })
    }

    /**
     * Returns false without calling the superclass, so this screen handles no key presses.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }
}
