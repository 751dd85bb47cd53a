/*
 * Holds the fixed settings of a city picker, built in two steps. A Builder collects values through
 * chained setters, and build() hands that Builder to the private constructor, which reads each
 * field once into a read-only property. Because the values are read at that moment, later setter
 * calls on the same Builder do not reach a CustomConfig already built. Nothing here checks ranges,
 * colour formats or resource ids; every value passes through as given.
 */
package com.privora.base.widget

import com.privora.base.bean.CustomCityData

/**
 * Settings of a CustomCityPicker, made with CustomConfig.Builder. Colours are "#RRGGBB" strings,
 * text sizes sp. province and city name the items selected when the picker opens (none matches
 * an empty name).
 */
class CustomConfig private constructor(builder: Builder) {

    /**
     * Columns shown: province and city, or province, city and district.
     */
    enum class WheelType {
        /**
         * PRO_CITY_DIS is the Builder's default, so a picker shows three columns unless
         * setCityWheelType says otherwise.
         */
        PRO_CITY, PRO_CITY_DIS
    }

    /**
     * Defaults to 5; visibleItemsCount accepts any Int, including zero or negative counts.
     */
    val visibleItems = builder.mVisibleItems
    /**
     * Holds the very list object given to setCityData, so later changes to a mutable list passed
     * in are seen through this property.
     */
    val cityDataList: List<CustomCityData> = builder.mCityDataList
    val provinceCyclic = builder.mProvinceCyclic
    val cityCyclic = builder.mCityCyclic
    val districtCyclic = builder.mDistrictCyclic
    /**
     * Both names default to "", which the class comment says selects nothing.
     */
    val defaultProvinceName = builder.mDefaultProvinceName
    val defaultCityName = builder.mDefaultCityName
    /**
     * Colour strings are stored as text and not parsed here, so a malformed value only surfaces
     * wherever it is later parsed.
     */
    val confirmTextColor = builder.mConfirmTextColor
    val cancelTextColor = builder.mCancelTextColor
    val titleBackgroundColor = builder.mTitleBackgroundColor
    val cancelTextSize = builder.mCancelTextSize
    val confirmTextSize = builder.mConfirmTextSize
    val titleTextSize = builder.mTitleTextSize
    val lineColor = builder.mLineColor
    /**
     * Both default to 0 and are set by separate setters, so one can be set without the other.
     */
    val customItemLayout = builder.mCustomItemLayout
    val customItemTextViewId = builder.mCustomItemTextViewId
    val drawShadows = builder.mDrawShadows
    val wheelType = builder.mWheelType

    /**
     * Each setter changes one field and returns this same Builder through apply, so calls chain in
     * any order and the last call for a field wins.
     */
    class Builder {
        /**
         * Internal so the outer class's constructor can read every field while code outside the
         * module cannot.
         */
        internal var mVisibleItems = 5
        internal var mCityDataList: List<CustomCityData> = ArrayList()
        internal var mProvinceCyclic = false
        internal var mCityCyclic = false
        internal var mDistrictCyclic = false
        internal var mDefaultProvinceName = ""
        internal var mDefaultCityName = ""
        internal var mConfirmTextColor = "#000000"
        internal var mCancelTextColor = "#9E9E9E"
        internal var mTitleBackgroundColor = "#F9F9F9"
        internal var mCancelTextSize = 16
        internal var mConfirmTextSize = 16
        internal var mTitleTextSize = 16
        internal var mLineColor = "#E8E8E8"
        internal var mCustomItemLayout = 0
        internal var mCustomItemTextViewId = 0
        internal var mDrawShadows = true
        internal var mWheelType = WheelType.PRO_CITY_DIS

        //所要展示的列的数量
        fun visibleItemsCount(visibleItems: Int): Builder = apply { mVisibleItems = visibleItems }

        //数据集
        fun setCityData(list: List<CustomCityData>): Builder = apply { mCityDataList = list }

        //省是否循环
        fun provinceCyclic(cyclic: Boolean): Builder = apply { mProvinceCyclic = cyclic }

        //默认省份
        fun province(name: String): Builder = apply { mDefaultProvinceName = name }

        //默认城市
        fun city(name: String): Builder = apply { mDefaultCityName = name }

        //城市是否循环
        fun cityCyclic(cyclic: Boolean): Builder = apply { mCityCyclic = cyclic }

        //地区是否循环
        fun districtCyclic(cyclic: Boolean): Builder = apply { mDistrictCyclic = cyclic }

        //确认按钮字体颜色
        fun confirTextColor(color: String): Builder = apply { mConfirmTextColor = color }

        //取消按钮字体颜色
        fun cancelTextColor(color: String): Builder = apply { mCancelTextColor = color }

        //标题背景颜色
        fun titleBackgroundColor(color: String): Builder = apply { mTitleBackgroundColor = color }

        //取消按钮字体大小
        fun cancelTextSize(size: Int): Builder = apply { mCancelTextSize = size }

        //线条颜色
        fun setLineColor(color: String): Builder = apply { mLineColor = color }

        //确认按钮字体大小
        fun confirmTextSize(size: Int): Builder = apply { mConfirmTextSize = size }

        //自定义item布局资源
        fun setCustomItemLayout(layoutId: Int): Builder = apply { mCustomItemLayout = layoutId }

        //自定义item布局资源内部组件id
        fun setCustomItemTextViewId(viewId: Int): Builder = apply { mCustomItemTextViewId = viewId }

        //标题字体大小
        fun titleTextSize(size: Int): Builder = apply { mTitleTextSize = size }

        //是否绘制外部阴影
        fun drawShadows(draw: Boolean): Builder = apply { mDrawShadows = draw }

        /**
         * PRO_CITY drops the district column.
         */
        fun setCityWheelType(type: WheelType): Builder = apply { mWheelType = type }

        /**
         * Each call returns a new CustomConfig holding the values set so far, so one Builder can
         * produce several configs.
         */
        fun build(): CustomConfig = CustomConfig(this)
    }
}
