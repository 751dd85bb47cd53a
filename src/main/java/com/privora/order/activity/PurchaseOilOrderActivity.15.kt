package com.privora.order.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.hideSoftInput
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    private var type = 0
    private var oilCode = ""
    private var purchaseQuantityParam = ""
    private var purchaseQuantity: Number = -1
    private var currentOilShopRecord: OilShopRecord? = null
    private var referrer = ""//推荐码

    /**
     * The city depot list is only requested while no depot is chosen. Type 1 always recalculates
     * cost. Type 2 creates a logistic order when no depot is set, and otherwise asks for the
     * distance to the chosen depot.
     */
    private fun getRecommend() {
        when (type) {
            0 -> {
                if (currentOilShopRecord?.oilDepotVO == null) {
                    listByCity()
                }
            }
            1 -> {
                if (currentOilShopRecord?.oilDepotVO == null) {
                    listByCity()
                }
                calcCost()
            }
            2 -> {
                if (currentOilShopRecord?.oilDepotVO == null) {
                    listByCity()
                    addLogisticOrder()
                } else {
                    currentOilShopRecord?.oilDepotVO?.let { getDistanceMile(it) }
                }
            }
        }
    }

    /**
     * 根据地区id 获取 名称
     */
    private fun getDataByID(areaID: String?, oilDepotAddress: String?, tvAddress: TextView?, type: Int) {
        var child:RequestAddress? = null
        // With an area id, the name is filled in later by DataByIdCallback. Without one, the raw
        // depot address text is shown right away.
        if (areaID != null){
            child = RequestAddress()
            child.id = areaID
            child.pageId = "address_tag"
            child.callback = DataByIdCallback(tvAddress, type, oilDepotAddress)
            CityData.getInstance().getDataById(child)
        }
        if (child == null) {

            tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
        }
    }

    override fun initView() {
        immerse()
        findViewById<TextView>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.share).setOnClickListener(this)
        findViewById<TextView>(R.id.activityIv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_company).setOnClickListener(this)
        findViewById<ImageView>(R.id.FreeDetailIV).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_switch_v).setOnClickListener(this)
        findViewById<TextView>(R.id.purchaseNow).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_quantity).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_self_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delivery_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delivery_oilCode_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_self_delivery_oilCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_delivery_time).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_logistics).setOnClickListener(this)
        findViewById<TextView>(R.id.referenceTv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_delivery_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_coupon).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_right_click).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rules).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_original_buy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rules1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_original_buy1).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_online_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_price_doc).setOnClickListener(this)
        refreshPurchaseAuth()
        (findViewById<ConstraintLayout>(R.id.cl_top_title).layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, getStatusBarHeight(), 0, 0)
        // The title bar fades in over a scroll distance of 1.5 times its bottom edge. For example,
        // with a bottom of 200 px the distance is 300 px, so scrollY 150 gives scale 0.5 and
        // switches to the white bar. Past 300 px the white bar is always used.
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val scaleDistance: Float = findViewById<ConstraintLayout>(R.id.cl_top_title).bottom * 1.5f
            if (scrollY.toFloat() <= scaleDistance) {
                val scale: Float = scrollY.toFloat() / scaleDistance
                // Below half of that distance the bar stays transparent with the original icons.
                // The switch is a hard one at 0.5, not a gradual alpha.
                if (scale >= 0.5) {
                    //滑动区间超过一半，改为白色背景
                    findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.argb(255, 255, 255, 255))
                    immerseChange(R.color.white)
                    findViewById<ImageView>(R.id.share).setBackgroundResource(R.drawable.icon_share_white)
                    findViewById<TextView>(R.id.activityIv).setBackgroundResource(R.drawable.icon_video_white)
                    findViewById<TextView>(R.id.back).setBackgroundResource(R.drawable.icon_back_white)
                } else {
                    //滑动区间不足一半，保留透明色和原icon
                    immerse()
                    findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.argb(0, 255, 255, 255))
                    findViewById<ImageView>(R.id.share).setBackgroundResource(R.drawable.icon_share)
                    findViewById<TextView>(R.id.activityIv).setBackgroundResource(R.drawable.icon_video)
                    findViewById<TextView>(R.id.back).setBackgroundResource(R.drawable.icon_back_gray)
                }
            } else {
                findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.WHITE)
                immerseChange(R.color.white)

                findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.argb(255, 255, 255, 255))
                findViewById<ImageView>(R.id.share).setBackgroundResource(R.drawable.icon_share_white)
                findViewById<TextView>(R.id.activityIv).setBackgroundResource(R.drawable.icon_video_white)
                findViewById<TextView>(R.id.back).setBackgroundResource(R.drawable.icon_back_white)
            }
        })
        // The log entry below is written on every editor action, not only on Done. Returning false
        // leaves the action unconsumed, so the default handling still runs.
        findViewById<EditText>(R.id.referenceEt).setOnEditorActionListener { _, index, _ ->
            if (index == 6) {
                // Action id 6 is EditorInfo.IME_ACTION_DONE, and only that action drops focus and
                // hides the keyboard.
                findViewById<EditText>(R.id.referenceEt).clearFocus()
                hideSoftInput(findViewById<EditText>(R.id.referenceEt), this)
            }
            AppUtils.saveUserActionLog(0, "click", "shop_details_code_reference", "云供油APP-商品详情_${oilCode}-推荐码${findViewById<EditText>(R.id.referenceEt).text}", "商品详情页", "首页")
            return@setOnEditorActionListener false

        }
        findViewById<EditText>(R.id.referenceEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    // The endTv hint shows once the code is longer than 20 characters. referrer is
                    // copied on every edit, so it always matches the field.
                    if (p0.toString().length > 20) findViewById<TextView>(R.id.endTv).visibility = View.VISIBLE else findViewById<TextView>(R.id.endTv).visibility = View.GONE
                    referrer = findViewById<EditText>(R.id.referenceEt).text.toString()
                }
            }
        })
    }

    /**
     * When logged in with corpInfo present, the switch icon shows. corpType 2 displays the account
     * mobile instead of the corp name. A blank corpName leaves the label text as it was. Without
     * corpInfo, the label falls back to the mobile argument and the switch icon is hidden.
     */
    private fun refreshPurchaseAuth(mobile: String? = null) {
        if (LoginUtils.isLogin()) {
            findViewById<TextView>(R.id.companyNameTV).visibility = View.VISIBLE
            findViewById<View>(R.id.view_l).visibility = View.VISIBLE
            AppLocalData.getInstance().corpInfo?.let {
                findViewById<ImageView>(R.id.iv_switch_v).visibility = View.VISIBLE
                it.corpName?.takeIf { it.isNotBlank() }?.let { name ->
                    findViewById<TextView>(R.id.companyNameTV).text = "采购用户：$name"
                    when(it.corpType) {
                        1 -> findViewById<TextView>(R.id.companyNameTV).text = "采购用户：$name"
                        2 -> findViewById<TextView>(R.id.companyNameTV).text = "采购用户：${UserUtil.get().userAccount?.mobile}"
                    }
                }
            } ?: findViewById<TextView>(R.id.companyNameTV).setText("采购用户：$mobile").also { findViewById<ImageView>(R.id.iv_switch_v).visibility = View.GONE }
        } else {
            findViewById<TextView>(R.id.companyNameTV).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_switch_v).visibility = View.GONE
            findViewById<View>(R.id.view_l).visibility = View.GONE
        }
    }

    private fun getCalCost() {
        getDeliveryCount(purchaseQuantity)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here, so super.onKeyDown never sees it.
            return handleClickBackKey()
        }
        return super.onKeyDown(keyCode, event)
    }

    //处理页面返回
    private fun handleClickBackKey(): Boolean {
        // A non-empty purchaseQuantityParam means the page returns to IntelligencePurchaseActivity
        // with position_type 1 before closing. Otherwise it just closes.
        if (!Utils().isEmpty(purchaseQuantityParam)) {
            ARouter.getInstance().build("/home/IntelligencePurchaseActivity").withInt("position_type", 1).navigation()
            finish()
        } else {
            finish()
        }
        return true
    }

}
