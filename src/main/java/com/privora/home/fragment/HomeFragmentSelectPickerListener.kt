/*
 * Handles a picker choice on the home fragment: mIntellectSort picks the header, whose drawable is
 * reset, text set to the choice and value stored on the fragment, then a "filter" analytics event
 * is sent and the list refresh starts.
 */
package com.privora.home.fragment

import android.widget.TextView

import com.privora.base.utils.SelectItemUtil
import com.privora.home.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import org.json.JSONException
import org.json.JSONObject

private class HomeFragmentSelectPickerListener(
    private val mIntellectSort: String,
    private val homeFragment: HomeFragment
) : SelectItemUtil.OnSelectNumClickListener {
    override fun onSelectNumClick(pick: String) {
        // Only these two labels are matched; any other mIntellectSort value skips straight to the
        // refresh below.
        when (mIntellectSort) {
            "油品品牌" -> {
                // The `!!` throws if the fragment's view is gone or lacks this id, so this must
                // run while the view exists.
                homeFragment.setDrawable(homeFragment.view?.findViewById<TextView>(R.id.tv_oil_brand_sort)!!, 0)
                homeFragment.view?.findViewById<TextView>(R.id.tv_oil_brand_sort)!!.text = pick
                homeFragment.setOilBrand(pick)
                // A JSON error is only printed, since the selection is already stored and the
                // refresh still follows.
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "home_shop_screen_oilBrand")
                    jsonObject.put("ext_arguments", pick)
                    SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "智能排序" -> {
                homeFragment.setDrawable(homeFragment.view?.findViewById<TextView>(R.id.tv_intellect_sort)!!, 0)
                homeFragment.view?.findViewById<TextView>(R.id.tv_intellect_sort)!!.text = pick
                homeFragment.setSortMode(pick)
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "oil_shop_list_sort_")
                    jsonObject.put("ext_arguments", pick)
                    SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // Runs after setOilBrand or setSortMode, so a refresh started here comes after the new
        // choice is stored.
        homeFragment.view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.autoRefresh()
    }
}
