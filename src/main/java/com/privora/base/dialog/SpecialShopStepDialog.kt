/*
 * Builds a pop-up that cannot be cancelled and that shows a shop record's tiered prices. The init
 * block does all the work at construction. It passes the record and couponAvailableNum to init,
 * which inflates the layout and picks a branch by the number of LadderPrices entries (one, two or
 * three). Each branch toggles the j_yin and cl_step containers and writes each tier's price and
 * quantity range into tv_title3 to tv_title8. A tier's price may first have the record's coupon
 * discountAmount taken off it. The comfirm button logs a user action and then dismisses the
 * dialog.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.R
import com.privora.base.http.LadderPrices
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.AppUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.NumbersUtils.getRound2
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType

/**
 * couponAvailableNum defaults to 0, and 0 is the value under which the coupon discount is applied
 * to prices, so callers that pass a positive count get undiscounted prices.
 */
class SpecialShopStepDialog(context: Context, no: OilShopRecord?,couponAvailableNum :Int = 0) :
    Dialog(context, R.style.dialog_style) {
    private var mContext: Activity? = null
    init {
        init(context, no,couponAvailableNum)
    }

    private fun init(context: Context?, currentOilShopRecord: OilShopRecord?, couponAvailableNum :Int = 0) {
        // The cast accepts null but throws ClassCastException for a non-null context that is not
        // an Activity, so callers must construct this dialog with an Activity.
        mContext = context as Activity?
        //设置返回键不可取消Dialog
        setCancelable(false)
        //设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false)
        // setContentView must run before any findViewById below, because those lookups search the
        // content view and would find nothing without it.
        setContentView(R.layout.special_shop_step_dialog)
        //设置阶梯价dialog的UI和数据
        val ladderPrices : List<LadderPrices>?= currentOilShopRecord?.ladderPrices.takeIf { !it.isNullOrEmpty() }
        // The takeIf above turns a null or empty ladderPrices list into null, so this block is
        // skipped, the tier texts keep their layout defaults, and only the comfirm button is wired
        // up.
        ladderPrices?.let {
            // The when has no else branch, so a list with more than three tiers matches nothing
            // and no tier text or container visibility is set.
            when (it.size) {
                in 1 .. 1 -> {
                    //一阶梯
                    val clYin = findViewById<ConstraintLayout>(R.id.j_yin)
                    // With a single tier both j_yin and cl_step are hidden, leaving only the first
                    // tier's rows (tv_title3 and tv_title4) visible.
                    clYin?.visibility = View.GONE
                    val clStep = findViewById<ConstraintLayout>(R.id.cl_step)
                    clStep?.visibility = View.GONE
                    //阶梯一=》第一个
                    ladderPrices.get(0).salePrice?.let {
                        // The coupon branch runs only when the record has a coupon with a non-null
                        // discountAmount. Otherwise the elvis fallback writes the raw sale price.
                        // Inside the branch, the discount is applied only if unit equals "t" and
                        // couponAvailableNum is 0. Either way, the text is the price string run
                        // through StringUtil.getString and getRound2, then "/" and the unit type.
                        currentOilShopRecord?.coupon?.discountAmount?.let { couponDiscountPrice ->
                            currentOilShopRecord?.let { record ->
                                findViewById<TextView>(R.id.tv_title4).text =
                                    StringUtil.getString((
                                            if (record.unit.equals("t")
                                                && couponAvailableNum == 0
                                                ) {
                                                /**
                                                 * Example: salePrice 5000 with discountAmount 200,
                                                 * unit "t" and couponAvailableNum 0 gives
                                                 * NumbersUtils.subtract(5000.0, 200.0), whose string
                                                 * result then goes through getRound2.
                                                 */
                                                NumbersUtils.subtract(it.toDouble(), couponDiscountPrice.toDouble()).toString()
                                            } else {
                                                // Reached when the unit is anything other than "t"
                                                // or couponAvailableNum is non-zero. The coupon
                                                // exists, but the plain sale price is shown, for
                                                // example "5000" for salePrice 5000.
                                                it.toString()
                                            }
                                            )).getRound2() + "/" + record.unit.getUnitType()
                            }
                        }?:findViewById<TextView>(R.id.tv_title4).setText(StringUtil.getString(it.toString()).getRound2()+ "/" + currentOilShopRecord?.unit.getUnitType())
                    }
                    // The range reads "min unit 以上，max unit 以下". A missing max makes the tier
                    // open-ended, shown as "min unit 起".
                    ladderPrices[0].maxQuantity?.let {
                        findViewById<TextView>(R.id.tv_title3).text =  StringUtil.getString(ladderPrices[0].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以上，" + StringUtil.getString(it.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以下"
                    } ?: let {
                        findViewById<TextView>(R.id.tv_title3).text =
                            StringUtil.getString(ladderPrices[0].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "起"
                    }

                }
                in 2 .. 2 -> {
                    //二阶梯 开启
                    val clYin = findViewById<ConstraintLayout>(R.id.j_yin)
                    // Two tiers show j_yin and hide cl_step, so the second tier's rows (tv_title5
                    // and tv_title6) appear and the third tier's rows stay hidden.
                    clYin?.visibility = View.VISIBLE
                    val clStep = findViewById<ConstraintLayout>(R.id.cl_step)
                    clStep?.visibility = View.GONE
                    //阶梯一=》第一个
                    ladderPrices.get(0).salePrice?.let {
                        // Tier one uses the same discount rule and fallback as the single-tier
                        // case and writes to tv_title4.
                        currentOilShopRecord?.coupon?.discountAmount?.let { couponDiscountPrice ->
                            currentOilShopRecord?.let { record ->
                                findViewById<TextView>(R.id.tv_title4).text =
                                    StringUtil.getString((
                                            if (record.unit.equals("t")
                                                && couponAvailableNum == 0
                                            ) {
                                                NumbersUtils.subtract(it.toDouble(), couponDiscountPrice.toDouble()).toString()
                                            } else {
                                                it.toString()
                                            }
                                            )).getRound2() + "/" + record.unit.getUnitType()
                            }
                        }?:findViewById<TextView>(R.id.tv_title4).setText(StringUtil.getString(it.toString()).getRound2()+ "/" + currentOilShopRecord?.unit.getUnitType())
                    }
                    //阶梯二=》第二个
                    ladderPrices.get(1).salePrice?.let {
                        // Tier two follows the same coupon rule and writes its price to tv_title6.
                        // The unit and couponAvailableNum checks are repeated per tier, so all
                        // tiers are either discounted or not together.
                        currentOilShopRecord?.coupon?.discountAmount?.let { couponDiscountPrice ->
                            currentOilShopRecord?.let { record ->
                                findViewById<TextView>(R.id.tv_title6).text =
                                    StringUtil.getString((
                                            if (record.unit.equals("t")
                                                && couponAvailableNum == 0
                                            ) {
                                                NumbersUtils.subtract(it.toDouble(), couponDiscountPrice.toDouble()).toString()
                                            } else {
                                                it.toString()
                                            }
                                            )).getRound2() + "/" + record.unit.getUnitType()
                            }
                        }?:findViewById<TextView>(R.id.tv_title6).setText(StringUtil.getString(it.toString()).getRound2()+ "/" + currentOilShopRecord?.unit.getUnitType())
                    }
                    // The first of two tiers is always written as a closed "以上，…以下" range from its
                    // minQuantity and maxQuantity. Only the last tier checks for a missing
                    // maxQuantity.
                    findViewById<TextView>(R.id.tv_title3).text = StringUtil.getString(ladderPrices[0].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以上，" + StringUtil.getString(ladderPrices[0].maxQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以下"
                    // If tier two has a maxQuantity it becomes a closed range; without one it is
                    // shown open-ended as "min unit 起".
                    ladderPrices[1].maxQuantity?.let {
                        findViewById<TextView>(R.id.tv_title5).text =
                            StringUtil.getString(ladderPrices[1].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以上，" + StringUtil.getString(it.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以下"
                    } ?: let {
                        findViewById<TextView>(R.id.tv_title5).text =
                            StringUtil.getString(ladderPrices[1].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "起"
                    }
                }
                // Three tiers make cl_step visible. This branch does not change j_yin, so j_yin
                // keeps the visibility the layout gives it.
                3 -> {
                    //三阶梯 开启
                    val clStep = findViewById<ConstraintLayout>(R.id.cl_step)
                    clStep?.visibility = View.VISIBLE
                    //阶梯一=》第一个
                    ladderPrices.get(0).salePrice?.let {
                        currentOilShopRecord?.coupon?.discountAmount?.let { couponDiscountPrice ->
                            currentOilShopRecord?.let { record ->
                                findViewById<TextView>(R.id.tv_title4).text =
                                    StringUtil.getString((
                                            if (record.unit.equals("t")
                                                && couponAvailableNum == 0
                                            ) {
                                                NumbersUtils.subtract(it.toDouble(), couponDiscountPrice.toDouble()).toString()
                                            } else {
                                                it.toString()
                                            }
                                            )).getRound2() + "/" + record.unit.getUnitType()
                            }
                        }?:findViewById<TextView>(R.id.tv_title4).setText(StringUtil.getString(it.toString()).getRound2()+ "/" + currentOilShopRecord?.unit.getUnitType())
                    }
                    //阶梯二=》第二个
                    ladderPrices.get(1).salePrice?.let {
                        currentOilShopRecord?.coupon?.discountAmount?.let { couponDiscountPrice ->
                            currentOilShopRecord?.let { record ->
                                findViewById<TextView>(R.id.tv_title6).text =
                                    StringUtil.getString((
                                            if (record.unit.equals("t")
                                                && couponAvailableNum == 0
                                            ) {
                                                NumbersUtils.subtract(it.toDouble(), couponDiscountPrice.toDouble()).toString()
                                            } else {
                                                it.toString()
                                            }
                                            )).getRound2() + "/" + record.unit.getUnitType()
                            }
                        }?:findViewById<TextView>(R.id.tv_title6).setText(StringUtil.getString(it.toString()).getRound2()+ "/" + currentOilShopRecord?.unit.getUnitType())
                    }
                    //阶梯三=》第三个
                    ladderPrices.get(2).salePrice?.let {
                        // Tier three writes its price to tv_title8 under the same coupon rule as
                        // the first two tiers.
                        currentOilShopRecord?.coupon?.discountAmount?.let { couponDiscountPrice ->
                            currentOilShopRecord?.let { record ->
                                findViewById<TextView>(R.id.tv_title8).text =
                                    StringUtil.getString((
                                            if (record.unit.equals("t")
                                                && couponAvailableNum == 0
                                            ) {
                                                NumbersUtils.subtract(it.toDouble(), couponDiscountPrice.toDouble()).toString()
                                            } else {
                                                it.toString()
                                            }
                                            )).getRound2() + "/" + record.unit.getUnitType()
                            }
                        }?:findViewById<TextView>(R.id.tv_title8).setText(StringUtil.getString(it.toString()).getRound2()+ "/" + currentOilShopRecord?.unit.getUnitType())
                    }
                    // With three tiers, tiers one and two are always closed ranges, and tier three
                    // (tv_title7) is always "起" regardless of its own maxQuantity.
                    findViewById<TextView>(R.id.tv_title3).text =
                        StringUtil.getString(ladderPrices[0].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以上，" + StringUtil.getString(ladderPrices[0].maxQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以下"
                    findViewById<TextView>(R.id.tv_title5).text =
                        StringUtil.getString(ladderPrices[1].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以上，" + StringUtil.getString(ladderPrices[1].maxQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "以下"
                    findViewById<TextView>(R.id.tv_title7).text =
                        StringUtil.getString(ladderPrices[2].minQuantity.toString()).getRound2() + currentOilShopRecord?.unit.getUnitType() + "起"
                }
            }
        }
        // The non-null assertion requires the layout to contain comfirm; without it, construction
        // throws a NullPointerException.
        val comfirm: TextView = findViewById<TextView>(R.id.comfirm)!!
        // The action log is written before dismiss. Back presses and outside touches are disabled,
        // so this listener is the only place in this class that closes the dialog.
        comfirm.setOnClickListener { view: View? ->
            AppUtils.saveUserActionLog(
                0,
                "click",
                "shop_details_page_price_description_i_see",
                "示例APP-商品详情页-价格说明-我知道了",
                "商品详情页",
                "商品列表"
            )
            dismiss()
        }

    }

}
