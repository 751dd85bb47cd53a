/*
 * Serves the group activity screens. It shows a province and city picker and reports the chosen
 * city, and it loads the activity page list and the module configuration through
 * LimitedRepository. Each method starts its work and returns at once a SingleLiveEvent held by the
 * model. The caller therefore gets the same event object on every call, and a value arrives only
 * after the picker callback or the launched request finishes.
 */
package com.privora.order.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData

import com.privora.base.R
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.GroupActivityPageListReq
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.GroupConfigRsq
import com.privora.base.http.LimitedPuzzle
import com.privora.base.http.LimitedPuzzleRecords
import com.privora.base.http.SelectCityData
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.CustomConfig
import com.privora.base.widget.OnCustomCityPickerItemClickListener
import com.privora.order.repository.LimitedRepository

class LimitedPuzzleModel : CommonViewModel() {
    /**
     * 仓库接口
     */
    private val repository = LimitedRepository()

    /**
     * 获选中城市
     */
    private val selectedCity: SingleLiveEvent<SelectCityData> = SingleLiveEvent()

    /**
     * 拼团活动
     */
    private val resultList = SingleLiveEvent<ArrayList<LimitedPuzzle>>()

    /**
     * 配置
     */
    private val resultConfig = SingleLiveEvent<GroupConfigRsq>()


    /**
     * 选择想要结果的地址
     * @param ctx Context
     * @param list ArrayList<CustomCityData>
     * @param defCity String?
     * @param defProvince String?
     * @return LiveData<SelectCityData>
     */
    fun showCityPick(
        ctx: Context,
        list: ArrayList<CustomCityData>,
        defCity: String? = null,
        defProvince: String? = null
    ): LiveData<SelectCityData> {
        // The picker shows province and city wheels only (PRO_CITY), and none of them is cyclic. A
        // null default province or city is passed on as an empty string.
        val config = CustomConfig.Builder()
            .visibleItemsCount(5)
            .setCityData(list)
            .provinceCyclic(false)
            .province(defProvince ?: "")
            .city(defCity ?: "")
            .cityCyclic(false)
            .districtCyclic(false)
            .confirTextColor("#000000")
            .cancelTextColor("#9E9E9E")
            .titleBackgroundColor("#f9f9f9")
            .cancelTextSize(16)
            .setLineColor("#e8e8e8")
            .confirmTextSize(16).setCustomItemLayout(R.layout.item_custome_city)
            .setCustomItemTextViewId(R.id.item_custome_city_name_tv)
            .titleTextSize(16)
            .drawShadows(true)
            .setCityWheelType(CustomConfig.WheelType.PRO_CITY).build()

        val customCityPicker = CustomCityPicker(ctx)
        customCityPicker.setCustomConfig(config)
        customCityPicker.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                // If province or city is missing, nothing is posted, so observers get no update
                // for that pick.
                if (province == null || city == null) {

                } else {
                    // Copies the name and id of the chosen province and city into a new
                    // SelectCityData. The district argument is not read.
                    var _result = SelectCityData()
                    _result.apply {
                        this.city = city.name
                        this.province = province.name
                        provinceCode = province.id
                        cityCode = city.id
                    }
                    selectedCity.value = _result
                }

            }
        })
        customCityPicker.showCityPicker()
        // Returned before the user picks anything; the value is set later in onSelected.
        return selectedCity
    }

    fun pageList(param: GroupActivityPageListReq): LiveData<ArrayList<LimitedPuzzle>> {

        // Runs under request code HttpRequestID.PAGE_LIST. The response body is cast to
        // LimitedPuzzleRecords, and only its records list is published.
        launchUI(code = HttpRequestID.PAGE_LIST) {
            var data = repository.groupList(param)
            resultList.value = (data.data as LimitedPuzzleRecords).records
        }
        return this.resultList
    }

    fun getGroupModuleConfig(): LiveData<GroupConfigRsq> {

        // Runs under request code 110. The body is cast to GroupConfigRsq before posting, so a
        // body of any other type throws at the cast.
        launchUI(code = 110) {
            var data = repository.getGroupModuleConfig()
            resultConfig.value = data.data as GroupConfigRsq
        }
        return this.resultConfig
    }
}
