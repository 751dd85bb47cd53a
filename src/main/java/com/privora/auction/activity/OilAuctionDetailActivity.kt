/*
 * Shows one oil auction lot and lets the user bid on it, open its bid records, visit the seller's
 * store, reach customer service, read the deposit notice or share the lot. initData takes the lot
 * from the launching intent and calls getLotDetailData, which fetches the lot by lot code and then
 * runs displayUI, getConfigByGuide and getLotListData in that order. The shared orderLotList field
 * carries the lot through all of these: each detail response replaces it, the config result writes
 * its duration, and the bid dialog and share record read it. A bid-completed event on the
 * "refresh_offer_num" bus shows a success dialog and reloads the detail.
 */
package com.privora.auction.activity

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.auction.R
import com.privora.auction.adapter.AuctionRecordAdapter
import com.privora.auction.dialog.BidPriceDialog
import com.privora.auction.dialog.MarginFreeDialog
import com.privora.auction.dialog.SuccBiddingDialog
import com.privora.auction.viewmodel.AuctionModel
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.dialog.ShareDialog
import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.BaseException
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderLotList
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.convertDateFormatMDMS
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.stringToDateByRemoveSeconds
import com.privora.base.widget.stringToDateTime
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this route path, so other modules can open the screen by path as
 * well as by class.
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
@Route(path = "/auction/OilAuctionDetailActivity")
class OilAuctionDetailActivity : BaseViewModelActivity<AuctionModel>() {

    /**
     * The lot currently shown. It starts as the intent extra and is replaced by every detail
     * response and every bid-completed event. Every request reads lotCode from it, and the config
     * observer writes duration into it.
     */
    private var orderLotList: OrderLotList? = null

