/*
 * Handles the result of an address lookup for ConsultDetailAct. On success it stores the city name
 * on the delivery info, then runs the inquiry order request and hands its result to the activity's
 * getPayInfo. On failure, or when fewer than two entries come back, it closes the loading dialog
 * and shows a toast.
 */
package com.privora.mine.activity

import com.privora.base.address.AddressCallback
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.DeliveryInfoVO
import com.privora.base.http.InquiryOrderReq
import com.privora.base.utils.toast

class ConsultDetailAddressCallback(
    private val deliveryInfo: DeliveryInfoVO?,
    private val act: ConsultDetailAct,
    private val param: InquiryOrderReq
) :
    AddressCallback {
    override fun getAddressSuccess(
        requestAddress: RequestAddress,
        vararg addressData: CustomCityData
    ) {
        // The second entry holds the city
        if (addressData.size>=2){
            deliveryInfo?.cityName = addressData[1].name
            act.viewModel.inquiryOrder(param).observe(act){
                act.getPayInfo(it)
            }
        } else {
            act.hideLoading()
            toast("获取城市失败")
        }
    }

    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
        act.hideLoading()
        toast("获取城市失败")
    }

    /**
     * The full address list is not used by this callback.
     */
    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

    }
}
