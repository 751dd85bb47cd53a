// Stand-in for CityPicker (com.zaaach.citypicker), not served by Maven Central: a full-screen dialog over the activity
// listing a small built-in city list with a name/pinyin search, the caller's hot cities and the located city.
package com.zaaach.citypicker

import android.app.Activity
import android.widget.TextView
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import java.util.WeakHashMap

class CityPicker private constructor(private val activity: Activity) {
    private var animate = true
    private var located: LocatedCity? = null
    private var hotCities: List<HotCity> = emptyList()
    private var listener: OnPickListener? = null

    fun enableAnimation(enable: Boolean): CityPicker = apply { animate = enable }

    fun setLocatedCity(city: LocatedCity?): CityPicker = apply { located = city }

    fun setHotCities(cities: List<HotCity>?): CityPicker = apply { hotCities = cities ?: emptyList() }

    fun setOnPickListener(listener: OnPickListener?): CityPicker = apply { this.listener = listener }

    fun show() {
        val listener = listener
        val dialog = PickerDialog(
            activity, CITIES, { it.name },
            { city, q -> city.name.contains(q) || city.pinyin.startsWith(q.lowercase()) },
            { position, city -> listener?.onPick(position, city) },
            { listener?.onCancel() },
            animate, "输入城市名或拼音查询"
        )
        val state = ShownPicker(dialog, listener)
        state.locationView = dialog.addSection("当前定位", listOf("" to { state.onLocationClick() }))[0]
        state.update(located, if (located == null) LOCATING else SUCCESS)
        if (hotCities.isNotEmpty()) {
            dialog.addSection("热门城市", hotCities.mapIndexed { i, city -> city.name to { dialog.pick(i, city) } })
        }
        dialog.setOnDismissListener { if (shown[activity] === state) shown.remove(activity) }
        shown[activity] = state
        dialog.show()
        if (located == null) listener?.onLocate()
    }

    /** Reports the location result to the picker shown over this activity: state 132 is success, anything else failure. */
    fun locateComplete(location: LocatedCity?, state: Int) {
        shown[activity]?.update(location, state)
    }

    private class ShownPicker(val dialog: PickerDialog<City>, val listener: OnPickListener?) {
        lateinit var locationView: TextView
        var city: LocatedCity? = null
        var state = LOCATING

        fun update(location: LocatedCity?, newState: Int) {
            city = location
            state = if (newState == SUCCESS && location != null && location.name.isNotEmpty()) SUCCESS else newState
            locationView.text = when (state) {
                LOCATING -> "正在定位…"
                SUCCESS -> location!!.name
                else -> "定位失败，点击重试"
            }
        }

        fun onLocationClick() {
            val c = city
            if (state == SUCCESS && c != null) {
                dialog.pick(-1, c)
            } else if (state != LOCATING) {
                update(null, LOCATING)
                listener?.onLocate()
            }
        }
    }

    companion object {
        private const val LOCATING = 123
        private const val SUCCESS = 132
        private val shown = WeakHashMap<Activity, ShownPicker>()

        /**
         * Only these sixteen cities are listed, unlike the library, which lists the cities of its
         * built-in database with a letter index.
         */
        private val CITIES = listOf(
            City("北京", "北京", "beijing", "110100"),
            City("成都", "四川", "chengdu", "510100"),
            City("重庆", "重庆", "chongqing", "500100"),
            City("广州", "广东", "guangzhou", "440100"),
            City("杭州", "浙江", "hangzhou", "330100"),
            City("济南", "山东", "jinan", "370100"),
            City("南京", "江苏", "nanjing", "320100"),
            City("青岛", "山东", "qingdao", "370200"),
            City("上海", "上海", "shanghai", "310100"),
            City("深圳", "广东", "shenzhen", "440300"),
            City("苏州", "江苏", "suzhou", "320500"),
            City("天津", "天津", "tianjin", "120100"),
            City("武汉", "湖北", "wuhan", "420100"),
            City("西安", "陕西", "xian", "610100"),
            City("长沙", "湖南", "changsha", "430100"),
            City("郑州", "河南", "zhengzhou", "410100")
        )

        fun from(activity: Activity): CityPicker = CityPicker(activity)
    }
}
