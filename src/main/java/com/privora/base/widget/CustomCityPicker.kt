/*
 * Builds the whole picker in code each time showCityPicker runs: a Dialog holding a title bar row
 * and a row of WheelViews, styled from the CustomConfig set beforehand. The lists behind the
 * wheels live in three fields. The fill methods rewrite these fields as the wheels turn, and the
 * confirm handler reads them at the moment of the tap. setCustomConfig has to come before
 * showCityPicker, which otherwise does nothing.
 */
package com.privora.base.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.bean.CustomCityData
import com.privora.base.widget.wheel.OnWheelChangedListener
import com.privora.base.widget.wheel.WheelView
import com.privora.base.widget.wheel.adapters.ArrayWheelAdapter

/**
 * 省市区选择器: a bottom sheet with a province wheel, a city wheel and (for PRO_CITY_DIS) a
 * district wheel over the config's city data, where cities are a province's cities and districts
 * a city's. Turning a wheel refills the wheels after it. 确定 reports the items in the middle
 * to the listener's onSelected; 取消, back or a tap outside report onCancel.
 */
class CustomCityPicker(private val context: Context) {

    /**
     * Both stay null until their setters run. Without a listener the dialog still works but
     * reports nothing.
     */
    private var customConfig: CustomConfig? = null
    private var listener: OnCustomCityPickerItemClickListener? = null

    /**
     * These are the lists shown by the wheels. cities always holds the selected province's
     * children and districts the selected city's, because fillCities and fillDistricts rewrite
     * them on every change.
     */
    private var provinces: List<CustomCityData> = ArrayList()
    private var cities: List<CustomCityData> = ArrayList()
    private var districts: List<CustomCityData> = ArrayList()

    fun setCustomConfig(config: CustomConfig) {
        customConfig = config
    }

    fun setOnCustomCityPickerItemClickListener(listener: OnCustomCityPickerItemClickListener) {
        this.listener = listener
    }

