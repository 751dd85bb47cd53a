package com.privora.order.activity

import android.view.View
import android.widget.TextView
import com.privora.base.address.CityData
import com.privora.base.board.BoardUtil
import com.privora.base.http.BaseException
import com.privora.base.http.OilDepotVO
import com.privora.base.http.exception.ResultException
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.CountDownTimerUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {
    private var oilIntentPickString: String? = null
    private val oilList: MutableList<String> = ArrayList()
    private val mapOil: MutableMap<String, OilDepotVO?> = LinkedHashMap()
    private var startOilCode: OilDepotVO? = null
    private var type = 0
    private var isRecommend = false
    private var isJumpDetail = false

    // Result handler for the depot list loaded by listByCity: indexes the depots by name
    // and, unless in type 2, shows the first one as the recommended depot.
    private fun onOilDepotListLoaded(list: List<OilDepotVO>?) {
        if (list != null) {
            for (oilDepotVO in list) {
                oilDepotVO.oilDepotName?.let { oilList.add(it) }
                // Names are the keys: depots without a name are skipped, a repeated name is listed
                // twice in oilList but mapOil keeps the last depot under it, and nothing is
                // cleared between loads.
                oilDepotVO.oilDepotName?.let { mapOil[it] = oilDepotVO }
            }
            // Type 2 never gets an automatic pick here; an empty list leaves the current depot
            // unchanged.
            if (2 != type) {
                isRecommend = true
                showIntentOil(list.firstOrNull())
            }
        }
    }

    private fun showIntentOil(oilDepotVO: OilDepotVO?) {
        if (null != oilDepotVO) {
            // Recorded before the address check, so the depot counts as chosen even when no
            // address can be shown.
            this.startOilCode = oilDepotVO
            val intentAddressString = getDeliveryInfo().deliveryAddress
            // Applies to every type, so type 2 also hides the depot address when the delivery
            // address is blank.
            if (intentAddressString.isNullOrBlank()) {
                //没有收货地址时不显示地址
                findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_self_delivery_oilCode).text =
                    StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                return
            }
            if (type == 0 || type == 1) {
                // Only types 0 and 1 record the picked depot name.
                oilIntentPickString = StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                findViewById<TextView>(R.id.tv_self_delivery_oilCode).text =
                    StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                var isFinish = false
                // A district or city of 0 counts as unset; the lookup falls back from district to
                // city, then to the plain address text.
                val nowDistrict = getDeliveryInfo().district?.takeIf { it != 0 }
                if (nowDistrict != null) {
                    getDataByID(
                        nowDistrict.toString(),
                        getDeliveryInfo().deliveryAddress,
                        findViewById(R.id.tv_self_delivery_oilCode_address),
                        2
                    )
                    isFinish = true
                }

                if (!isFinish) {
                    val nowCity = getDeliveryInfo().city?.takeIf { it != 0 }
                    if (nowCity != null) {
                        getDataByID(
                            nowCity.toString(),
                            getDeliveryInfo().deliveryAddress,
                            findViewById(R.id.tv_self_delivery_oilCode_address),
                            2
                        )
                        isFinish = true
                    }
                }
                if (!isFinish) {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text =
                        StringUtil.getStringNotNull(getDeliveryInfo().deliveryAddress)
                }

            } else if (type == 2) {
                findViewById<TextView>(R.id.tv_self_delivery_oilCode).text =
                    StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                var isFinish = false
                val nowDistrict = getDeliveryInfo().district?.takeIf { it != 0 }
                if (nowDistrict != null) {
                    getDataByID(
                        nowDistrict.toString(),
                        oilDepotVO.oilDepotAddress,
                        findViewById(R.id.tv_self_delivery_oilCode_address),
                        2
                    )
                    isFinish = true
                }

                if (!isFinish) {
                    val nowCity = getDeliveryInfo().city?.takeIf { it != 0 }
                    if (nowCity != null) {
                        getDataByID(
                            nowCity.toString(),
                            oilDepotVO.oilDepotAddress,
                            findViewById(R.id.tv_self_delivery_oilCode_address),
                            2
                        )
                        isFinish = true
                    }
                }
                if (!isFinish) {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text =
                        StringUtil.getStringNotNull(oilDepotVO.oilDepotAddress)
                }
            }
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (null != baseException) {
            // These two error codes show the same toast, whatever the request id.
            if ((baseException.e as ResultException).errCode == "A0315" || (baseException.e as ResultException).errCode
                == "A0316"
            ) {
                toast(getString(R.string.noTeam_toast))
            }
            if (baseException.id == 1 || baseException.id == 88) {
                // For requests 1 and 88, the A0002 code also reloads the oil resource info; the
                // message is shown in every case.
                if ((baseException.e as ResultException).errCode == "A0002") {
                    getOilResourceInfo()
                }
                toast(baseException.e.message.toString())
            }
            if (baseException.id == 66) {
                // Set before pickOilDetail runs.
                isJumpDetail = true
                pickOilDetail()
            }

            if (baseException.id == 55) {
                // Loading is hidden before the reload starts.
                hideLoading()
                getOilResourceInfo()
            }
        }
    }


    override fun providerVMClass(): Class<OilOrderConfirmModel>? {
        return OilOrderConfirmModel::class.java
    }

    override fun startHttp() {

    }

    override fun onDestroy() {
        super.onDestroy()
        BoardUtil.removeGlobalLayoutListener(this)
        // Drops pending city lookups registered under this page id.
        CityData.getInstance().removeRequestByPageId("address_tag")
        LocationSDKManager.getInstance(this).stopLocation()
        CountDownTimerUtil.onDestroy()
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }


}
