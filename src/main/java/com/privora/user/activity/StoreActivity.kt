/*
 * Shows one seller's store as two tabs, a two-column grid of oil products and a vertical list of
 * auction lots, with a horizontal strip of licence images above them. A product refresh or
 * load-more usually only adjusts paging and starts location. The observer registered in
 * initLocation then sends the product query whenever a fix arrives on the "gd_location_key" event
 * bus channel. Lots are requested directly. Each list keeps its own page counter and refresh flag
 * (page/isRefresh for products, page_/isRefresh_ for lots), read when the response arrives to
 * choose between replacing and appending. requestError finishes both lists' spinners and steps
 * back a failed load-more page, and a remote config value decides whether the auction entry is
 * visible.
 */
package com.privora.user.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.adapter.AuctionZoneAdapter
import com.privora.base.adapter.OilPromotionAdapter
import com.privora.base.http.AuctionResListReq
import com.privora.base.http.BaseException
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderLotList
import com.privora.base.http.SellerQualificationDTO
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.user.R
import com.privora.user.adapter.CreditAdapter
import com.privora.user.viewmodel.ShopViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.android.synthetic.main.activity_store_layout.*
import org.json.JSONException
import org.json.JSONObject
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/StoreActivity")
class StoreActivity : BaseViewModelActivity<ShopViewModel>() {
    /**
     * Page number for the product grid; starts at 1, is raised by load-more and is reset to 1 on
     * refresh or when the shop tab is tapped.
     */
    private var page = 1
    /**
     * Page number for the auction lot list, kept apart from page so the two lists page
     * independently.
     */
    private var page_ = 1
    lateinit var shopAdapter: OilPromotionAdapter
    lateinit var adapter: AuctionZoneAdapter
    lateinit var creditAdapter: CreditAdapter
    lateinit var creditRV: RecyclerView
    lateinit var shopRV: RecyclerView
    /**
     * Last non-null value of the show_biding_entrance config, where "1" means the auction icon and
     * lot section are shown.
     */
    private var hideStatus: String? = null
    /**
     * True when the next product response should replace the grid, false when it should be
     * appended after a load-more.
     */
    private var isRefresh = true
    private var isRefresh_ = true
    /**
     * Processed licence image URLs in the same order as the credit adapter's items, so a tapped
     * position indexes the same picture in the viewer.
     */
    var creditList: ArrayList<String> = ArrayList()
    private var sellerID = ""
    private var sellerName = ""
    /**
     * Coordinates as strings, empty until a fix arrives and set back to empty when a fix has no
     * city.
     */
    private var latitude = ""
    private var longitude = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_store_layout
    }

    override fun providerVMClass(): Class<ShopViewModel>? {
        return ShopViewModel::class.java
    }

    /**
     * Wires pull-to-refresh and load-more on both lists. The product handlers only set paging and
     * start location, and the product query itself is sent from the location observer.
     */
    override fun initData() {
        refresh_shop.setOnRefreshListener {
            page = 1
            isRefresh = true
            LocationSDKManager.getInstance(this).startLocation()
        }
        refresh_shop.setOnLoadMoreListener {
            page++
            isRefresh = false
            LocationSDKManager.getInstance(this).startLocation()
        }
        refresh_layout?.setOnRefreshListener {
            page_ = 1
            isRefresh_ = true
            oilShopLotList()
            // Starting location here also reloads the shop list from its first page.
            page = 1
            isRefresh = true
            LocationSDKManager.getInstance(this).startLocation()
        }
        refresh_layout!!.setOnLoadMoreListener {
            page_++
            isRefresh_ = false
            oilShopLotList()
            // The product grid is reset here too, so each lot load-more also replaces the products
            // with their first page once location answers.
            page = 1
            isRefresh = true
            LocationSDKManager.getInstance(this).startLocation()
        }
    }

    /**
     * Reads sellerName and sellerID from the intent, builds the three lists and their click
     * handlers, then fetches the seller's licences and the auction-entry config. Views given this
     * as click listener are handled in notFastClick.
     */
    override fun initView() {
        sellerName = StringUtil.getStringNotNull(intent.getStringExtra("sellerName"))
        buildTitleBar().setTitleBar(sellerName)
        creditRV = findViewById(R.id.credit_RV)
        creditRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<ImageView>(R.id.tv_tip_d).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shop_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_image).setOnClickListener(this)
        creditAdapter = CreditAdapter()
        creditRV.adapter = creditAdapter
        // Opens the picture viewer with every licence URL and the tapped index; pos matches
        // creditList because both are filled in the same loop.
        creditAdapter.setOnItemClickListener { _, _, pos ->
            ARouter.getInstance().build("/home/ShowPictureAct")
                .withStringArrayList("datas", creditList)
                .withInt("pos", pos)
                .navigation()
        }
        shopRV = findViewById(R.id.shop_RV)
        shopRV.layoutManager = GridLayoutManager(this, 2)
        shopRV.addItemDecoration(RecyclerSpace(2))
        shopAdapter = OilPromotionAdapter()
        shopRV.adapter = shopAdapter
        // Opens the order page for the tapped product's code, then records an AppClick event
        // carrying that code; a JSON failure is only printed and does not undo the navigation.
        shopAdapter.setOnItemClickListener { adapter, view, position ->
            val data = (adapter.data[position]) as OilShopRecord
            ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", data.code).navigation()
            try {
                val properties = JSONObject()
                properties.put("element_id", "merchant_store_hot_oil_shop_code")
                properties.put("ext_arguments", data.code)
                SensorsDataAPI.sharedInstance().track("AppClick", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        lot_RV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        lot_RV.addItemDecoration(RecyclerSpace(0))
        adapter = AuctionZoneAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val orderLot = adapter.data[position] as OrderLotList
            ARouter.getInstance().build("/auction/OilAuctionDetailActivity").withParcelable("orderLot", orderLot).navigation()
            // Maps the lot's bidding status to a suffix for the tracked element id, e.g.
            // "finished" gives "shop_bidding_btnend"; any other status leaves the bare prefix.
            val element = when (orderLot.bidingStatus) {
                "ongoing" -> "ongoing"
                "finished" -> "end"
                "waitStart" -> "willStart"
                else -> ""
            }
            try {
                val properties = JSONObject()
                properties.put("element_id", "shop_bidding_btn$element")
                // The resource code is sent when present, otherwise the lot code.
                properties.put("ext_arguments", orderLot.resourceCode ?: orderLot.lotCode)
                SensorsDataAPI.sharedInstance().track("AppClick", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        lot_RV.adapter = adapter
        // Appending "" turns the nullable extra into a String before the emptiness check.
        sellerID = intent.getStringExtra("sellerID") + ""
        if (!Utils().isEmpty(sellerID)) {
            getSellerDetail(sellerID)
        }
        getConfigByKey()

    }

    /**
     * Only the value "1" shows the auction icon and lot section, any other non-null value hides
     * both, and a null result leaves them as they are.
     */
    private fun getConfigByKey() {
        getViewModel().getConfigByKey("show_biding_entrance").observe(this, { result ->
            run {
                if (result != null) {
                    hideStatus = result
                    if (result == "1") {
                        iv_image.setVisibility(View.VISIBLE)
                        ll_lot.setVisibility(View.VISIBLE)
                    } else {
                        iv_image.setVisibility(View.GONE)
                        ll_lot.setVisibility(View.GONE)
                    }
                }

            }
        })
    }

    /**
     * Registers the location observer before starting location, so the first fix triggers the
     * first product load; the lot list is requested at once inside initLocation.
     */
    override fun startHttp() {
        initLocation()
        LocationSDKManager.getInstance(this).startLocation()
    }

    /**
     * Keeps only business-licence and certificate-licence entries, rewrites each path to the
     * processed image URL and hands them to the credit strip. creditList is cleared first, so a
     * repeated result does not duplicate images.
     */
    private fun getSellerDetail(sellerID: String) {
        getViewModel().sellerDetail(sellerID).observe(this, { result ->
            run {
                if (result != null) {
                    val sellerQualificationDTOList = ArrayList<SellerQualificationDTO>()
                    creditList.clear()
                    val qualificationDTOList = result.qualificationDTOList
                    if (null != qualificationDTOList) {
                        for (j in qualificationDTOList.indices) {
                            if (qualificationDTOList[j].remark == "businessLicense" ||
                                qualificationDTOList[j].remark == "certificateLicense"
                            ) {
                                // Resized, watermarked image URL for the licence preview
                                val path =
                                    qualificationDTOList[j].path + "?x-oss-process=image/resize,w_300,h_300/watermark,type_d3F5LXplbmhlaQ,size_20,text_5LuF6ZmQ5LqR5L6b5rK55bmz5Y-w5L2_55So,color_FFFFFF,shadow_50,t_100,g_se,x_10,y_10"
                                // The entry's own path is overwritten so the adapter shows the
                                // same URL that creditList holds.
                                qualificationDTOList[j].path = path
                                creditList.add(path)
                                sellerQualificationDTOList.add(qualificationDTOList[j])
                            }
                        }
                    }
                    // An empty list is set when no entry matches, which empties the strip.
                    creditAdapter.setList(sellerQualificationDTOList)
                }
            }
        })
    }

    /**
     * Every non-null fix reissues the product query with the current page and refresh flag, so the
     * coordinates in use are always the latest ones received.
     */
    private fun initLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) {
            if (it != null) {
                latitude = it.latitude.toString()
                longitude = it.longitude.toString()
                // A fix without a city is still used but sent with empty coordinates, e.g. a fix
                // at 31.2, 121.4 with a null city queries with latitude "" and longitude "".
                if (it.city == null) {
                    latitude = ""
                    longitude = ""
                }
                oilShopList()
            }
        }
        // The lot list loads once here, independent of any location fix.
        oilShopLotList()
    }

    /**
     * Builds the product query from the current page and coordinates, excluding sold-out items and
     * the user's own while keeping zero-stock ones. The response is applied by isRefresh: it
     * replaces the grid on refresh and is appended on load-more.
     */
    private fun oilShopList() {
        showLoadingDialog()
        val oilResourceListReq = OilResourceListReq()
        oilResourceListReq.latitude = latitude
        oilResourceListReq.longitude = longitude
        oilResourceListReq.pageNo = page
        oilResourceListReq.userId = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        oilResourceListReq.pageSize = getPageSize()
        oilResourceListReq.sellerId = sellerID
        oilResourceListReq.excluseSoldOut = true
        oilResourceListReq.excluseStockZero = false
        oilResourceListReq.excluseSelf = true
        getViewModel().oilShopList(oilResourceListReq).observe(this, { result ->
            run {
                // A null or empty page marks the end so load-more stops offering more, and a
                // non-empty page finishes loading normally.
                if (result.list.records == null || result.list.records.isEmpty()) {
                    refresh_shop?.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_shop?.finishLoadMore()
                }
                if (isRefresh) {
                    refresh_shop.finishRefresh()
                    shopAdapter.setList(result.list.records)
                } else {
                    shopAdapter.addData(result.list.records)
                    refresh_shop?.finishLoadMore()
                }
                // no_data_view is shared with the lot list, so whichever response arrives last
                // decides whether it shows.
                if (shopAdapter.itemCount == 0) {
                    ll.setVisibility(View.GONE)
                    no_data_view.setVisibility(View.VISIBLE)
                } else {
                    no_data_view.setVisibility(View.GONE)
                    ll.setVisibility(View.VISIBLE)
                }
                hideLoadingDialog()
            }
        })
    }

    /**
     * Requests ten lots per page for this seller; replace or append follows isRefresh_ the same
     * way the product list uses isRefresh.
     */
    private fun oilShopLotList() {
        showLoadingDialog()
        val orderLotListQuery = AuctionResListReq()
        orderLotListQuery.sellerId = sellerID
        orderLotListQuery.pageNo = page_
        orderLotListQuery.pageSize = 10
        getViewModel().orderLotListApp(orderLotListQuery).observe(this, { result ->
            run {
                if (result.records == null || result.records.isEmpty()) {
                    refresh_layout?.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout?.finishLoadMore()
                }
                if (isRefresh_) {
                    refresh_layout.finishRefresh()
                    adapter.setList(result.records)
                } else {
                    adapter.addData(result.records)
                    refresh_layout?.finishLoadMore()
                }
                if (adapter.itemCount == 0) {
                    ll_lot.setVisibility(View.GONE)
                    no_data_view.setVisibility(View.VISIBLE)
                } else {
                    no_data_view.setVisibility(View.GONE)
                    ll_lot.setVisibility(View.VISIBLE)
                }
                hideLoadingDialog()
            }
        })
    }

    /**
     * Tells the tip icon, the more link, the auction icon and the shop title apart by comparing
     * the tapped view with each one found by id.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v == findViewById<ImageView>(R.id.tv_tip_d)) {
            toast("油品来自中石油/中石化/中海油等")
        } else if (v == findViewById<TextView>(R.id.iv_more)) {
            // Opens the store detail web page with the seller id, user number and token appended
            // as query parameters.
            startWithParam(BaseWebViewActivity::class.java, this) {
                val sellerId = sellerID
                if (sellerId != null) {
                    putExtra(
                        "url",
                        "/oilMallPages/shopHomeDetail/shopHomeDetail?sellerId=" + sellerId + "&userNo=" + UserUtil.get()?.userNo + "&token=" + AppLocalData.getInstance().token
                    )
                }
            }
            AppUtils.saveUserActionLog(
                0,
                "click",
                "merchant_store_company_certification_more",
                "云供油APP-商户店铺-企业认证-更多",
                "店铺详情",
                "竞拍专区"
            )
        } else if (v == findViewById<ImageView>(R.id.iv_image)) {
            AppUtils.saveUserActionLog(
                0,
                "click",
                "shop_bidding_switch",
                "云供油APP-店铺竞品专区-页签",
                "店铺",
                "油品详情"
            )
            // The lot tab is shown and reloaded from its first page.
            findViewById<LinearLayout>(R.id.ll_shop).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_lot).setVisibility(View.VISIBLE)
            page_ = 1
            isRefresh_ = true
            oilShopLotList()

            AppUtils.saveUserActionLog(
                0,
                "click",
                "merchant_store_auction",
                "云供油APP-商户店铺-竞拍专区",
                "店铺详情",
                "竞拍专区"
            )
        } else if (v == findViewById<TextView>(R.id.tv_shop_title)) {
            // The shop tab is shown and reloaded from its first page with the current coordinates.
            findViewById<LinearLayout>(R.id.ll_shop).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_lot).setVisibility(View.GONE)
            page = 1
            isRefresh = true
            oilShopList()

            AppUtils.saveUserActionLog(
                0,
                "click",
                "merchant_store_hot_oil",
                "云供油APP-商户店铺-热销油品",
                "店铺详情",
                "竞拍专区"
            )

        }
    }

    /**
     * Finishes both lists' refresh or load-more, since the error is not tied to one request. A
     * failed load-more steps its page back, e.g. page 3 failing returns to 2 so the next load-more
     * asks for 3 again.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (null != baseException) {
            toast(baseException.e.message.toString())
        }
        if (isRefresh) {
            refresh_shop?.finishRefresh()
        } else {
            refresh_shop?.finishLoadMore()
            page--
        }
        if (isRefresh_) {
            refresh_layout?.finishRefresh()
        } else {
            refresh_layout?.finishLoadMore()
            page_--
        }
    }


    /**
     * Cancels and clears any animators still held by the product adapter once the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        shop_RV?.let {
            if (it.adapter != null && it.adapter is OilPromotionAdapter) {
                var mList = (it.adapter as OilPromotionAdapter).objectAnimators
                mList.forEach {
                    it.cancel()
                }
                mList.clear()
            }
        }
    }
}
