/*
 * Applies a value picked from a SelectItemUtil list to a PickUpOilAct screen, choosing the branch
 * by the selectType string fixed at construction. Most branches check activity.type: 1 targets the
 * self-pickup views and oilSelf, and any other value targets the delivery views and oilDelivery.
 * Each branch writes the pick into a label and calls back into the activity to reload dependent
 * data. Every branch except "count" then clears the quantity field. The "unit" and "count"
 * branches finish by requesting a new pickup cost, and an unknown selectType does nothing.
 */
package com.privora.order.activity

import android.widget.EditText
import android.widget.TextView
import com.privora.base.utils.SelectItemUtil
import com.privora.order.R

/**
 * Reads and writes the activity's fields directly, such as modelSelect, type, selfUnit and the
 * seller lists, so those fields must be ready before a pick arrives.
 */
class PickUpOilActSelectUnitListener(
    private val selectType: String,
    private val activity: PickUpOilAct
) : SelectItemUtil.OnSelectNumClickListener {

    // 根据选择类型处理选中的项
    override fun onSelectNumClick(pick: String) {
        when (selectType) {
            "viewtypemodel" -> {
                activity.modelSelect = pick
                if (activity.type == 1) {
                    activity.findViewById<TextView>(R.id.oilModel_tv).text = pick
                    // The total label is written after changeModelType, so it reads selfUnit[0] as
                    // it stands after that call; selfUnit must not be empty here.
                    activity.changeModelType(pick)
                    activity.findViewById<TextView>(R.id.total_tv).text =
                        "/${activity.selfUnit[0]}"
                    // Clearing the quantity means an amount typed for the previous choice is not
                    // carried over to the new one.
                    activity.findViewById<EditText>(R.id.number_et).setText("")
                } else {
                    activity.findViewById<TextView>(R.id.delivery_oilModel_tv).text = pick
                    activity.changeModelType(pick)
                    activity.findViewById<TextView>(R.id.delivery_total_tv).text =
                        "/${activity.selfUnit[0]}"
                    activity.findViewById<EditText>(R.id.delivery_number_et).setText("")
                }
            }

            "oil_depot" -> {
                activity.findViewById<TextView>(R.id.oil_area_et).text = pick
                // The tag holds the oilDepotByName entry for the picked name. It is null when that
                // name is not a key.
                activity.findViewById<TextView>(R.id.oil_area_et).tag =
                    activity.oilDepotByName[pick]
                if (activity.type == 1) {
                    // When oilSelf is null, changeOilDepot is skipped, but the label and tag above
                    // are still updated.
                    activity.oilSelf?.let { activity.changeOilDepot(pick, it) }
                    activity.findViewById<EditText>(R.id.number_et).setText("")
                } else {
                    activity.oilDelivery?.let { activity.changeOilDepot(pick, it) }
                    activity.findViewById<EditText>(R.id.delivery_number_et).setText("")
                }
            }

            "city" -> {
                activity.findViewById<TextView>(R.id.city_et).text = pick
                if (activity.type == 1) {
                    activity.oilSelf?.let { activity.changeDepot(pick, it) }
                    activity.findViewById<EditText>(R.id.number_et).setText("")
                } else {
                    activity.oilDelivery?.let { activity.changeDepot(pick, it) }
                    activity.findViewById<EditText>(R.id.delivery_number_et).setText("")
                }

            }

            "shop" -> {
                activity.findViewById<TextView>(R.id.shop_et).text = pick

                if (activity.type == 1) {
                    // The loop does not stop at the first match, so each seller with that name
                    // triggers both calls in list order; initCityAndDepot gets null as its second
                    // argument.
                    for (i in activity.sellerVOList.indices) {
                        if (pick == activity.sellerVOList[i].sellerName) {
                            activity.run {
                                initCityAndDepot(activity.sellerVOList[i], null)
                                initTitleData(sellerVOList, sellerVOList[i])
                            }
                        }
                    }
                    activity.findViewById<EditText>(R.id.number_et).setText("")
                } else {
                    for (i in activity.sellerVODeliveryList.indices) {
                        if (pick == activity.sellerVODeliveryList[i].sellerName) {
                            activity.run {
                                initCityAndDepot(activity.sellerVODeliveryList[i], null)
                                initTitleData(sellerVODeliveryList, sellerVODeliveryList[i])
                            }
                        }
                    }
                    activity.findViewById<EditText>(R.id.delivery_number_et).setText("")
                }
            }

            "unit" -> {
                if (activity.type == 1) {
                    // The label shows the unit after a slash, so picking "ton" gives "/ton".
                    activity.findViewById<TextView>(R.id.total_tv).text = "/$pick"
                    activity.getUnit(pick)
                    activity.findViewById<EditText>(R.id.number_et).setText("")
                } else {
                    activity.findViewById<TextView>(R.id.delivery_total_tv).text = "/$pick"
                    activity.getUnit(pick)
                    activity.findViewById<EditText>(R.id.delivery_number_et).setText("")
                }
                // The cost is requested in both modes, after the unit is applied and the quantity
                // is cleared.
                activity.getPickupPayCost()
            }

            "count" -> {
                activity.findViewById<TextView>(R.id.count).text = pick
                // The count is the text before the first "辆", so "3辆" gives 3. Both
                // pickupCostParam and deliveryInfo receive it before the cost is recomputed. A
                // prefix that is not an integer makes toInt throw NumberFormatException. This
                // branch ignores activity.type.
                activity.pickupCostParam.setDeliveryCount(pick.split("辆")[0].toInt())
                activity.deliveryInfo.setDeliveryCount(pick.split("辆")[0].toInt())
                activity.getPickupPayCost()
            }
        }
    }


}
