/*
 * Submits an edited purchase demand. On a "00000" code with non-null data, it copies the returned
 * fields into every adapter message with the returned sessionId. It then restores the card views
 * that checkPurchaseDemandAndEdit hid and resets msgCardInteractiveType from 3 to 1. Exceptions
 * are swallowed at both levels, so a failure leaves the list unchanged.
 */
package com.privora.aivoice.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.bean.ImReqOrderReq
import com.privora.base.http.AddressItem
import com.privora.base.repository.PublicRepository
import com.google.gson.Gson

suspend fun updatePurchaseDemandResult(
    req: ImReqOrderReq,
    adapter: AIMessageAdapter,
    tvUpdateAction: TextView?,
    tvTitle: TextView?,
    clUpdateLayout: ConstraintLayout?,
    purchaseLine: View?,
    purchaseLine2: View?,
    llDelivery: LinearLayout?,
    purchaseInfo: LinearLayout?
) {
    try {
        val result = PublicRepository.updatePurchaseDemand(req)
        try {
            if (result.errorCode == "00000" && result.data != null) {
                adapter.datas?.let {
                    // Each matching message is updated, and the views and notifyDataSetChanged run
                    // once per match.
                    it.forEach { msg ->
                        if (result.data.sessionId == msg.sessionId) {
                            msg.cardBody?.id = result.data.id
                            msg.cardBody?.orderId = result.data.orderId
                            msg.cardBody?.sendUser = result.data.sendUser
                            msg.cardBody?.cityCode = result.data.cityCode
                            msg.cardBody?.cityName = result.data.cityName
                            msg.cardBody?.provinceCode = result.data.provinceCode?.toInt()
                            msg.cardBody?.provinceName = result.data.provinceName
                            msg.cardBody?.oilType = result.data.oilType
                            msg.cardBody?.oilModel = result.data.oilModel
                            msg.cardBody?.pickupWay = result.data.pickupWay
                            msg.cardBody?.unit = result.data.unit
                            msg.cardBody?.quantity = result.data.quantity
                            msg.cardBody?.status = result.data.status
                            // Gson parses the deliveryAddress JSON into an AddressItem. If it
                            // throws, the inner catch stops the loop with the fields above already
                            // written.
                            msg.cardBody?.deliveryAddressSelf = Gson().fromJson(result.data?.deliveryAddress, AddressItem::class.java)
                            // Keeps the adapter's pickup way in step with the saved value, so
                            // SelectPickerListener compares against it on the next pick.
                            adapter.selectPickupWay = result.data.pickupWay
                            tvUpdateAction?.text = "立即采购＞"
                            tvTitle?.text = "采购需求："
                            clUpdateLayout?.visibility = View.GONE
                            purchaseLine?.visibility = View.VISIBLE
                            purchaseLine2?.visibility = View.VISIBLE
                            llDelivery?.visibility = View.VISIBLE
                            // isUpdateInfo is true only when the saved pickup way is 1.
                            adapter.isUpdateInfo = 1 == result.data.pickupWay
                            purchaseInfo?.visibility = View.VISIBLE
                            adapter.msgCardInteractiveType = 1
                            // A full refresh rebinds every row so the updated card fields are
                            // shown.
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
    } catch (_: Exception) {
    }
}
