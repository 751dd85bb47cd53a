/*
 * Opens a country picker with animation disabled and no located city, starting from startHttp. A
 * pick returns the chosen Country in two ways: as the "data" extra of a RESULT_OK result, and as a
 * post on the "city_data" LiveEventBus channel. Then the screen closes. Cancelling closes the
 * screen without setting a result.
 */
package com.privora.user.activity

import android.content.Intent

import com.privora.base.ui.BaseViewModelActivity
import com.privora.user.R
import com.privora.user.viewmodel.CountrySelectModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zaaach.citypicker.CountryPicker
import com.zaaach.citypicker.adapter.CountryOnPickListener
import com.zaaach.citypicker.model.Country
import com.zaaach.citypicker.model.LocatedCity

import java.io.Serializable
import java.util.ArrayList

class CountrySelectAct: BaseViewModelActivity<CountrySelectModel>() {

    var hotCities : MutableList<Country> = ArrayList()
    lateinit var locatedCity : LocatedCity

    override fun initView() {
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
      return R.layout.country_select_layout
    }

    override fun startHttp() {
     countrySelect()
    }

    private fun countrySelect() {
        CountryPicker.from(this)
            .enableAnimation(false)
            .setLocatedCity(null)
            .setOnPickListener(object : CountryOnPickListener {
                override fun onPick(position: Int, data: Country) {
                    //回显国家数据
                    val intent = Intent()
                    // The Country is cast to Serializable to fit the extra. The result is set
                    // before finish so the caller receives it.
                    intent.putExtra("data", data as Serializable)
                    setResult(RESULT_OK, intent)
                    // The same object is posted for listeners that are not waiting on an activity
                    // result.
                    LiveEventBus.get<Any>("city_data").post(data)
                    finish()
                }

                override fun onLocate() {

                }

                override fun onCancel() {
                    // No setResult call is made here, so the caller gets the default
                    // RESULT_CANCELED.
                    finish()
                }
            }).show()
    }

    override fun providerVMClass(): Class<CountrySelectModel>? {
        return CountrySelectModel::class.java
    }
}
