/*
 * Builds the lower part of a profile screen: fixed entry rows (company, address, pickup, raise,
 * member) and a four-column grid of service items. The constructor inflates the layout, creates
 * the grid adapter and wires the row clicks. The adapter starts empty, so initData must be called
 * to fill the grid. Most entries start the login flow instead of navigating when the user is not
 * logged in. The auction badge state is stored in a field by initData and read when the grid binds
 * the auction item.
 */
package com.privora.mine.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CommonItemBean
import com.privora.base.http.AdCommonModel
import com.privora.base.type.MeNavigationRouteType
import com.privora.base.type.RoleType
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.HomeUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.start
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.activity.InfoManagerActivity
import com.privora.mine.activity.InfoPickuOilActivity
import com.privora.mine.activity.InfoRaiseActivity
import com.privora.mine.activity.MineActivity
import com.privora.mine.activity.MyInvoiceActivity
import com.privora.mine.activity.TeamManagerActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import org.json.JSONException
import org.json.JSONObject

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class MineBottomLayout @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    /**
     * Created once in initAdapter. It stays empty until initData calls setList.
     */
    private var myServiceAdapter : BaseQuickAdapter<CommonItemBean, BaseViewHolder> ?= null
    /**
     * Looked up in initClick and handed out by getRedDotNumber. This class never changes its
     * visibility itself.
     */
    private var redPointNumber : ImageView?= null
    /**
     * Overwritten on every bind with the badge of the row just bound. After a full pass it points
     * at the last bound row, not at a particular item.
     */
    private var redPointCoupon : TextView?= null
    /**
     * Set only when initData adds the auction item. Read inside convert.
     */
    private var auctionBadgeVisible : Boolean = false

    init {
        init()
    }

    /**
     * Inflation must come first, because initAdapter and initClick both find child views by id
     * inside the inflated layout.
     */
    private fun init() {
        View.inflate(context, R.layout.layout_me_bottom, this)
        initAdapter()
        initClick()
    }

    private fun initClick() {
        redPointNumber = findViewById<ImageView>(R.id.iv_member_msg)

        findViewById<ConstraintLayout>(R.id.layout_company)?.setOnClickListener {
            if (!LoginUtils.isLogin()){ AuthLoginSdk.getInstance().login() ; return@setOnClickListener }
            // If the company number is null or blank, the click does nothing.
            AppLocalData.getInstance().getCorpNo()?.takeIf { it.isNotBlank() }?.let { it ->
                startWithParam<MineActivity>(context){
                    putExtra("corpNo",it)
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.layout_address)?.setOnClickListener {
            if (!LoginUtils.isLogin()){ AuthLoginSdk.getInstance().login() ; return@setOnClickListener }
            start<InfoManagerActivity>(context)
        }

        findViewById<ConstraintLayout>(R.id.layout_picku)?.setOnClickListener {
            if (!LoginUtils.isLogin()){ AuthLoginSdk.getInstance().login() ; return@setOnClickListener }
            start<InfoPickuOilActivity>(context)
        }

        findViewById<ConstraintLayout>(R.id.layout_raise)?.setOnClickListener {
            //记录用户行为埋点
            AppUtils.saveUserActionLog(0,"click","mine_raise_info_detail",
                "云供油APP-我的-抬头信息-抬头","抬头信息","我的")

            if (!LoginUtils.isLogin()){ AuthLoginSdk.getInstance().login() ; return@setOnClickListener }
            start<InfoRaiseActivity>(context)
        }

        findViewById<ConstraintLayout>(R.id.layout_member)?.setOnClickListener {
            if (!LoginUtils.isLogin()){ AuthLoginSdk.getInstance().login() ; return@setOnClickListener }
            val role = AppLocalData.getInstance().getRole()
            // Access depends on a substring match of the enterprise role code within the stored
            // role string. A null or blank role falls through to the toast.
            if (role != null && role.isNotBlank() && role.contains(RoleType.ENTERPRISE.first)){
                start<TeamManagerActivity>(context)
            }else{
                toast("您暂无查看权限，如需查看请联系管理")
            }

        }
    }

    fun getRedDotNumber() : ImageView?{
        return redPointNumber
    }

    /**
     * Builds the grid list in a fixed order: service center, official account, then invoice when
     * corpType is 1, then auction when type is "1". For example, corpType 1 with type "1" gives
     * four items, one full grid row. With corpType 0 and type "0" it gives two. A null isMidShot
     * counts as false.
     */
    fun initData(type : String? = "0",isMidShot : Boolean ?=false){
       val systemArr = ArrayList<CommonItemBean>()

        // When there is no corp info, the raise row keeps whatever visibility it already had, and
        // no invoice item is added further down.
        AppLocalData.getInstance().getCorpInfo()?.let {
            if (it.corpType == 1){
                findViewById<ConstraintLayout>(R.id.layout_raise).visibility = VISIBLE
            }else{
                findViewById<ConstraintLayout>(R.id.layout_raise).visibility = GONE
            }
        }

        systemArr.add(CommonItemBean().apply {
            reId = R.drawable.me_customer_service_center
            title = "客服中心"
            functionType = MeNavigationRouteType.ME_SERVICE_CENTER_TYPE
        })
        systemArr.add(CommonItemBean().apply {
            reId = R.drawable.me_off_account
            title = "关注公众号"
            functionType = MeNavigationRouteType.ME_OFF_ACCOUNT_TYPE
        })

        AppLocalData.getInstance().getCorpInfo()?.let {
            if (it.corpType == 1){
                systemArr.add(CommonItemBean().apply {
                    reId = R.drawable.icon_invoice_item
                    title = "我的发票"
                    functionType = MeNavigationRouteType.ME_INVOICE_TYPE
                })
            }
        }
        val systemItem = CommonItemBean()
        if (type == "1"){
            systemItem.apply {
                reId = R.drawable.icon_auction_item
                title = "我的竞拍"
                functionType = MeNavigationRouteType.ME_ICON_AUCTION_ITEM
            }
            systemArr.add(systemItem)

            // Applied to the auction item's badge when the grid binds it.
            auctionBadgeVisible = isMidShot == true
        }

        // setList replaces the previous contents, so repeated calls do not add duplicate items.
        myServiceAdapter?.setList(systemArr)
        myServiceAdapter?.notifyDataSetChanged()
    }

    private fun initAdapter(){
          // The guard keeps the adapter and the RecyclerView setup to one time. The item click
          // listener below sits outside the guard and is set again on each call.
          if (myServiceAdapter == null){
              myServiceAdapter = object : BaseQuickAdapter<CommonItemBean, BaseViewHolder>(R.layout.item_me_common){
                  override fun convert(holder: BaseViewHolder, item: CommonItemBean) {
                      holder.setText(R.id.tv_title, item.title)
                      val im = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
                      redPointCoupon = holder.itemView.findViewById<TextView>(R.id.tv_is_msg)
                      // A non-empty iconUrl takes priority over the local drawable reId.
                      GlideUtil().loadImage(context, if(!TextUtils.isEmpty(item.iconUrl)) item.iconUrl else item.reId, im)

                      // Recycled rows may still show a badge from an earlier auction binding, so
                      // every non-auction row hides it explicitly.
                      if (item.functionType != MeNavigationRouteType.ME_ICON_AUCTION_ITEM){
                          redPointCoupon?.visibility = View.GONE
                      }
                      if (item.functionType == MeNavigationRouteType.ME_ICON_AUCTION_ITEM){
                          redPointCoupon?.visibility = if (auctionBadgeVisible) View.VISIBLE else View.GONE
                      }
                  }
              }
              // Four columns per row, and nested scrolling is disabled on the grid.
              findViewById<RecyclerView>(R.id.rv_service_center).layoutManager = GridLayoutManager(mContext, 4)
              findViewById<RecyclerView>(R.id.rv_service_center).adapter = myServiceAdapter
              findViewById<RecyclerView>(R.id.rv_service_center).isNestedScrollingEnabled = false
          }
         myServiceAdapter?.setOnItemClickListener { adapter, view, position ->
             switchItem(adapter.data[position] as CommonItemBean)
         }
    }

    /**
     * Dispatches on functionType. Any type not listed here does nothing.
     */
    private fun switchItem(item: CommonItemBean){
        when(item.functionType){
            //客服中心
            MeNavigationRouteType.ME_SERVICE_CENTER_TYPE->{
                startWithParam<BaseWebViewActivity>(context){
                    // The page path is appended directly to the stored H5 base URL, with a
                    // fromType query marking the app as the caller.
                    putExtra("url", AppLocalData.getInstance().getH5Url() + "minePages/serviceCenter/serviceCenter?fromType=app")
                    putExtra("title", "客服中心")
                }

                // Tracking runs after the page is started. A JSONException is only printed, so
                // navigation is not affected.
                try {
                    val properties = JSONObject()
                    properties.put("element_id","home_cus_serice_center")
                    SensorsDataAPI.sharedInstance().track("filter", properties)
                }catch (ex:JSONException){
                    ex.printStackTrace()
                }
            }
            //关注公众号
            MeNavigationRouteType.ME_OFF_ACCOUNT_TYPE->{
                try {
                    val properties = JSONObject()
                    properties.put("element_id","mine_focus_wechat_official_account")
                    SensorsDataAPI.sharedInstance().track("AppClick",properties)
                }catch (ex:JSONException){
                    ex.printStackTrace()
                }

                // Only targetUrl is filled in. HomeUtil.wxApp receives it as the path to open.
                val adBean = AdCommonModel()
                adBean.targetUrl = "/pages/my/qrCode"
                HomeUtil.wxApp(mContext,adBean)
            }
            //我的发票
            MeNavigationRouteType.ME_INVOICE_TYPE->{
                // This return leaves switchItem entirely, so neither the invoice screen nor the
                // action log happens for logged-out users.
                if (!LoginUtils.isLogin()){ AuthLoginSdk.getInstance().login() ; return }
                start<MyInvoiceActivity>(context)
                //记录用户行为
                AppUtils.saveUserActionLog(0,"click","mine_invoice_apply"
                    ,"云供油APP-我的-我的发票-申请发票","我的发票","我的")

            }
            //我的竞拍
            MeNavigationRouteType.ME_ICON_AUCTION_ITEM->{
                // Opens the screen through the router by path string, with no login check here.
                ARouter.getInstance().build("/auction/MyAuctionActivity").navigation()
            }
        }
    }


}
