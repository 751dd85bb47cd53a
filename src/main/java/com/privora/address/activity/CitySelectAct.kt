/*
 * Shows a city picker whose hot-city list comes from the "hotCity" group loaded through the view
 * model, and returns the picked city. initData stores the device's last location, if one exists,
 * so that the picker's locate request can answer later. startHttp reads the first entry's JSON
 * value, turns each record into a HotCity, and only then opens the picker. A pick is sent back
 * both as the activity result and on the "city_data" event bus, and the screen then closes.
 */
package com.privora.address.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import com.privora.address.R
import com.privora.address.viewmodel.CitySelectModel
import com.privora.base.http.SelectHotCity
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import java.io.Serializable

class CitySelectAct :BaseViewModelActivity<CitySelectModel>(){
    private var city:String?=null
    lateinit var locatedCity:LocatedCity
    var hotCities: MutableList<HotCity> = mutableListOf()
    var selectHotCities: MutableList<SelectHotCity> =mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.citycode_select_layout
    }

    override fun initView() {

    }

    override fun initData() {
        // When no location exists, city stays null and locatedCity stays unset, which is why
        // onLocate checks city first.
        LocationSDKManager.getInstance(this).bLocation?.let {
            city=it.city
            locatedCity=LocatedCity(it.city,it.province,it.cityCode)
        }
    }

    override fun startHttp() {
        viewModel.listByGroup("hotCity").observe(this){ list->
            if(list.isNotEmpty()){
                val json=list[0].value
                // Only the first list entry is used, and its value must hold a JSON array of
                // SelectHotCity records.
                selectHotCities= Gson().fromJson<Any>(json,object:TypeToken<List<SelectHotCity>>(){}.type) as MutableList<SelectHotCity>
                // Each record becomes a HotCity with its name, the province taken from namePath,
                // and its id converted through toInt and then to text.
                selectHotCities.forEachIndexed { index, selectHotCity ->
                    hotCities.add(HotCity(selectHotCity.name,getProvince(selectHotCity.namePath),selectHotCity.id?.toInt().toString()))
                }
                // The picker opens only after the hot cities are filled, so an empty response
                // never shows it.
                citySelect()
            }
        }
    }

    /**
     * Takes the second "/"-separated part of namePath, so "a/b/c" gives "b"; a null path gives "".
     * A path without "/" also gives "".
     */
    private fun getProvince(str:String?):String{
        return if(str == null){
            ""
        }else{
            val arr=str.split("/")
            arr.getOrElse(1) { "" }
        }
    }

    private fun citySelect(){
        CityPicker.from(this)
            //不启用动画效果
            .enableAnimation(false)
            //APP自身已定位的城市
            .setLocatedCity(null)
            //热门城市列表
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City) {
                    val intent = Intent()
                    // The result goes both to the caller's activity result under the "data" extra
                    // and to "city_data" listeners.
                    intent.putExtra("data", data as Serializable)
                    setResult(Activity.RESULT_OK, intent)

                    LiveEventBus.get<Any>("city_data").post(data)
                    finish()
                }

                override fun onCancel() {
                    finish()
                }
                override fun onLocate() {
                    var type=132
                    // A blank city gives an empty LocatedCity with code 321, which also sets
                    // locatedCity before it is read; otherwise the located city goes out with code
                    // 132.
                    if(city.isNullOrBlank()){
                        type=321
                        locatedCity=LocatedCity("","","")
                    }
                    // This reports to the picker after a 2000 ms delay, on the Handler of the
                    // thread that created it.
                    Handler().postDelayed({
                        CityPicker.from(this@CitySelectAct).locateComplete(locatedCity, type)
                    }, 2000)

                }
            })
            .show()
    }

    override fun providerVMClass(): Class<CitySelectModel>? {
        return CitySelectModel::class.java
    }
}
