/*
 * Runs a repository check on a message card's purchase demand. Only a "00000" code with data true,
 * while msgCardInteractiveType is 1, switches the card into edit mode. Edit mode shows the update
 * layout, hides the purchase rows, prefills the quantity and changes the titles.
 */
package com.privora.aivoice.adapter

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.http.Message
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil

suspend fun checkPurchaseDemandAndEdit(
    message: Message,
    adapter: AIMessageAdapter,
    clUpdateLayout: ConstraintLayout?,
    purchaseLine: View?,
    purchaseLine2: View?,
    llDelivery: LinearLayout?,
    purchaseInfo: LinearLayout?,
    tvUpdateAction: TextView?,
    tvTitle: TextView?,
    oilNumberValue: EditText?
) {
    // Any exception from the request or the view updates is swallowed, so the views and
    // interactive type stay as they were.
    try {
        // A null cardBody or id skips the request entirely.
        message.cardBody?.id?.let { id ->
            val result = PublicRepository.checkPurchaseDemand(id)
            try {
                if (result.errorCode == "00000") {
                    // Both conditions must hold, and setting the type to 3 below means a repeated
                    // call leaves the views untouched.
                    if (result.data == true && adapter.msgCardInteractiveType == 1) {
                        clUpdateLayout?.visibility = View.VISIBLE
                        purchaseLine?.visibility = View.GONE
                        purchaseLine2?.visibility = View.GONE
                        llDelivery?.visibility = View.GONE
                        purchaseInfo?.visibility = View.GONE
                        tvUpdateAction?.text = "确认采购＞"
                        message.cardBody?.let { cardBody ->
                            oilNumberValue?.setText(NumbersUtils.getRound2(StringUtil.getString(cardBody.quantity.toString())))
                        }
                        adapter.msgCardInteractiveType = 3
                        tvTitle?.text = "修改采购需求："
                    }
                }
            } catch (_: Exception) {
            }
        }
    } catch (_: Exception) {
    }
}
