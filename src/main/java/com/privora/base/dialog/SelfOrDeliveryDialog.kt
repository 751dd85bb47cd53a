/*
 * Bottom popup where the user picks self pickup (selectMode 1) or delivery (selectMode 2) and
 * fills in the details: an intended or fixed pickup depot, a delivery address with contact rows, a
 * vehicle count, and an optional same-day service choice. The caller sets it up through setData,
 * which stores its inputs in fields, runs sameDayDelivery, fills the company rating and then calls
 * initCheck. initCheck shows the section for the current mode and reapplies the passed address
 * through initAddress, which copies it into deliveryInfo. The pickers and radio groups keep
 * updating the same fields, and confirm posts the results on named LiveEventBus channels before
 * dismissing.
 */
package com.privora.base.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.R
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CustomCityData
import com.privora.base.http.DeliveryInfo_1 as DeliveryInfo
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RatingBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import java.util.ArrayList
import java.util.LinkedHashMap

class SelfOrDeliveryDialog(context: Context) : BottomPopupView(context) {
    /**
     * 1 means self pickup and 2 means delivery; setData turns 0 into 1, and initCheck and the
     * confirm handler only branch on 1 and 2.
     */
    private var selectMode = 1
    /**
     * 1 means same-day and 0 means conventional; it is only posted on confirm when
     * isSameDayDelivery is true.
     */
    private var selectDayMode = 0
    /**
     * Set to true only by sameDayDelivery when the shop has a non-empty configurationVOS list; it
     * controls whether select_day_mode is posted.
     */
    private var isSameDayDelivery = false
    /**
     * Picker labels for intended depots; the first entry is the default label when setData passes
     * no oilIntentPickString.
     */
    private var intentOilList: List<String> = ArrayList()
    private var oilIntentPickString: String? = null
    /**
     * Maps the same labels to depots; lookups compare each key with the chosen label, so a label
     * with no key leaves the depot fields unchanged.
     */
    private var intentOilMap: Map<String, OilDepotVO> = LinkedHashMap()
    /**
     * Depot resolved from the last matched label; in self mode without a fixed depot it is posted
     * on confirm even if it is still null.
     */
    private var pickOil: OilDepotVO? = null
    /**
     * -1 means no count was supplied, and selectCount then does nothing; setData replaces it.
     */
    private var deliveryCount = -1
    /**
     * When this shop has an oilDepotVO, the pickup depot is fixed: the intent row is hidden, the
     * pickup address row ignores taps and the depot's own address is shown.
     */
    private var oilDepotVOOilShop: OilShopRecord? = null
    /**
     * Address passed to setData; initCheck passes it back through initAddress on every mode
     * change.
     */
    private var deliveryInfoTran: DeliveryInfo? = null
    /**
     * Result object that the UI fills in; confirm posts this instance on refresh_deliveryInfo.
     */
    var deliveryInfo = DeliveryInfo()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_self_or_delivery_layout
    }

    override fun onCreate() {
        super.onCreate()
        // initCheck calls check() on this group with the id that is already checked, which
        // RadioGroup ignores, so the listener does not call itself again.
        findViewById<RadioGroup>(R.id.distribution_rg).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.self_rb) {
                selectMode = 1
                initCheck()
            } else if (checkedId == R.id.delivery_rb) {
                selectMode = 2
                initCheck()
            }
        }
        // Only records the day mode and swaps the highlight colours; nothing is posted until
        // confirm.
        findViewById<RadioGroup>(R.id.service_rg).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_same_day_delivery) {
                selectDayMode = 1
                findViewById<RadioButton>(R.id.rb_same_day_convention).setTextColor(ResourceUtil.getColor(context, R.color.color_292929))
                findViewById<RadioButton>(R.id.rb_same_day_delivery).setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
            } else if (checkedId == R.id.rb_same_day_convention) {
                selectDayMode = 0
                findViewById<RadioButton>(R.id.rb_same_day_delivery).setTextColor(ResourceUtil.getColor(context, R.color.color_292929))
                findViewById<RadioButton>(R.id.rb_same_day_convention).setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
            }
        }

        findViewById<LinearLayout>(R.id.ll_self_want).setOnClickListener {
            selectIntentOil()
        }
        findViewById<LinearLayout>(R.id.ll_self_address).setOnClickListener {
            // A fixed depot cannot be changed, so the tap does nothing.
            if (oilDepotVOOilShop?.oilDepotVO != null) return@setOnClickListener
            if (!LoginUtils.isLogin()) {
                AuthLoginSdk.getInstance().login()
                return@setOnClickListener
            }
            // This only opens the address screen. Nothing in this class reads a result from it,
            // and deliveryInfo's address changes only through initAddress.
            ARouter.getInstance().build("/address/SelectDeliveryAddressActivity").withString("from", "order").navigation();
        }
        findViewById<LinearLayout>(R.id.ll_delivery_car).setOnClickListener {
            selectCount()
        }
        findViewById<LinearLayout>(R.id.ll_delivery_address).setOnClickListener {
            if (!LoginUtils.isLogin()) {
                AuthLoginSdk.getInstance().login()
                return@setOnClickListener
            }
            ARouter.getInstance().build("/address/SelectDeliveryAddressActivity").withString("from", "order").navigation();
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Self mode posts pickOil only when no depot is fixed. Delivery mode needs a non-blank
            // address; without one it shows a toast, posts nothing and keeps the popup open. The
            // remaining posts then go out in order: day mode (only when same-day applies), mode,
            // then deliveryInfo.
            when (selectMode) {
                1 -> {
                    if (oilDepotVOOilShop?.oilDepotVO == null) {
                        LiveEventBus.get<OilDepotVO>("refresh_oil_intent").post(pickOil)
                    }
                }
                2 -> {
                    if (deliveryInfo.deliveryAddress.isNullOrBlank()) {
                        toast("请选择配送地址")
                        return@setOnClickListener
                    }
                }
            }
            if (isSameDayDelivery) {
                LiveEventBus.get<Int>("select_day_mode").post(selectDayMode)
            }
            LiveEventBus.get<Int>("refresh_mode").post(selectMode)
            LiveEventBus.get<DeliveryInfo>("refresh_deliveryInfo").post(deliveryInfo)
            dismiss()
        }
    }

    /**
     * Fills the pickup address row, the contact rows and the delivery address row from
     * addressItem, then copies its location and contact fields into deliveryInfo. It does not
     * touch the intended depot or the delivery count, which the pickers and initCheck set.
     */
    fun initAddress(addressItem: DeliveryInfo) {
        //初始化地址
        if (oilDepotVOOilShop?.oilDepotVO == null) {
            // A district is preferred over a city, and 0 counts as missing; with neither, the
            // street address is shown without a region lookup.
            addressItem.district?.takeIf { it != 0 }?.let {
                getDataByID(it.toString(), addressItem.deliveryAddress, findViewById<TextView>(R.id.tv_self_address_select))
            } ?: addressItem.city?.takeIf { it != 0 }?.let {
                getDataByID(it.toString(), addressItem.deliveryAddress, findViewById<TextView>(R.id.tv_self_address_select))
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tv_self_address_select).text = addressItem.deliveryAddress
            }
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        } else {
            // The fixed depot's district is tried first, then the passed address's city, and the
            // depot's street address is always the text that follows the region names.
            oilDepotVOOilShop?.oilDepotVO?.district?.takeIf { it != 0 }?.let {
                getDataByID(it.toString(), oilDepotVOOilShop?.oilDepotVO?.oilDepotAddress, findViewById<TextView>(R.id.tv_self_address_select))
            } ?: addressItem.city?.takeIf { it != 0 }?.let {
                getDataByID(it.toString(), oilDepotVOOilShop?.oilDepotVO?.oilDepotAddress, findViewById<TextView>(R.id.tv_self_address_select))
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tv_self_address_select).text = oilDepotVOOilShop?.oilDepotVO?.oilDepotAddress
            }
            // The arrow is hidden to match the pickup address row, which ignores taps when the
            // depot is fixed.
            findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        }

        // Each contact row is shown only for non-blank text and hidden otherwise, so a previous
        // value disappears when the new address lacks it.
        addressItem.consignee?.takeIf { it.isNotBlank() }?.let {
            findViewById<LinearLayout>(R.id.ll_delivery_contact).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delivery_contact).text = it
        } ?: kotlin.run {
            findViewById<LinearLayout>(R.id.ll_delivery_contact).visibility = View.GONE
        }
        addressItem.consigneePhone?.takeIf { it.isNotBlank() }?.let {
            findViewById<LinearLayout>(R.id.ll_delivery_contact_phone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delivery_contact_phone).text = it
        } ?: kotlin.run {
            findViewById<LinearLayout>(R.id.ll_delivery_contact_phone).visibility = View.GONE
        }

        // The delivery row always uses the passed address, whether or not a depot is fixed.
        addressItem.district?.takeIf { it != 0 }?.let {
            getDataByID(it.toString(), addressItem.deliveryAddress, findViewById<TextView>(R.id.tv_delivery_address_select))
        } ?: addressItem.city?.takeIf { it != 0 }?.let {
            getDataByID(it.toString(), addressItem.deliveryAddress, findViewById<TextView>(R.id.tv_delivery_address_select))
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_delivery_address_select).text = addressItem.deliveryAddress
        }
        // These copies are what confirm posts, so the delivery-address check on confirm depends on
        // deliveryAddress being set here.
        deliveryInfo.city = addressItem.city
        deliveryInfo.consignee = addressItem.consignee
        deliveryInfo.consigneePhone = addressItem.consigneePhone
        deliveryInfo.deliveryAddress = addressItem.deliveryAddress
        deliveryInfo.district = addressItem.district
        deliveryInfo.latitude = addressItem.latitude
        deliveryInfo.longitude = addressItem.longitude
        deliveryInfo.province = addressItem.province

    }

    /**
     * Resolves areaID through CityData and writes region names plus the street address into
     * tvAddress. type 1 joins the parts with spaces and type 2 (the default, used by every caller
     * here) joins them with hyphens. For example, names A, B, C with address X give "A-B-C-X", and
     * a null address gives "A-B-C-". A failed lookup or a null areaID shows only the street
     * address.
     */
    private fun getDataByID(areaID: String?, oilDepotAddress: String?, tvAddress: TextView?, type: Int = 2) {
        var requestAddress: RequestAddress? = null
        if (areaID != null) {
            requestAddress = RequestAddress()
            requestAddress.id = areaID
            requestAddress.pageId = "address_tag"
            requestAddress.callback = object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // The text is only written while the TextView itself is visible; the
                    // visibility of its parents is not checked.
                    tvAddress?.takeIf { it.visibility == View.VISIBLE }?.let {
                        if (addressData.size >= 3) {
                            when (type) {
                                1 -> it.text = addressData[0].name + " " + addressData[1].name + " " + addressData[2].name + " " + (oilDepotAddress ?: "")
                                2 -> it.text = addressData[0].name + "-" + addressData[1].name + "-" + addressData[2].name + "-" + (oilDepotAddress ?: "")
                            }
                        } else {
                            when (type) {
                                1 -> it.text = addressData[0].name + " " + addressData[1].name + " " + (oilDepotAddress ?: "")
                                2 -> it.text = addressData[0].name + "-" + addressData[1].name + "-" + (oilDepotAddress ?: "")
                            }
                        }
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)

                }
            }
            CityData.getInstance().getDataById(requestAddress)
        }
        // requestAddress stays null only when areaID was null, so this fallback covers the case
        // where no lookup was started.
        if (requestAddress == null) {
            tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
        }
    }

    /**
     * Shows the intent labels in a picker; the chosen label goes into the view, and its depot into
     * deliveryInfo and pickOil. oilIntentPickString is not updated, so a later initCheck in mode 1
     * restores the label and depot from oilIntentPickString.
     */
    private fun selectIntentOil() {
        SelectItemUtil().showPickerItem(context, intentOilList, object : SelectItemUtil.OnSelectNumClickListener {
            override fun onSelectNumClick(pick: String) {
                findViewById<TextView>(R.id.tv_oil_want).text = pick
                for (i in intentOilMap.entries) {
                    if (i.key == pick) {
                        deliveryInfo.intendedOilDepot = i.value.oilDepotCode
                        deliveryInfo.intendedOilDepotAddress = i.value.oilDepotAddress
                        pickOil = i.value
                    }
                }
            }
        })
    }

    /**
     * The list comes from getNumHundred(deliveryCount). The chosen text is cut at the first unit
     * suffix and parsed, so the "${it}辆" format used in initCheck, for example "3辆", yields 3.
     * toInt throws NumberFormatException if the part before the suffix is not a plain integer.
     */
    private fun selectCount() {
        if (deliveryCount == -1) return
        val list = SelectItemUtil().getNumHundred(deliveryCount)
        SelectItemUtil().showPickerItem(context, list, object : SelectItemUtil.OnSelectNumClickListener {
            override fun onSelectNumClick(pick: String) {
                findViewById<TextView>(R.id.tv_delivery_car_num).text = pick
                deliveryInfo.deliveryCount = pick.split("辆")[0].toInt()
            }
        })
    }

    /**
     * Switches the visible section, the highlight colours and the radio check to match selectMode;
     * the check is needed because setData changes selectMode without touching the group. It then
     * reapplies deliveryInfoTran, which resets the address and contact rows each time.
     */
    private fun initCheck() {
        when (selectMode) {
            1 -> {
                findViewById<ConstraintLayout>(R.id.cl_self).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_delivery).visibility = View.GONE
                findViewById<RadioButton>(R.id.delivery_rb).setTextColor(ResourceUtil.getColor(context, R.color.color_292929))
                findViewById<RadioButton>(R.id.self_rb).setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                findViewById<RadioGroup>(R.id.distribution_rg).check(R.id.self_rb)
                oilDepotVOOilShop?.takeIf { it.oilDepotVO != null }?.let {
                    findViewById<LinearLayout>(R.id.ll_self_want).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_self_address).text = "自提地址："
                } ?: kotlin.run {
                    findViewById<LinearLayout>(R.id.ll_self_want).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_self_address).text = "意向自提地址："
                    // With labels ["A","B"] and no preset label, "A" is chosen and its depot is
                    // written into deliveryInfo and pickOil, so confirm has a depot even if the
                    // picker is never opened.
                    if (intentOilList.isNotEmpty()) {
                        if (oilIntentPickString.isNullOrBlank()) {
                            oilIntentPickString = intentOilList[0]
                        }
                        findViewById<TextView>(R.id.tv_oil_want).text = oilIntentPickString
                        for (i in intentOilMap.entries) {
                            if (i.key == oilIntentPickString) {
                                deliveryInfo.intendedOilDepot = i.value.oilDepotCode
                                deliveryInfo.intendedOilDepotAddress = i.value.oilDepotAddress
                                pickOil = i.value
                            }
                        }
                    }
                }
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.cl_self).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_delivery).visibility = View.VISIBLE
                findViewById<RadioButton>(R.id.self_rb).setTextColor(ResourceUtil.getColor(context, R.color.color_292929))
                findViewById<RadioButton>(R.id.delivery_rb).setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                findViewById<RadioGroup>(R.id.distribution_rg).check(R.id.delivery_rb)
                // Restores the count from the passed address, overwriting any picker choice each
                // time delivery mode is entered.
                this.deliveryInfoTran?.takeIf { it.deliveryCount != null }?.deliveryCount?.let {
                    findViewById<TextView>(R.id.tv_delivery_car_num).text = "${it}辆"
                    deliveryInfo.deliveryCount = it
                }
            }
        }
        deliveryInfoTran?.let {
            initAddress(it)
        }
    }

    /**
     * Must run before the popup is useful: it stores every input, sets up the same-day section,
     * then fills the company block before initCheck. A selectMode of 0 opens as self pickup, for
     * example setData(0, …) shows the pickup section.
     */
    fun setData(
        selectMode: Int, deliveryCount: Int, deliveryInfoTran: DeliveryInfo,
        oilList: List<String>,
        mapOil: Map<String, OilDepotVO>, oilDepotVOOilShop: OilShopRecord?,
        oilIntentPickString: String?,
        supportTodayArrive: Int?
    ) {
        this.selectMode = if (selectMode == 0) 1
        else selectMode
        this.deliveryCount = deliveryCount
        intentOilList = oilList
        intentOilMap = mapOil
        this.deliveryInfoTran = deliveryInfoTran
        this.oilDepotVOOilShop = oilDepotVOOilShop
        this.oilIntentPickString = oilIntentPickString
        sameDayDelivery(oilDepotVOOilShop, supportTodayArrive)

        oilDepotVOOilShop?.takeIf { it.companyName != null }?.let {
            findViewById<RatingBar>(R.id.ratingBar).isClickable = false
            findViewById<TextView>(R.id.tv_logistic_company_name).text = it.companyName
            // Requires comprehensiveScore to be non-null whenever companyName is set; the !!
            // throws otherwise.
            findViewById<RatingBar>(R.id.ratingBar).setStar(it.comprehensiveScore!!.toFloat())
            val score = NumbersUtils.getRound2(StringUtil.getString(it.comprehensiveScore.toString())) + "分"
            findViewById<TextView>(R.id.tv_score).text = score
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_score).visibility = View.GONE
            findViewById<RatingBar>(R.id.ratingBar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        }
        initCheck()
        // A value of 1 hides only the delivery radio button; selectMode and the delivery section
        // are left as initCheck set them.
        if (oilDepotVOOilShop?.includeLockinPriceLable == 1) {
            findViewById<RadioButton>(R.id.delivery_rb).visibility = View.GONE
        }
    }

    /**
     * A null shop returns at once and leaves the section, isSameDayDelivery and selectDayMode as
     * they were. Otherwise a non-empty configurationVOS list shows the same-day section and an
     * empty or null list hides it and resets both fields.
     */
    private fun sameDayDelivery(oilDepotVOOilShop: OilShopRecord?, supportTodayArrive: Int?) {
        oilDepotVOOilShop ?: return
        oilDepotVOOilShop.takeIf {
            !it.configurationVOS.isNullOrEmpty()
        }?.let {
            isSameDayDelivery = true
            findViewById<View>(R.id.line1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.service_title).visibility = View.VISIBLE
            findViewById<RadioGroup>(R.id.service_rg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_same_day_delivery).visibility = View.VISIBLE

            // Only supportTodayArrive == 1 preselects same-day; null or any other value selects
            // conventional.
            selectDayMode = if (supportTodayArrive == 1) {
                1
            } else 0
            // When this changes the selection, check() fires the listener from onCreate, which
            // applies the highlight colours.
            findViewById<RadioGroup>(R.id.service_rg).check(if (selectDayMode == 1) R.id.rb_same_day_delivery else R.id.rb_same_day_convention)

            it.configurationVOS?.let { itConfigurationVOS ->
                if (itConfigurationVOS.size > 1) {
                    // The first entry's template gets {XX} replaced by the first name. With two or
                    // more entries, a second line uses the second template with {XX} from the
                    // first name and {YY} from the second. For example, templates "a{XX}" and
                    // "b{XX}{YY}" with names N1 and N2 give "aN1\nbN1N2". Entries after the second
                    // are ignored.
                    var day = itConfigurationVOS[0].value?.replace("{XX}", itConfigurationVOS[0].name.toString())
                    day += "\n" + itConfigurationVOS[1].value?.replace("{XX}", itConfigurationVOS[0].name.toString())?.replace("{YY}", itConfigurationVOS[1].name.toString())
                    findViewById<TextView>(R.id.tv_same_day_text).text = day
                } else {
                    val day = itConfigurationVOS[0].value?.replace("{XX}", itConfigurationVOS[0].name.toString())
                    findViewById<TextView>(R.id.tv_same_day_text).text = day.toString()
                }
            }
        } ?: run {
            selectDayMode = 0
            isSameDayDelivery = false
            findViewById<View>(R.id.line1).visibility = View.GONE
            findViewById<TextView>(R.id.service_title).visibility = View.GONE
            findViewById<RadioGroup>(R.id.service_rg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_same_day_delivery).visibility = View.GONE
        }
    }
}