    /**
     * Created in initView. The record-list observer calls it, so initView must run before any
     * record result arrives, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var auctionRecordAdapter: AuctionRecordAdapter
    /**
     * A fresh instance is assigned on every call to offerDialog.
     */
    private var bidPriceDialog: BidPriceDialog? = null
    /**
     * Built on the first share tap and then reused, because the share popup is not destroyed on
     * dismiss.
     */
    private var shareDialog: ShareDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_auction_detail_layout
    }

    override fun initData() {
        // Null when the extra is missing. In that case the first detail request is sent with a
        // null lot code.
        orderLotList = intent.getParcelableExtra<OrderLotList>("orderLot")
        //竞价完成回调
        LiveEventBus.get("refresh_offer_num", OrderLotList::class.java).observe(this) { lotInfo ->
            lotInfo?.let {
                // The success dialog opens first. The event's lot then replaces the current one
                // and the detail is reloaded, so the price and bid count show the new bid.
                successDialog()
                orderLotList = it
                getLotDetailData()
            }
        }
        // First load. Later reloads come only from the bid-completed event above.
        getLotDetailData()
    }

    private fun successDialog() {
        // The first callback opens the auction zone and the second opens the user's own auctions.
        // Both then close this screen.
        SuccBiddingDialog(
            this,
            { bidderListAction() },
            { offerRecordAction() }
        ).show()
    }

    private fun offerRecordAction() {
        startWithParam(MyAuctionActivity::class.java, this) {
            putExtra("isBack", true)
        }
        // Finishing here keeps this detail page off the back stack under the opened list.
        finish()
    }

    private fun bidderListAction() {
        startWithParam(AuctionZoneActivity::class.java, this) {
            putExtra("isBack", true)
        }
        finish()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun displayUI(lot: OrderLotList) {
        //加载品牌图片
        val brandUrl = lot.brandUrl.let { url ->
            if (url.isNullOrBlank()) null else url
        }
        // A null or blank brandUrl counts as missing and shows the default background instead of a
        // Glide load.
        if (brandUrl != null) {
            GlideUtil().loadImage(this, brandUrl, findViewById(R.id.oilBrandIV))
        } else {
            findViewById<ImageView>(R.id.oilBrandIV).setBackgroundResource(R.drawable.defalut_oil_bg)
        }
        // curMaxPrice is shown only when its string form is not exactly "0". Otherwise the
        // starting price is used. For example, curMaxPrice 0 with bidingMinPrice 5600 displays the
        // rounded 5600.
        if (StringUtil.getString(lot.curMaxPrice.toString()) != "0") {
            findViewById<TextView>(R.id.tvCurrentPriceTv).text = NumbersUtils.getRound2(
                StringUtil.getString(lot.curMaxPrice.toString())
            )
        } else {
            findViewById<TextView>(R.id.tvCurrentPriceTv).text = NumbersUtils.getRound2(
                StringUtil.getString(lot.bidingMinPrice.toString())
            )
        }
        // The oil type label goes before the model. It is left empty when oilType is null.
        findViewById<TextView>(R.id.modelTV).text =
            (lot.oilType?.let { type -> getOilType(type) } ?: "") + StringUtil.getStringNotNull(lot.oilModel)
        // brandName is an integer code from 1 to 4 mapped to brand string resources. Any other
        // value leaves the text as it was.
        when (lot.brandName) {
            1 -> {
                findViewById<TextView>(R.id.oilBrandTV).text = getString(R.string.oilBrand_zsy)
            }
            2 -> {
                findViewById<TextView>(R.id.oilBrandTV).text = getString(R.string.oilBrand_zsh)
            }
            3 -> {
                findViewById<TextView>(R.id.oilBrandTV).text = getString(R.string.oilBrand_zhy)
            }
            4 -> {
                findViewById<TextView>(R.id.oilBrandTV).text = getString(R.string.oilBrand_zhjt)
            }
        }
        // The status string drives the button text and background, the status icon and the date
        // panel. A status other than these three leaves all of them unchanged.
        when (lot.bidingStatus) {
            "ongoing" -> {
                // The ongoing button uses 17sp. The other two states use 15sp because they show a
                // longer date text.
                findViewById<TextView>(R.id.purchaseNow).setTextSize(17f)
                findViewById<TextView>(R.id.purchaseNow).text = "立即出价"
                findViewById<ImageView?>(R.id.ivLotState).setImageDrawable(
                    ResourceUtil.getDrawable(this@OilAuctionDetailActivity, R.drawable.icon_lot_ongoing)
                )
                findViewById<TextView>(R.id.purchaseNow).setBackgroundResource(R.drawable.share_inquiry_btn)
                findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
                // In this state the date panel shows the end time, labelled as the end.
                findViewById<TextView>(R.id.countdown).text = "结束"
                findViewById<TextView>(R.id.countdown).setTextColor(
                    ResourceUtil.getColor(
                        this@OilAuctionDetailActivity,
                        R.color.color_4A4A4A
                    )
                )
                //竞拍倒计时
                lot.endTime?.let { endTime ->
                    getTime(convertDateFormatMDMS(endTime))
                }
            }
            "waitStart" -> {
                findViewById<TextView>(R.id.purchaseNow).setTextSize(15f)
                findViewById<ImageView?>(R.id.ivLotState).setImageDrawable(
                    ResourceUtil.getDrawable(
                        this@OilAuctionDetailActivity,
                        R.drawable.icon_lot_waitstart
                    )
                )
                // Before the lot starts, the button shows the start time instead of a bid label.
                findViewById<TextView>(R.id.purchaseNow).text = "开始时间：" + stringToDateByRemoveSeconds(lot.startTime)
                findViewById<TextView>(R.id.purchaseNow).setBackgroundResource(R.drawable.lot_offer_babdbf_btn)
                findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
                findViewById<TextView>(R.id.countdown).text = "开始"
                findViewById<TextView>(R.id.countdown).setTextColor(
                    ResourceUtil.getColor(
                        this@OilAuctionDetailActivity,
                        R.color.color_FF8C29
                    )
                )
                // The date panel is filled only when startTime is present. Otherwise it keeps its
                // previous values.
                lot.startTime?.let { startTime ->
                    getTime(convertDateFormatMDMS(startTime))
                }
            }
            "finished" -> {
                findViewById<TextView>(R.id.purchaseNow).setTextSize(15f)
                findViewById<ImageView?>(R.id.ivLotState).setImageDrawable(
                    ResourceUtil.getDrawable(
                        this@OilAuctionDetailActivity,
                        R.drawable.icon_lot_finished
                    )
                )
                // Finished lots hide the date panel entirely and show the end time on the button
                // instead.
                findViewById<LinearLayout>(R.id.container).visibility = View.GONE
                findViewById<TextView>(R.id.purchaseNow).setTextColor(
                    ResourceUtil.getColor(
                        this@OilAuctionDetailActivity,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.purchaseNow).text = "结束时间：" + stringToDateByRemoveSeconds(lot.endTime)
                findViewById<TextView>(R.id.purchaseNow).setBackgroundResource(R.drawable.lot_offer_efb87e_btn)
            }
        }
        // The deposit field always shows a formatted zero, whatever the lot holds.
        findViewById<TextView>(R.id.tv_guaranteedPrice).text = "¥" + NumbersUtils.getRound2(
            StringUtil.getString("0")
        )
        findViewById<TextView>(R.id.tv_start_lot_price).text = "¥" + NumbersUtils.getRound2(
            StringUtil.getString(lot.bidingMinPrice.toString())
        )
        // A null quantity shows "0" with the unit. Otherwise the rounded quantity is followed by
        // the unit label from getUnitType.
        if (lot.bidingQuantity != null) {
            findViewById<TextView>(R.id.tv_auction_lot_quantity).text = NumbersUtils.getRound2(
                StringUtil.getString(lot.bidingQuantity.toString())
            ) + getUnitType(lot.unit)
        } else {
            findViewById<TextView>(R.id.tv_auction_lot_quantity).text = "0" + getUnitType(lot.unit)
        }
        // A null markup shows the literal "¥ 0" with a space. It does not go through getRound2.
        if (lot.upPrice != null) {
            findViewById<MultiTextView>(R.id.tv_markup_margin_price).text = "¥" + NumbersUtils.getRound2(
                StringUtil.getString(lot.upPrice.toString())
            )
        } else {
            findViewById<MultiTextView>(R.id.tv_markup_margin_price).text = "¥ 0"
        }
        findViewById<TextView>(R.id.tv_start_lot_quantity).text = NumbersUtils.getRound2(
            StringUtil.getString(lot.bidingMinQuantity.toString())
        ) + getUnitType(lot.unit)
        // cityName is assigned as is. The fields below go through getStringNotNull first.
        findViewById<MultiTextView>(R.id.tv_sales_area).text = lot.cityName
        findViewById<MultiTextView>(R.id.tv_oil_name).text = StringUtil.getStringNotNull(lot.oilDepotName)
        findViewById<MultiTextView>(R.id.tv_oil_address).text = StringUtil.getStringNotNull(lot.oilDepotAddress)
        findViewById<MultiTextView>(R.id.tv_start_time).text = StringUtil.getStringNotNull(lot.startTime)
        findViewById<MultiTextView>(R.id.tv_end_time).text = StringUtil.getStringNotNull(lot.endTime)
        findViewById<MultiTextView>(R.id.tv_sold_by).text = StringUtil.getStringNotNull(lot.sellerName)
        findViewById<MultiTextView>(R.id.tv_delivery_method).text = "支持买家自提或平台配送"
    }

    //拍品倒计时
    private fun getTime(formattedTime: String) {
        // Expects at least four dash-separated parts, used as month, day, hour and minute. For
        // example, "05-12-14-30" fills 05, 12, 14 and 30. Fewer parts throw
        // IndexOutOfBoundsException.
        val time = formattedTime.split("-")
        findViewById<TextView>(R.id.tv_moon).text = time[0]//月
        findViewById<TextView>(R.id.tv_day).text = time[1]//日
        findViewById<TextView>(R.id.tv_time).text = time[2]//时
        findViewById<TextView>(R.id.tv_minute).text = time[3]//分
    }

    //获取竞拍下单时限配置
    @SuppressLint("SetTextI18n")
    private fun getConfigByGuide() {
        // Looks up the config key for the order time limit and stores any non-null value as
        // duration on the current lot. offerDialog later passes that lot to the bid dialog.
        viewModel.getConfigByGuide("hours_biding_order_limit").observe(this@OilAuctionDetailActivity) { value ->
            value?.let {
                orderLotList?.duration = it
            }
        }
    }

    private fun getLotDetailData() {
        // A null result is ignored, so the screen keeps its last content. Each result replaces
        // orderLotList before the UI and the follow-up requests use it.
        viewModel.bidingDetail(orderLotList?.lotCode).observe(this@OilAuctionDetailActivity) { result ->
            result?.let {
                orderLotList = it
                // When bidingCount is null the label is hidden rather than showing an empty count.
                if (it.bidingCount != null) {
                    findViewById<TextView>(R.id.bidCount).text = "出价" + it.bidingCount + "次"
                } else {
                    findViewById<TextView>(R.id.bidCount).visibility = View.GONE
                }
                displayUI(it)
                // Runs after displayUI, so the duration is written into the lot that was just
                // assigned.
                getConfigByGuide()
                getLotListData()
            }
        }
    }


    /**
     * Nothing here changes page, so the request always asks for the first page.
     */
    private var page = 1
    /**
     * One request object is reused across reloads. Each call overwrites its fields.
     */
    private var param = AuctionRecordListReq()
    private fun getLotListData() {
        param.pageNo = page
        // Three matches the number of rows the list shows.
        param.pageSize = 3
        param.lotCode = orderLotList?.lotCode
        viewModel.auctionRecordList(param).observe(this@OilAuctionDetailActivity) { result ->
            result?.records?.takeIf { it.isNotEmpty() }.apply {
                if (this != null) {
                    findViewById<RecyclerView>(R.id.rv_auction_record).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.no_data_view).visibility = View.GONE
                    // Sorts the response list in place, newest first. The comparator returns 1
                    // when item1 was created before item2, so a 10:00 record ends up after an
                    // 11:00 one.
                    Collections.sort(this) { item1, item2 ->
                        if (stringToDateTime(item1.createTime).before(stringToDateTime(item2.createTime))) 1 else -1
                    }
                    // Only the first three records are kept. subList returns a view over the
                    // sorted list.
                    if (this.size >= 3) {
                        auctionRecordAdapter.setList(this.subList(0, 3))
                    } else {
                        auctionRecordAdapter.setList(this)
                    }
                    auctionRecordAdapter.setType(true)
                } else {
                    findViewById<RecyclerView>(R.id.rv_auction_record).visibility = View.GONE
                    findViewById<TextView>(R.id.no_data_view).visibility = View.VISIBLE
                }
            }


        }
    }


    private fun offerDialog() {
        // A new dialog instance is made on each tap, as the previous one is destroyed on dismiss.
        // The lot is handed to it after it is shown, so it always gets the current orderLotList.
        if (bidPriceDialog != null) {
            bidPriceDialog = BidPriceDialog(this)
            XPopup.Builder(this)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(bidPriceDialog)
                .show()
        } else {
            bidPriceDialog = BidPriceDialog(this)
            XPopup.Builder(this)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(bidPriceDialog)
                .show()
        }
        bidPriceDialog?.setData(orderLotList)
    }

    override fun initView() {
        buildTitleBar().setTitleBar("油品竞拍")
        // These five views send their clicks to this activity. notFastClick matches against the
        // same views.
        findViewById<TextView>(R.id.rv_auction_record_title).setOnClickListener(this)
        findViewById<TextView>(R.id.purchaseNow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_company).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guaranteedPrice).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_online_service).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_auction_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_auction_record).addItemDecoration(RecyclerSpace(0))
        auctionRecordAdapter = AuctionRecordAdapter()
        // Record rows have an empty click handler, so tapping a row does nothing.
        auctionRecordAdapter.setOnItemClickListener { _, _, _ ->
        }
        findViewById<RecyclerView>(R.id.rv_auction_record).adapter = auctionRecordAdapter
        findViewById<TextView>(R.id.tv_lot_flow_title2).visibility = View.GONE

        // The title-bar back arrow and the hardware back key both go to backEvent.
        buildTitleBar().ivBack.setOnClickListener {
            backEvent()
        }
        //分享
        buildTitleBar().setRightIcon(com.privora.base.R.drawable.icon_share_right)
        // Each share tap rebuilds the share record from the lot as it is now, so a reload before
        // sharing is reflected in the links.
        buildTitleBar().setRightIconOnClickListener {
            if (shareDialog != null) {
                XPopup.Builder(this)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(shareDialog)
                    .show()
            } else {
                shareDialog = ShareDialog(this)
                XPopup.Builder(this)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(shareDialog)
                    .show()
            }
            shareDialog?.apply {
                // Both setters get the same top container view, which holds the lot summary.
                setDataView(this@OilAuctionDetailActivity.findViewById<ConstraintLayout>(R.id.ll_top_container))
            }
            shareDialog?.apply {
                setCircleView3(this@OilAuctionDetailActivity.findViewById<ConstraintLayout>(R.id.ll_top_container))
            }
            val shareRecord = OilShopRecord()
            shareRecord.shareTitle = "【低价竞拍】"
            shareRecord.oilBrand = orderLotList?.brandName
            shareRecord.name = orderLotList?.resourceName
            // The two share links carry the lot id together with its lot code, under parameter
            // names "code" and "lotCode" respectively.
            shareRecord.shareUrl = "minePages/activity/ghsupply?type=BIDDING_DETAIL&id=" + orderLotList?.id + "&code=" + orderLotList?.lotCode
            shareRecord.shareUrlIndex = "oilMallPages/biddingActivity/biddingDetail?id=" + StringUtil.getStringNotNull(orderLotList?.id.toString()) + "&lotCode=" + orderLotList?.lotCode
            shareDialog?.setOilShopRecord(shareRecord)
        }


    }

    /**
     * The back key is consumed and routed to backEvent. Every other key goes to the default
     * handling.
     */
    override fun onKeyDown(kCode: Int, kEvent: KeyEvent?): Boolean {
        if (kCode == KeyEvent.KEYCODE_BACK) {
            backEvent()
            return true
        }
        return super.onKeyDown(kCode, kEvent)
    }

    private fun backEvent() {
        finish()
    }

    override fun startHttp() {

    }


    override fun requestError(it: BaseException?) {
        super.requestError(it)
        // Shows the wrapped exception's message as a toast after the base handling has run.
        it?.apply {
            toast(it.e.message.toString())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // Each branch compares the clicked view with a freshly looked-up view. Views not listed
        // here are ignored.
        when (v) {
            findViewById<TextView>(R.id.rv_auction_record_title) -> {
                // Opens the full record list for this lot code, then logs the click.
                startWithParam(AuctionRecordActivity::class.java, this@OilAuctionDetailActivity) {
                    putExtra("lotCode", orderLotList?.lotCode)
                }
                AppUtils.saveUserActionLog(
                    0, "click",
                    "auction_shop_details_records", "示例平台APP-竞拍专区-商品详情_" + orderLotList?.lotCode + "-竞拍记录",
                    "油品详情", "竞拍专区"
                )
            }
            findViewById<TextView>(R.id.purchaseNow) -> {
                // The click is tracked before the lot and login checks, so it is recorded even
                // when no bid follows. A JSON failure is only printed.
                try {
                    val behaviorObj = JSONObject()
                    //button元素的ID：element_id
                    behaviorObj.put("element_id", "bidding_detail_price")
                    SensorsDataAPI.sharedInstance().track("AppClick", behaviorObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Nothing happens when no lot has loaded yet.
                orderLotList?.let {
                    if (!LoginUtils.isLogin()) {
                        AuthLoginSdk.getInstance().login()
                        // This return leaves notFastClick itself, because let is inline. The
                        // status is not checked until the user is logged in.
                        return
                    }
                    // Only an ongoing lot opens the bid dialog. Upcoming and finished lots show a
                    // notice instead.
                    when (it.bidingStatus) {
                        "ongoing" -> {
                            offerDialog()
                        }
                        "waitStart" -> {
                            toast("拍品即将发布，敬请期待")
                        }
                        "finished" -> {
                            toast("竞拍已结束，请关注其他拍品")
                        }
                    }
                }
            }
            findViewById<TextView>(R.id.tv_company) -> {
                orderLotList?.let {
                    // Opens the seller's store by ARouter path, passing the seller id and name. It
                    // does nothing when no lot is loaded, although the tracking below still runs.
                    ARouter.getInstance().build("/user/StoreActivity")
                        .withString("sellerID", orderLotList?.sellerId)
                        .withString("sellerName", orderLotList?.sellerName)
                        .navigation()
                }
                try {
                    val behaviorObj = JSONObject()
                    //button元素的ID：element_id
                    behaviorObj.put("element_id", "auction_shop_details")
                    behaviorObj.put("ext_arguments", orderLotList?.lotCode)
                    SensorsDataAPI.sharedInstance().track("AppClick", behaviorObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            findViewById<TextView>(R.id.iv_online_service) -> {
                startWithParam(BaseWebViewActivity::class.java, this@OilAuctionDetailActivity) {
                    // The service page URL is the locally stored H5 base URL followed by the
                    // service-center path.
                    putExtra("url", AppLocalData.getInstance().h5Url + "minePages/serviceCenter/serviceCenter?fromType=app")
                    putExtra("title", "客服中心")
                }
                AppUtils.saveUserActionLog(
                    0, "click",
                    "auction_shop_details_customer_service", "示例平台APP-竞拍专区-商品详情_" + orderLotList?.lotCode + "-联系客服",
                    "油品详情", "竞拍专区"
                )
            }
            findViewById<TextView>(R.id.tv_guaranteedPrice) -> {
                // Opens the deposit explanation dialog and logs the click.
                MarginFreeDialog(this).show()
                AppUtils.saveUserActionLog(
                    0, "click",
                    "auction_shop_details_deposit_desc", "示例平台APP-竞拍专区-商品详情_" + orderLotList?.lotCode + "-保证金说明",
                    "油品详情", "竞拍专区"
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Supplies AuctionModel as the view model class for this screen. Every viewModel call here
     * uses it.
     */
    override fun providerVMClass(): Class<AuctionModel> {
        return AuctionModel::class.java
    }
}
