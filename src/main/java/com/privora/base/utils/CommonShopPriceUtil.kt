/*
 * Writes a product's price into a TextView. The ladder price is used when ladderPriceFlag is 1,
 * and the sale price otherwise. discountPrice subtracts the discount only for items whose unit is
 * "t" and hands every other unit to normalPrice. normalPrice shows the real price when the user is
 * logged in or loginTag is "0"; otherwise it shows a masked copy that keeps the first character
 * and turns each later digit into "?".
 */
package com.privora.base.utils

import android.util.Log
import android.widget.TextView
import com.privora.base.http.OilShopRecord
import com.privora.base.widget.isLogin

class CommonShopPriceUtil {
    /**
     * 折扣价格显示的逻辑
     */
    fun discountPrice(item: OilShopRecord, discountAmount: Number, purchaseMoney: TextView) {
        // Items in any other unit never get the discount and fall through to normalPrice.
        if (item.unit == "t") {
            if (item.ladderPriceFlag != null && item.ladderPriceFlag == 1) {
                if (item.ladderPrice != null) {
                    // When the chosen price is null nothing is written, so the view keeps its
                    // previous text.
                    purchaseMoney.text =
                        "" + NumbersUtils.getRound2(StringUtil.getString(NumbersUtils
                            .subtract(item.ladderPrice!!.toDouble(), discountAmount.toDouble()
                            ).toString()))
                }
            } else {
                if (item.salePrice != null) {
                    purchaseMoney.text =
                        "" + NumbersUtils.getRound2(StringUtil.getString(NumbersUtils.subtract(
                            item.salePrice!!.toDouble(),
                            discountAmount.toDouble()
                        ).toString()))
                }
            }
        } else normalPrice(item, purchaseMoney)

    }

    /**
     * 正常价格显示的逻辑
     */
    fun normalPrice(item: OilShopRecord, purchaseMoney: TextView) {
        // Masks for both prices are built up front, although only one is shown; a null ladderPrice
        // reaches StringUtil.getString as the text "null".
        val ladderLoginPrice = NumbersUtils.getRound2(StringUtil.getString(item.ladderPrice.toString())).toString()
        var ladderLoginPriceFirst = ""
        var ladderLoginPriceAfter = ""
        if (ladderLoginPrice.isNotBlank()) {
            ladderLoginPriceFirst = ladderLoginPrice.substring(0, 1)
            ladderLoginPriceAfter = ladderLoginPrice.substring(1)
            // Example: if the rounded text were "4800.00", the first part is "4" and the rest
            // becomes "???.??", giving "4???.??"; the dot survives because only digits are
            // replaced.
            ladderLoginPriceAfter = ladderLoginPriceAfter.replace("\\d".toRegex(), "?")
        }
        val loginPrice = NumbersUtils.getRound2(StringUtil.getString(item.salePrice.toString())).toString()
        var loginPriceFirst = ""
        var loginPriceAfter = ""
        if (loginPrice.isNotBlank()) {
            loginPriceFirst = loginPrice.substring(0, 1)
            loginPriceAfter = loginPrice.substring(1)
            loginPriceAfter = loginPriceAfter.replace("\\d".toRegex(), "?")
        }

        if (item.ladderPriceFlag != null && item.ladderPriceFlag == 1) {
            item.ladderPrice?.let {
                // A one-character rounded price is shown as a single "?", so its only digit is not
                // revealed.
                showPrice(item, purchaseMoney, it, if (ladderLoginPrice.length != 1) "$ladderLoginPriceFirst$ladderLoginPriceAfter" else "?")
            }
        } else {
            item.salePrice?.let {
                showPrice(item, purchaseMoney, it.toDouble(), if (loginPrice.length != 1) "$loginPriceFirst$loginPriceAfter" else "?")
            }
        }
    }

    private fun showPrice(
        item: OilShopRecord,
        purchaseMoney: TextView,
        price: Number,
        hidePrice: String
    ) {
        // Logged-in users always see the real price; guests see it only when loginTag is "0", and
        // any other tag, including null, gets hidePrice.
        if (isLogin()) {
            purchaseMoney.text = "" + (NumbersUtils.getRound2(StringUtil.getString(price.toString())))

        } else {
            Log.v("getConfigByLogin  33= ", item.loginTag.toString())
            if (item.loginTag == "0") {
                purchaseMoney.text = "" + (NumbersUtils.getRound2(StringUtil.getString(price.toString())))

            } else {
                purchaseMoney.text = hidePrice
            }

        }
    }
}
