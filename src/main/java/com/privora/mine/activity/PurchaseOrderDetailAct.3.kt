package com.privora.mine.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.CostRecords
import com.privora.base.http.Identification
import com.privora.base.http.LogiCostInfo
import com.privora.base.http.OrderPayReq
import com.privora.base.http.OrderRsp
import com.privora.base.http.OtStoreCostInfo
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.joinToString
import com.privora.base.utils.toast
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.VouchersAdapter
import com.privora.mine.viewmodel.PurchaseOrderDetailVM
import com.jeremyliao.liveeventbus.LiveEventBus
import pub.devrel.easypermissions.EasyPermissions

class PurchaseOrderDetailAct : BaseViewModelActivity<PurchaseOrderDetailVM>(), EasyPermissions.PermissionCallbacks {

    private var id: String? = null
    var vourcherMaxNum = 30

    private var costRecords : CostRecords? = null
    private lateinit var detailVO: PurchaseOrderDetailVO
    private var identificationType: Identification? = null

    private var payIds: ArrayList<String>? = null
    private var recordLists: ArrayList<String>? = null
    var uploadItemType: Int = 0

    /**
     * Splits on both the ASCII and the full-width comma, so "a.jpg，b.jpg" gives two entries. Empty
     * segments are kept: "a,,b" gives three. Null or blank input gives an empty list.
     */
    private fun getUrlPicsPt(picUrls: String?): MutableList<String> {
        val list = ArrayList<String>()
        if(picUrls.isNullOrBlank()){
            return list
        }
        val list2 = picUrls.split(",", "，")
        list.addAll(list2)
        return list
    }

    /**
     * Shows the remark in the delivery slot; the other remark view is always hidden, so at most
     * one is visible.
     */
    private fun showRemark1(){
        if (!Utils().isEmpty(detailVO.resultRemark)){
            findViewById<MultiTextView>(R.id.tv_delivery_result_remark).setText(detailVO.resultRemark)
            findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.VISIBLE
        }else {
            findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.GONE
        }
        findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.GONE
    }

    /**
     * Mirror of showRemark1: the remark goes in the general slot and the delivery slot is hidden.
     */
    private fun showRemark2(){
        if (!Utils().isEmpty(detailVO.resultRemark)){
            findViewById<MultiTextView>(R.id.tv_result_remark).setText(detailVO.resultRemark)
            findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.VISIBLE
        }else {
            findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.GONE
        }
        findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.GONE
    }

