/*
 * Handles a click on a row's second voucher slot. It sets uploadItemType 2 on the shared activity,
 * even for rows that are not CostRecords. It then requests file permission for the remaining
 * slots.
 */
package com.privora.mine.activity

import android.view.View

import com.privora.base.http.CostRecords
import com.privora.recycleview.adapter.MultiItemTypeAdapter

 class UploadVoucher2ClickListener(private val activity: PurchaseOrderDetailAct) :
    MultiItemTypeAdapter.OnViewClickListener {
    override fun onClick(v: View?, position: Int, t: Any, isType: Boolean?) {
        activity.uploadItemType = 2
        if (t is CostRecords) {
            activity.selectPosition = position
            val size = t.upload_itransfer_voucher2?.size ?: 0
            // Capacity is vourcherMaxNum + 1, and a null list counts as 0. For example, with
            // vourcherMaxNum 2 and 3 vouchers, it returns without asking.
            if (size >= activity.vourcherMaxNum + 1) {
                return
            }
            activity.checkFilePermission(activity.vourcherMaxNum + 1 - size)
        }
    }
}
