// Stand-in for CityPicker's country picker (com.zaaach.citypicker), not served by Maven Central: a full-screen dialog
// over the activity listing the built-in countries with their dial codes, searchable by name, pinyin or code.
package com.zaaach.citypicker

import android.app.Activity
import com.zaaach.citypicker.adapter.CountryOnPickListener
import com.zaaach.citypicker.model.Country
import com.zaaach.citypicker.model.LocatedCity
import com.zaaach.citypicker.util.CountryUtil

class CountryPicker private constructor(private val activity: Activity) {
    private var animate = true
    private var located: LocatedCity? = null
    private var listener: CountryOnPickListener? = null

    fun enableAnimation(enable: Boolean): CountryPicker = apply { animate = enable }

    /** A located place whose name is a country's Chinese or English name is offered above the list. */
    fun setLocatedCity(city: LocatedCity?): CountryPicker = apply { located = city }

    fun setOnPickListener(listener: CountryOnPickListener?): CountryPicker = apply { this.listener = listener }

    fun show() {
        val listener = listener
        val countries = CountryUtil.getCountryData<Country>()
        val dialog = PickerDialog(
            activity, countries, { "${it.cn}  +${it.phoneCode}" },
            { c, q ->
                c.cn.contains(q) || c.en.contains(q, ignoreCase = true) ||
                    c.pinyin.startsWith(q.lowercase()) || c.phoneCode.startsWith(q.removePrefix("+"))
            },
            { position, country -> listener?.onPick(position, country) },
            { listener?.onCancel() },
            animate, "输入国家名、拼音或区号查询"
        )
        val here = located?.let { l -> countries.indexOfFirst { it.cn == l.name || it.en == l.name } } ?: -1
        if (here >= 0) {
            dialog.addSection("当前定位", listOf(countries[here].cn to { dialog.pick(here, countries[here]) }))
        }
        dialog.show()
    }

    companion object {
        fun from(activity: Activity): CountryPicker = CountryPicker(activity)
    }
}