    /**
     * A non-empty picture list fills a three-column grid and hides the placeholder. A null or
     * empty list shows the placeholder instead.
     */
    private fun showQualityReport(){
        detailVO.qualificationPicList?.takeIf {
            it.isNotEmpty()
        }?.let {
            findViewById<RecyclerView>(R.id.rv_quality)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_quality)?.visibility = View.GONE
            val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rv_quality)?.layoutManager = gridLayoutManager
            findViewById<RecyclerView>(R.id.rv_quality)
                ?.addItemDecoration(RecyclerSpace(10))
            val vouchersAdapter = VouchersAdapter(this, it)
            findViewById<RecyclerView>(R.id.rv_quality)?.adapter = vouchersAdapter
        }
            ?: kotlin.run {
                findViewById<RecyclerView>(R.id.rv_quality)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_quality)?.visibility = View.VISIBLE
        }
    }

    private fun updateVoucher() {
        // Type 0 means no upload slot was chosen, so nothing is sent.
        if (uploadItemType == 0){
            toast("转账凭证必传且限制在" + vourcherMaxNum + "张内")
            return
        }
        if (uploadItemType == 1){
            // A list of exactly one entry is rejected, since the "add" placeholder takes a slot. A
            // null costRecords throws here rather than prompting.
            if (costRecords?.upload_itransfer_voucher1!!.size == 1) {
                toast("转账凭证必传且限制在" + vourcherMaxNum + "张内")
                return
            }
        }
        if (uploadItemType == 2){
            if (costRecords?.upload_itransfer_voucher2!!.size == 1) {
                toast("转账凭证必传且限制在" + vourcherMaxNum + "张内")
                return
            }
        }

        val req = OrderPayReq().apply {
            orderId = this@PurchaseOrderDetailAct.id
            payOrderId = if (uploadItemType == 1) {
                // With no cost records the second pay id is used when there are at least two, else
                // the first; with records the first is always used. A null payIds or recordLists
                // throws here.
                if (recordLists!!.size == 0) payIds?.takeIf { it.size >= 2 }?.get(1) ?: payIds!![0] else payIds!![0]
            } else {
                // Upload type 2 needs a second pay id; with fewer than two this stays null.
                payIds?.takeIf { it.size >= 2 }?.get(1)
            }
            // skip the "add" placeholder entry
            voucher = if (uploadItemType == 1) {
                costRecords?.upload_itransfer_voucher1!!.filter {
                    it != "add"
                }
            } else {
                costRecords?.upload_itransfer_voucher2!!.filter {
                    it != "add"
                }
            }.joinToString()
        }
        (getViewModel() as PurchaseOrderDetailVM).updateVoucher(req).observe(this) {
            findViewById<TextView>(R.id.tv_confirm_upload).visibility = View.GONE
            toast("转账凭证已提交成功")
            LiveEventBus.get<Any>("up_load_transfer_success").post("")
            finish()
        }
    }

    /**
     * The notice fills in the free storage days and the per-day, per-ton fee from the seller's
     * property data.
     */
    private fun purchaseGetProperty(sellerId: String?) {
        (getViewModel() as PurchaseOrderDetailVM).getProperty(sellerId).observe(this) {
            findViewById<TextView>(R.id.tv_doc)?.text = "注：支付成功后${it.freeStoreTime}天内免仓储费，超期按${it.storePropertyT}元/每天/每吨的费用收取。"
        }
    }

    /**
     * A null city id leaves the address view untouched.
     */
    private fun getCityName(purchaseCityId: String?, detailAddress: String?) {
        if(purchaseCityId != null){
            val address = RequestAddress()
            address.id = purchaseCityId
            address.pageId = TAG
            address.callback = object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    findViewById<MultiTextView>(R.id.tv_person_address)?.text = StringUtil.getAddress(detailAddress, *addressData)
                    // With three or more levels returned, the text becomes "A-B-C" plus two spaces
                    // and the detail address, replacing the text set above.
                    if (addressData.size >= 3) {
                        findViewById<MultiTextView>(R.id.tv_person_address)?.text = addressData[0].name + "-" + addressData[1].name + "-" + addressData[2].name + "  " + detailAddress
                    }
                }
                // On lookup failure only the detail address is shown.
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    findViewById<MultiTextView>(R.id.tv_person_address)?.text =  detailAddress
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }
            }
            CityData.getInstance().getDataById(address)
        }
    }
    /**
     * On success the app routes to the main screen and this screen closes.
     */
    private fun cancel(type: Int, reason: String?){
        (getViewModel() as PurchaseOrderDetailVM).purchaseCancel(id.toString(), type, reason).observe(this@PurchaseOrderDetailAct) {
            toast("取消成功")
            ARouter.getInstance().build("/main/mainActivity").navigation()
            finish()
        }
    }
    /**
     * Only ever hides the paid group: when the amount is null or parses to zero. An amount that
     * fails to parse leaves the group as it was.
     */
    private fun refreshUPayStatusUi(detailVO: PurchaseOrderDetailVO?){
        detailVO?.actualReceiveAmount?.let {
            try {
                if (it.toDouble() == 0.0) {
                    findViewById<Group>(R.id.g_money_payed)?.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        } ?: run {
            findViewById<Group>(R.id.g_money_payed)?.visibility = View.GONE
        }
    }

    private fun payOil(){
        payPart()
        val reqCondition = OrderRsp().apply {
        }

        val reqMarketStorePrice = CalcCostRsp().apply {

        }
         val reqPlaceOrder = LogiCostInfo().apply{

        }
        val reqConPlaceOrder = OtStoreCostInfo().apply {
        }


    }
    /**
     * Flags count as set only when equal to the string "1". Types 1 to 4 fall back to the asphalt
     * flag. With no matching flag the certification check runs. Types outside 1 to 6 do nothing.
     */
    private fun payPart(){
        when(detailVO.oilType){
            1 -> {
               if(identificationType?.gas_identification ==  "1"){
                    checkOil("汽油")
               }else if(identificationType?.asphalt_identification == "1"){
                   checkOil("沥青")
                }else{
                                checkCertified()
                            }
                        }

            2 -> {
                if(identificationType?.diesel_oil_identification ==  "1"){
                    checkOil("柴油")
                }else if(identificationType?.asphalt_identification == "1"){
                    checkOil("沥青")
                }else{
                 checkCertified()
                }


            }
            3 -> {
                if(identificationType?.lube_identification ==  "1"){
                    checkOil("润滑油")
                }else if(identificationType?.asphalt_identification == "1"){
                    checkOil("沥青")
                }else{
                 checkCertified()
                }

            }
            4 -> {
                if(identificationType?.fuel_identification ==  "1"){
                    checkOil("燃料油")
                }else if(identificationType?.asphalt_identification == "1"){
                    checkOil("沥青")
                }else{
                 checkCertified()
                }

            }
            5 -> {
                if(identificationType?.asphalt_identification ==  "1"){
                    checkOil("沥青")
                }else{
                   checkCertified()
                }

            }
            6 -> {
                if(identificationType?.asphalt_identification ==  "1"){
                    checkOil("乙醇汽油")
                }else{
                     checkCertified()
                }
            }

        }
    }

    /**
     * Only a hasRelation of "0" goes on to certification. Any other value, including a null
     * response, shows the prompt to link with the supplier.
     */
    private fun checkOil(oilName:String){
        (getViewModel() as PurchaseOrderDetailVM).getRelationCompany().observe(this){
            if (it?.hasRelation == "0") {
               checkCertified()
            }else{
                toast("支付油款前需先在“${oilName}认证”与供应方建立关联，点击去关联")
            }
        }
    }


}