    fun showCityPicker() {
        val config = customConfig ?: return
        provinces = config.cityDataList
        // An empty province list shows nothing and calls neither onSelected nor onCancel.
        if (provinces.isEmpty()) return
        // Any other wheel type shows two wheels and always reports a null district.
        val withDistrict = config.wheelType == CustomConfig.WheelType.PRO_CITY_DIS
        val dialog = Dialog(context)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        // 标题栏: 取消 | 选择地区 | 确定
        val titleBar = LinearLayout(context)
        titleBar.orientation = LinearLayout.HORIZONTAL
        titleBar.gravity = Gravity.CENTER_VERTICAL
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so every
        // colour in the config must be #RRGGBB, #AARRGGBB or a named colour.
        titleBar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor))
        val cancel = titleText("取消", config.cancelTextSize, config.cancelTextColor)
        val title = titleText("选择地区", config.titleTextSize, "#333333")
        val confirm = titleText("确定", config.confirmTextSize, config.confirmTextColor)
        titleBar.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)))
        // Weight 1 gives the title the leftover width, which keeps the two buttons at the edges.
        titleBar.addView(title, LinearLayout.LayoutParams(0, dp(44), 1f))
        titleBar.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)))
        root.addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val wheels = LinearLayout(context)
        wheels.orientation = LinearLayout.HORIZONTAL
        val provinceWheel = newWheel(config, config.provinceCyclic)
        val cityWheel = newWheel(config, config.cityCyclic)
        // The district wheel is built and filled even when it is not shown, so fillDistricts never
        // needs a null check.
        val districtWheel = newWheel(config, config.districtCyclic)
        wheels.addView(provinceWheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        wheels.addView(cityWheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (withDistrict) {
            wheels.addView(districtWheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(wheels, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // 默认省份/城市: the first item of that name, else the first item.
        provinceWheel.setViewAdapter(adapterOf(config, provinces))
        // This must come before fillCities, which reads provinceWheel.currentItem. For example, a
        // default province at index 3 loads the cities of provinces[3].
        provinceWheel.currentItem = indexOfName(provinces, config.defaultProvinceName)
        // The default city is looked up only among the default province's cities; if it is not
        // there, the first city is selected.
        fillCities(config, provinceWheel, cityWheel, districtWheel, config.defaultCityName)
        provinceWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Once the user turns the province wheel the default city no longer applies, and
                // the empty name selects the first city.
                fillCities(config, provinceWheel, cityWheel, districtWheel, "")
            }
        })
        cityWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // A new city resets the district wheel to its first item.
                fillDistricts(config, cityWheel, districtWheel)
            }
        })

        // Confirm sets this before dismiss, so no onCancel can follow an onSelected, and the
        // cancel listener reports at most once.
        var reported = false
        confirm.setOnClickListener {
            reported = true
            dialog.dismiss()
            // getOrNull turns a wheel over an empty list into null; for example, a province
            // without cities reports a null city and a null district.
            listener?.onSelected(
                provinces.getOrNull(provinceWheel.currentItem),
                cities.getOrNull(cityWheel.currentItem),
                if (withDistrict) districts.getOrNull(districtWheel.currentItem) else null
            )
        }
        // cancel rather than dismiss, so the button, back and an outside tap all go through the
        // one OnCancelListener.
        cancel.setOnClickListener { dialog.cancel() }
        dialog.setOnCancelListener {
            if (!reported) {
                reported = true
                listener?.onCancel()
            }
        }

        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.apply {
            // Bottom gravity with full width makes the dialog sit as a sheet along the bottom
            // edge.
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    private fun fillCities(config: CustomConfig, provinceWheel: WheelView, cityWheel: WheelView, districtWheel: WheelView, cityName: String) {
        // A province whose cities are null gives an empty city wheel.
        cities = provinces.getOrNull(provinceWheel.currentItem)?.cities.orEmpty()
        cityWheel.setViewAdapter(adapterOf(config, cities))
        cityWheel.currentItem = indexOfName(cities, cityName)
        fillDistricts(config, cityWheel, districtWheel)
    }

    private fun fillDistricts(config: CustomConfig, cityWheel: WheelView, districtWheel: WheelView) {
        // Districts are the selected city's own cities field, one more level of the same nested
        // data.
        districts = cities.getOrNull(cityWheel.currentItem)?.cities.orEmpty()
        districtWheel.setViewAdapter(adapterOf(config, districts))
        districtWheel.currentItem = 0
    }

    /**
     * An empty name, or a name with no match, gives 0; with duplicate names the first match wins.
     */
    private fun indexOfName(list: List<CustomCityData>, name: String): Int {
        if (name.isEmpty()) return 0
        val index = list.indexOfFirst { it.name == name }
        return if (index < 0) 0 else index
    }

    private fun adapterOf(config: CustomConfig, list: List<CustomCityData>): ArrayWheelAdapter<String> {
        // A null name is shown as empty text rather than dropped, so wheel positions stay equal to
        // list indices.
        val adapter = ArrayWheelAdapter(context, list.map { it.name ?: "" })
        // The text view id is taken as given whenever a non-zero item layout is set.
        if (config.customItemLayout != 0) {
            adapter.itemResource = config.customItemLayout
            adapter.itemTextResource = config.customItemTextViewId
        }
        return adapter
    }

    private fun newWheel(config: CustomConfig, cyclic: Boolean): WheelView {
        return WheelView(context).apply {
            visibleItems = config.visibleItems
            isCyclic = cyclic
            drawShadows = config.drawShadows
            lineColor = Color.parseColor(config.lineColor)
        }
    }

    private fun titleText(text: String, sizeSp: Int, color: String): TextView {
        return TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setPadding(dp(16), 0, dp(16), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
            setTextColor(Color.parseColor(color))
        }
    }

    /**
     * Converts dp to px and truncates: 44 dp at density 2.75 gives 121 px.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
}
