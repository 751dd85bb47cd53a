package com.privora.order.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.AppLocalData
import com.privora.base.http.AddressItem
import com.privora.base.http.DeliveryInfo_1
import com.privora.base.http.Identification
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.widget.formatH
import com.privora.base.widget.formatHH
import com.privora.base.widget.formatHM
import com.privora.base.widget.formatSecond
import com.privora.base.widget.loadLocalResPic2
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel
import java.util.Calendar

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {
    private var type = 0
    private var currentTimeXX = 0
    private var currentTimeYY = 0
    private var sendTime: String = ""
    private var currentOilShopRecord: OilShopRecord? = null
    private var referrerCode = ""//推广员
    private var iSsave = false
    private var oilDepotAddress: String? = null
    private var oilCode = ""
    private var deliveryInfo = DeliveryInfo_1()
    private var latitude = ""
    private var longitude = ""
    private var deliveryCity = ""

    /**
     * Reads the same-day config. The hour before ":" in the first entry's name becomes XX, and in
     * the second entry's name becomes YY. A non-numeric hour makes toInt throw.
     */
    private fun getSupportConfigToDay() {
        val record = currentOilShopRecord ?: return
        record.configurationVOS?.takeIf {
            it.isEmpty().not()
        }?.let { list ->
            list[0].name?.split(":")?.takeIf {
                it.isEmpty().not()
            }?.let {
                currentTimeXX = it[0].toInt()
            }
            // With two entries, the second text gets {XX} from the first entry's name and {YY}
            // from its own. With one entry, YY keeps its previous value.
            if (list.size > 1) {
                list[1].name?.split(":")?.takeIf {
                    it.isEmpty().not()
                }?.let {
                    currentTimeYY = it[0].toInt()
                }
                val first = list[0].value?.replace("{XX}", list[0].name.toString())
                val second = list[1].value?.replace("{XX}", list[0].name.toString())
                    ?.replace("{YY}", list[1].name.toString())
                findViewById<TextView>(R.id.sameDayDelivery).text = "$first\n$second"

                findViewById<TextView>(R.id.sameDaySelf).text = "$first\n$second"
            } else {
                val first = list[0].value?.replace("{XX}", list[0].name.toString())
                findViewById<TextView>(R.id.sameDayDelivery).text = first.toString()
                findViewById<TextView>(R.id.sameDaySelf).text = first.toString()
            }
            setDefaultTime()
        } ?: kotlin.run {
            findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE
            findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
        }
    }

    private fun setDefaultTime() {

        // The time is fixed here, so the pickers are disabled and the arrow is hidden. The extra
        // right margin takes up the arrow's space.
        findViewById<LinearLayout>(R.id.ll_delivery_time).isEnabled = false
        findViewById<ConstraintLayout>(R.id.cl_delivery_time).isEnabled = false

        (findViewById<TextView>(R.id.tv_delivery_time).layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            DensityUtil.dip2px(this, 15)
        findViewById<ImageView>(R.id.iv_time_arrow).visibility = View.GONE
        val dateNow = Calendar.getInstance()
        val dateDelivery = dateNow.time
        findViewById<TextView>(R.id.tv_delivery_time).text = dateDelivery.formatH()

        // If the configured hour XX is still ahead of the current hour, the window ends today at
        // 23:00; otherwise it ends tomorrow at hour YY. Example: XX=14, YY=12, now 10:xx gives
        // today 23:00; now 15:xx gives tomorrow 12:00. `hour` holds the date text, not an hour.
        val (hour, illStart) = if (currentTimeXX > dateNow.time.formatHH().toInt()) {
            dateNow.time.formatHM() to 23
        } else {
            dateNow.time
            val tomorrow = Calendar.getInstance()
            tomorrow.time = dateNow.time
            tomorrow.add(Calendar.DATE, 1)
            tomorrow.time.formatHM() to currentTimeYY
        }

        findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_time)?.text = "至 $hour $illStart:00"
        sendTime = dateDelivery.formatSecond()

        if (type == 2) {
            deliveryInfo.pickupTime = sendTime
            // Only pickup orders (type 2) get start and end times. The end gets ":00:00" to carry
            // seconds.
            deliveryInfo.pickupEndTime = "$hour $illStart:00:00"
        }

        calcCost()
        dateNow.time
        val endTime = Calendar.getInstance()
        endTime.time = dateNow.time
        // The logged window is always now plus 6 hours, whatever end time is shown above.
        endTime.add(Calendar.HOUR, 6)
        val endDateF = endTime.time.formatSecond()
        if (type == 2) {
            AppUtils.saveUserActionLog(
                0, "click", "shop_details_code_expected_delivery_time_",
                "云供油APP-商品详情_${oilCode}-期望配送时间_${dateDelivery.formatSecond()}至${endDateF}",
                "商品详情页",
                "首页"
            )
        }
    }

    private fun createFake(oil: OilShopRecord) {
        // A null or blank depot name hides the city label instead of showing empty text.
        if (oil.oilDepotShowName.isNullOrBlank()) {
            findViewById<TextView>(R.id.city_fake).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.city_fake).visibility = View.VISIBLE
            findViewById<TextView>(R.id.city_fake).text = oil.oilDepotShowName
        }
        loadLocalResPic2(this, oil, findViewById<ImageView>(R.id.iv_img_fake))
    }

    private fun fillTextData(oil: OilResourceLabelInfo?, view: TextView?) {
        // The view is made visible first, so a reused view hidden by an earlier mode-2 label shows
        // again. Modes not listed keep the view's current colour and background.
        view?.visibility = View.VISIBLE
        view?.text = StringUtil.getStringNotNull(oil?.labelName)
        when (oil?.labelMode) {
            2 -> {
                view?.visibility = View.GONE
            }
            3 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_FE370A))
                view?.setBackgroundResource(com.privora.base.R.drawable.label_promotion)
            }
            4 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_FF6600))
                // specialTag == 1 picks the white or transparent background variant.
                val isVer = currentOilShopRecord?.specialTag == 1
                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_lock_price_white)

                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_lock_price)

                }
            }
            5 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_F7A417))
                val isVer = currentOilShopRecord?.specialTag == 1

                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_self_white)
                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_self)
                }
            }
            6 -> {
                view?.setTextColor(ResourceUtil.getColor(this, R.color.color_FF100D))
                val isVer = currentOilShopRecord?.specialTag == 1
                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_day_arrival_white)
                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_day_arrival)
                }
            }
            8 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_1790F7))
                val isVer = currentOilShopRecord?.specialTag == 1

                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_purchased_number_tran)
                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_purchased_number)
                }
            }
            // Mode 9 uses the normal lock-price background even when specialTag is 1.
            9 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_FF6600))
                view?.setBackgroundResource(com.privora.base.R.drawable.label_lock_price)
            }
        }
    }

    private var identificationType: Identification? = null
    private fun getConfigByKeyDanger() {
        getViewModel().configList.observe(this) {
            // Null emissions are ignored, so the last non-null config is kept.
            it?.let { config ->
                identificationType = config
            }
        }
    }

    private fun getPromoter() {
        getViewModel().distributionPromoter(AppLocalData.getInstance().userNo)
            .observe(this) {
                it?.let {
                    referrerCode = it.code.toString()
                }
            }
    }

    private fun initDelivery() {
        // Addresses are only fetched for a logged-in user with a non-blank corpNo.
        if (!LoginUtils.isLogin()) {
            return
        }
        AppLocalData.getInstance().corpNo.takeIf {
            it.isNullOrBlank().not()
        }?.let { corpNo ->
            getViewModel().getAddress(corpNo).observe(this, {
                if (it.isNotEmpty()) {
                    // The fetched list replaces the cached corp addresses and is saved. An empty
                    // list leaves the cache and the screen unchanged.
                    AppLocalData.getInstance().corpInfo?.takeDeliveryAddr = it
                    AppLocalData.getInstance().setCorpInfo(AppLocalData.getInstance().corpInfo)
                    for (index in 0 until it.size) {
                        // A known depot address takes priority over saved addresses until iSsave
                        // is set. After that, the default address is used.
                        if (!Utils().isEmpty(oilDepotAddress)) {
                            if(!iSsave) {
                                findViewById<TextView>(R.id.tv_delivery_oilCode_address).text =
                                    oilDepotAddress
                                findViewById<TextView>(R.id.tv_left).text = "送至"
                                findViewById<TextView>(R.id.tv_delivery_oilCode_address).visibility =
                                        View.VISIBLE
                                getDeliveryInfo().deliveryAddress = oilDepotAddress
                                getDeliveryInfo().latitude = latitude
                                getDeliveryInfo().longitude = longitude
                                getCalCost()
                            }else{
                                if (it[index].defaultAddress == 1) {
                                    getDeliveryInfo(it[index])
                                }
                            }
                        } else {
                            // If several entries have defaultAddress == 1, the last one wins. Only
                            // this branch updates deliveryCity and reloads the config time.
                            if (it[index].defaultAddress == 1) {
                                getDeliveryInfo(it[index])//如果不存在，就选择默认地址
                                deliveryCity = it[index].city.toString()
                                getConfigTime()
                            }
                        }
                    }
                }
            })
        }
    }

    private fun getDeliveryInfo(item: AddressItem) {
        // District is preferred over city for the region lookup. Null or 0 counts as absent. With
        // neither, only the detail address is shown.
        item.district?.takeIf {
            it != 0
        }?.let {
            getDataByID(
                it.toString(),
                item.detailAddress,
                findViewById<TextView>(R.id.tv_delivery_oilCode_address), 2
            )
        } ?: kotlin.run {
            item.city?.takeIf {
                it != 0
            }?.let {
                getDataByID(
                    it.toString(),
                    item.detailAddress,
                    findViewById<TextView>(R.id.tv_delivery_oilCode_address), 2
                )
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tv_delivery_oilCode_address).text = item.detailAddress
            }
        }
        // The delivery info is filled from the address whichever lookup path ran above.
        getDeliveryInfo().city = item.city
        getDeliveryInfo().consignee = item.receiver
        getDeliveryInfo().consigneePhone = item.receiverPhone
        getDeliveryInfo().deliveryAddress = item.detailAddress
        getDeliveryInfo().district = item.district
        getDeliveryInfo().latitude = item.latitude
        getDeliveryInfo().longitude = item.longitude
        getDeliveryInfo().province = item.province
    }

}
