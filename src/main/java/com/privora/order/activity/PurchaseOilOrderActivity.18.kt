package com.privora.order.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.dialog.AuthenticationDialog
import com.privora.base.dialog.OilCommitmentLetterDialog
import com.privora.base.dialog.OrderDialog
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.CorpInfo
import com.privora.base.http.Identification
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.type.CertificationStatusType
import com.privora.base.type.OilUseForType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel
import unnamed.DangerDialog

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {


    private var saleableQuantity: Double = 0.0//可售数量
    private var currentOilShopRecord: OilShopRecord? = null

    //采购数量，默认-1
    private var purchaseQuantity: Number = -1
    private var corpInfoList: ArrayList<CorpInfo>? = null//所有企业信息
    private var lastDiscountAmount: Double = 0.0
    private var iSsave = false//是否保存过数据
    private var activityId: String? = null
    private var costRsp: CalcCostRsp? = null
    private var identificationType: Identification? = null
    private var identity: Int? = null
    private var isHaveCoupon = false
    private var maxQuantity: Double = 0.0
    private var minQuantity: Double = 0.0
    private var oilIntentPick: OilDepotVO? = null
    private var oilCode: String = ""
    private var sellerID: String = ""
    private var corpList: MutableMap<String, CorpInfo> = LinkedHashMap()

    //校验采购数量
    private fun changePurchaseNum(): Boolean {
        // Returns true when the order must be blocked and false only when the quantity passes. The
        // cap is the smaller of saleableQuantity and maxQuantity, so a zero minimum, a zero cap or
        // a minimum above the cap blocks every quantity.
        if (minQuantity != 0.0 && saleableQuantity.coerceAtMost(maxQuantity) != 0.0 && minQuantity <= saleableQuantity.coerceAtMost(
                maxQuantity
            )
        ) {
            when {
                // The default of -1 always lands here, so an order cannot go through before a
                // quantity is entered.
                purchaseQuantity.toDouble() < 0 || purchaseQuantity.toDouble() < minQuantity -> {
                    toast(
                        "最小购买量为" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                minQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "，请重新输入。"
                    )
                    return true
                }
                // Limits use <=, so a quantity equal to the limit is already rejected. With
                // saleable 20 and max 30, buying 20 shows the stock message.
                saleableQuantity < maxQuantity && saleableQuantity <= purchaseQuantity.toDouble()
                        && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "当前库存不足（剩余" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                saleableQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "），请重新输入。"
                    )
                    return true
                }
                saleableQuantity < maxQuantity && maxQuantity <= purchaseQuantity.toDouble()
                        && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "单笔采购量不能超过" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                maxQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "，请重新输入。"
                    )
                    return true
                }
                // With saleable 50, max 30 and min 5, a quantity of 40 shows the single-order cap
                // of 30, and a quantity of 3 shows the minimum of 5.
                saleableQuantity > maxQuantity && maxQuantity <= purchaseQuantity.toDouble() && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "单笔采购量不能超过" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                maxQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "，请重新输入。"
                    )
                    return true
                }
                saleableQuantity > maxQuantity && saleableQuantity <= purchaseQuantity.toDouble() && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "当前库存不足（剩余" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                saleableQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "），请重新输入。"
                    )
                    return true
                }
            }
            // When saleableQuantity equals maxQuantity, no branch above applies, so only the
            // minimum is checked.
            return false
        }
        return true
    }


    private fun checkOil(oilText: String) {
        // With dangerous-goods certification the flow continues to identity checks. Otherwise the
        // order stops at DangerDialog.
        viewModel.relationCompany.observe(this) {
            //关联企业信息
            if (it != null) {
                AppLocalData.instance.corpInfo = it
                if (it.hasDangerousCertification == true) {
                    checkVerifyIdentityRoute()
                } else {
                    //企业列表为空或含类型为1的企业时为true
                    val isPerson = (corpInfoList?.filter { c -> c.corpType == 1 }?.isEmpty() != true)
                    var gasIdentity = ""
                    if (identificationType?.gas_identification == "1") {
                        gasIdentity += "汽油,"
                    }
                    if (identificationType?.diesel_oil_identification == "1") {
                        gasIdentity += "柴油,"
                    }
                    if (identificationType?.lube_identification == "1") {
                        gasIdentity += "润滑油,"
                    }
                    if (identificationType?.fuel_identification == "1") {
                        gasIdentity += "燃料油,"
                    }
                    if (identificationType?.asphalt_identification == "1") {
                        gasIdentity += "沥青,"
                    }
                    if (identificationType?.alcogas_identification == "1") {
                        gasIdentity += "乙醇汽油,"
                    }
                    // Drops the trailing comma, e.g. gasoline and diesel flags set to "1" give
                    // "汽油,柴油". When no flag is set, the string stays empty.
                    if (gasIdentity.isNotEmpty()) {
                        gasIdentity = gasIdentity.substring(0, gasIdentity.length - 1)
                    }

                    val dialog = DangerDialog(
                        this@PurchaseOilOrderActivity,
                        oilText,
                        gasIdentity,
                        isPerson
                    ) {}
                    dialog.show()
                }
            }
        }
    }

    private fun change(corpNo: String) {
        ChangeCorpReq().let {
            it.corpNo = corpNo
            changeCompany(it)
        }
    }

    private fun changeCompany(changeReq: ChangeCorpReq) {
        viewModel.changeCompany(changeReq).observe(this) {
            //刷新企业信息
            getCorpInfoById()
        }
    }


    private fun getCorpInfoById() {
        viewModel.relationCompany.observe(this) {
            //关联企业信息
            AppLocalData.instance.corpInfo = it
            // Clears delivery, the selected record, the depot pick, the cost, the coupon state and
            // the discount, so nothing chosen under the previous company carries into this order.
            getDeliveryInfo().apply {
                city = null
                consignee = null
                consigneePhone = null
                deliveryAddress = null
                findViewById<TextView>(R.id.tv_delivery_oilCode_address).text = ""
                district = null
                latitude = null
                longitude = null
                province = null
                mileage = null
            }
            currentOilShopRecord = null
            oilIntentPick = null
            getDeliveryInfo()
            currentOilShopRecord = null
            currentOilShopRecord?.oilDepotVO
            costRsp = null
            isHaveCoupon = false
            lastDiscountAmount = 0.0
            drawDefaultStatus()
            toast("切换企业成功")
            initDelivery()
            // Resources are reloaded through the group detail when an activity id is present, and
            // through the plain resource list otherwise.
            if (activityId.isNullOrBlank()) {
                getOilResourceInfo()
            } else {
                getGroupDetailById()
            }
            iSsave = true
        }
    }

    private fun getCorpList() {
        viewModel.getCorpList(true).observe(this) {
            //关联企业信息
            val records = it.ifEmpty { null }
            records?.let { corpInfos ->
                corpInfoList = corpInfos
                corpList.clear()
                when {
                    // The switch icon is shown only when there is more than one company to switch
                    // to.
                    corpInfos.size > 1 -> {
                        findViewById<ImageView>(R.id.iv_switch_v).visibility = View.VISIBLE
                    }
                    else -> {
                        findViewById<ImageView>(R.id.iv_switch_v).visibility = View.GONE
                    }
                }
                // Keyed by name. Companies without a name are skipped, and a repeated name keeps
                // the later entry.
                corpInfos.forEach { info ->
                    val corpName = info.corpName
                    corpName?.let {
                        corpList[corpName] = info
                    }
                }
            }

        }
    }


    //承诺函弹窗
    private fun checkCommitmentLetter() {
        // The order is placed only from the confirm callback. The other callback does nothing.
        val dialog =
            OilCommitmentLetterDialog(
                this@PurchaseOilOrderActivity,
                sellerID,
                {}
            ) {
                //回调
                reqOrder()
            }
        dialog.show()

    }

    //身份为1或2时核验身份，否则按用途判断
    private fun checkVerifyIdentityRoute() {
        if (identity == 1 || identity == 2) {
            checkVerifyIdentity()
        } else {
            psonOrSelfUse()
        }
    }

    //自用成品油或企业类型为2时弹承诺函，否则直接下单
    private fun psonOrSelfUse() {
        if (AppLocalData.instance.corpInfo?.oilUseFor == OilUseForType.SELF_USE || AppLocalData.instance.corpInfo?.corpType == 2) {
            checkCommitmentLetter()
        } else {
            reqOrder()
        }
    }

    //按企业类型和审核状态核验身份
    private fun checkVerifyIdentity() {

        // With no company info stored, nothing happens and no order is placed.
        AppLocalData.instance.corpInfo?.let {

            when (it.corpType) {
                1 -> {
                    // Only a type-1 company with identity 2 is checked against certification
                    // status. Every other identity goes on to the usage check.
                    if (identity == 2) {
                        when (it.showStatus) {
                            CertificationStatusType.CERTIFY_FAILED,
                            CertificationStatusType.AUTO_PASS,
                            CertificationStatusType.CRM_CERTIFY -> {
                                // The dialog is shown instead of ordering, so a failed,
                                // auto-passed or CRM-certified type-1 company cannot order from
                                // here.
                                showIdentityDialog(2)
                            }
                            CertificationStatusType.PROCESSING -> {
                                //审核中
                                showIdentityDialog(3)
                            }
                            else -> {
                                psonOrSelfUse()
                            }
                        }
                    } else {
                        psonOrSelfUse()
                    }
                }
                2 -> {
                    // A type-2 company is always stopped at the identity dialog.
                    showIdentityDialog(1)
                }
                else -> {
                    // Types other than 1 and 2 order directly, skipping the commitment letter.
                    reqOrder()
                }
            }
        }
    }


    //核验身份弹框
    private fun showIdentityDialog(status: Int) {
        val dialog =
            AuthenticationDialog(this@PurchaseOilOrderActivity, false, status) {}
        dialog.show()
    }

    private fun getOrderExistInfo() {
        val corpNo = StringUtil.getStringNotNull(AppLocalData.instance.corpNo)
        viewModel.getOrderExistInfo(corpNo, oilCode).observe(this) {
            // A dialog appears only when an order already exists. Confirming it opens that order's
            // detail page by its id.
            if (it.hasExistOrderFlag == true) {
                OrderDialog(this@PurchaseOilOrderActivity, {}) {
                    ARouter.getInstance()
                        .build("/mine/PurchaseOrderDetailAct")
                        .withString("code_id", it.orderId)
                        .navigation()
                }.show()
            }
        }
    }


}
