/*
 * Shows fuel prices for every province in one list. getData and startHttp both load the prices for
 * the saved location through the view model. Each result replaces the list's adapter with a new
 * one built from the rows of parseData, which flattens the provinces into rows of a few types.
 * Errors are shown as a toast with the exception's message.
 */
package com.privora.home.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.BaseException
import com.privora.base.http.OilPriceNationalVO
import com.privora.base.http.SelfOilData
import com.privora.base.ui.BaseTagViewModelFragment
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.toast
import com.privora.home.R
import com.privora.home.adapter.OilPriceMoreTypeAdapter
import com.privora.home.utils.OilPriceDataParseUtil
import com.privora.home.viewmodel.CountryOilModel

/**
 * 全国油价：按省份列出批发价格和零售价格
 */
class CountryOilFragment : BaseTagViewModelFragment<CountryOilModel>() {

    companion object {
        fun newInstance() = CountryOilFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.country_oil_layout
    }

    override fun initView(view: View) {
        // Only the layout manager is set here; the adapter is set each time prices arrive.
        view.findViewById<RecyclerView>(R.id.country_rv).layoutManager = LinearLayoutManager(mContext)
    }

    override fun initData() {

    }

    override fun getData(tag: Int) {
        getNationalOilPrice()
    }

    override fun startHttp() {
        getNationalOilPrice()
    }

    /**
     * 按首页定位保存的经纬度获取各省油价，定位省份排在前面
     */
    private fun getNationalOilPrice() {
        // 页面还未创建时不请求，创建后会再次调用
        if (view == null) return
        // The coordinates are read again on every load, so the location saved most recently is the
        // one used.
        val latitude = MyMMKV.mmkv.decodeString("latitude") ?: ""
        val longitude = MyMMKV.mmkv.decodeString("longitude") ?: ""
        // Each result, with null taken as no provinces, gets a new adapter rather than an update
        // of the old one.
        viewModel.getNationalOilPriceAll(latitude, longitude).observe(this) {
            view?.findViewById<RecyclerView>(R.id.country_rv)?.adapter =
                OilPriceMoreTypeAdapter(parseData(it ?: listOf()), mContext)
        }
    }

    /**
     * 每个省份：省份标题、批发价格标题和四种油品、零售价格标题和四种油品
     */
    private fun parseData(provinces: List<OilPriceNationalVO>): List<SelfOilData> {
        val list = ArrayList<SelfOilData>()
        // Every row of a province carries its index as position, which ties the headers and price
        // rows to that province; only the province title also has it as ownPosition.
        provinces.forEachIndexed { index, province ->
            val topBean = SelfOilData(
                provinceName = province.provinceName,
                regionCode = province.regionCode,
                provinceFirstChar = province.provinceFirstChar,
                provinceSecondChar = province.provinceSecondChar,
                type = OilPriceMoreTypeAdapter.TYPE_ONE,
                position = index,
                ownPosition = index
            )
            list.add(topBean)
            // 1 批发价格（元/吨），2 零售价格（元/升）
            val wholesaleBean = SelfOilData(oilPriceTitleType = 1, type = OilPriceMoreTypeAdapter.TYPE_TWO, position = index)
            list.add(wholesaleBean)
            // The price rows come from parseBottomData together with the province and title rows
            // they belong under; a missing list gives no rows.
            list.addAll(OilPriceDataParseUtil.parseBottomData(province.oilPriceWholesaleDatas ?: listOf(), topBean, wholesaleBean, index))
            val retailBean = SelfOilData(oilPriceTitleType = 2, type = OilPriceMoreTypeAdapter.TYPE_TWO, position = index)
            list.add(retailBean)
            list.addAll(OilPriceDataParseUtil.parseBottomData(province.oilPriceNationalDatas ?: listOf(), topBean, retailBean, index))
        }
        return list
    }

    override fun providerVMClass(): Class<CountryOilModel>? = CountryOilModel::class.java

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // Only the message of the wrapped exception is shown, after the base class has handled the
        // error.
        baseException?.let { toast(it.e.message.toString()) }
    }
}
