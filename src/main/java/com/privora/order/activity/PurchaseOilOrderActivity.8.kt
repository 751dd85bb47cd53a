package com.privora.order.activity

import android.widget.TextView
import com.privora.base.http.LadderPrices
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    /**
     * Supplies the unit suffix for both interval labels; while it is null, getUnitType receives a
     * null unit.
     */
    private var currentOilShopRecord: OilShopRecord? = null

    // Shows the quantity interval of the second ladder price; open-ended when it has no maximum.
    private fun grouptwoStepIntervalPrice(ladderPrices: List<LadderPrices>) {
        // Needs at least two ladder entries, or ladderPrices[1] throws IndexOutOfBoundsException.
        // A null maxQuantity switches to the open-ended label, built from minQuantity alone.
        findViewById<TextView>(R.id.tv_group_interval2).text = ladderPrices[1].maxQuantity?.let {
            NumbersUtils.getRound2(
                StringUtil.getString(
                    ladderPrices[1].minQuantity.toString()
                )
            ) + "\u2264" + "\u6570\u91cf\uff1c" + NumbersUtils.getRound2(
                StringUtil.getString(
                    it.toString()
                )
            ) + getUnitType(currentOilShopRecord?.unit)
        }?: ("\u6570\u91cf\u2265"+ NumbersUtils.getRound2(
            StringUtil.getString(
                ladderPrices[1].minQuantity.toString()
            )
        )+ getUnitType(currentOilShopRecord?.unit))

    }

    // Shows the quantity interval of the second ladder price; open-ended when it has no maximum.
    private fun twoStepIntervalPrice(ladderPrices: List<LadderPrices>) {
        // Builds the same label as tv_group_interval2, with the same two-entry precondition.
        findViewById<TextView>(R.id.tv_interval2).text = ladderPrices[1].maxQuantity?.let {
            NumbersUtils.getRound2(
                StringUtil.getString(
                    ladderPrices[1].minQuantity.toString()
                )
            ) + "\u2264" + "\u6570\u91cf\uff1c" + NumbersUtils.getRound2(
                StringUtil.getString(
                    it.toString()
                )
            ) + getUnitType(currentOilShopRecord?.unit)
        }?: ("\u6570\u91cf\u2265"+ NumbersUtils.getRound2(
            StringUtil.getString(
                ladderPrices[1].minQuantity.toString()
            )
        )+ getUnitType(currentOilShopRecord?.unit))

    }

}
