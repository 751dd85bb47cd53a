/*
 * Searches oil depots by name and returns the one the user picks to the caller. Each non-empty
 * edit of et_shop calls ShopSearchVM.searchName. The result goes into SearchOilAdapter and
 * switches between the empty view and the content view. Tapping a QueryOilDepotInfoRsp row hides
 * the keyboard, sets RESULT_OK with the row under "data" and finishes. Location updates posted on
 * "gd_location_key" write coordinates into param once startLocation runs.
 */
package com.privora.home.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.privora.base.address.CityData
import com.privora.base.constant.Constant
import com.privora.base.http.BaseException
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.hideSoftInput
import com.privora.home.R
import com.privora.home.adapter.SearchOilAdapter
import com.privora.home.viewmodel.ShopSearchVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.act_oil_map_search.*

class OilMapSearchActivity : BaseViewModelActivity<ShopSearchVM>(){

    override fun isGoneTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.act_oil_map_search
    }

    // Used only to choose visibility. The search itself gets the untrimmed text, so typing "  "
    // hides the list yet still calls search("  ").
    private var trimmedText: String? = null

    // Created in initData before the location observer is registered, and that observer writes
    // into it.
    lateinit var param: OilResourceListReq


    private var searchShop: SearchOilAdapter? = null

    override fun initData() {

        param = OilResourceListReq()

        searchShop = SearchOilAdapter(this, null)
        rcv_search.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcv_search?.adapter = searchShop

        searchShop?.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(
                view: View?,
                position: Int,
                t: Any,
                isType: Boolean?,
            ) {

                // Clicks on rows whose item is not a QueryOilDepotInfoRsp are ignored and the
                // screen stays open.
                if(t  !is QueryOilDepotInfoRsp){
                    return
                }
                visibleShop()
                val intent = Intent()
                intent.putExtra("data", t)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })

        LiveEventBus
                .get(
                        "gd_location_key", AMapLocation::class.java
                )
                .observe(
                        this
                ) { aMapLocation ->
                    aMapLocation?.let {
                        param.latitude = it.latitude.toString()
                        param.longitude = it.longitude.toString()

                    }
                }
        LocationSDKManager.getInstance(this)
                .startLocation()
        // For Constant.VERSION below 304, the stored "history_search" entry is overwritten with an
        // empty string.
        if(Constant.VERSION < 304){
            MyMMKV.mmkv.encode("history_search","")
        }
    }

    override fun startHttp() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops CityData requests registered under this page's TAG so they outlive nothing after
        // destroy.
        CityData.getInstance().removeRequestByPageId(TAG)
    }

    private fun search(param: String) {
        // The adapter gets the result before the check, even when it is null. Null or an empty
        // list shows the empty layout, and one or more items shows the content.
        viewModel.searchName(param).observe(this) {
            searchShop?.setDatas(it)
            if(it ==null){
                ll_empty?.visibility = View.VISIBLE
                ll_content_view?.visibility = View.GONE
            }else if(it.isNotEmpty()){
                ll_empty?.visibility = View.GONE
                ll_content_view?.visibility = View.VISIBLE
            }else{
                ll_empty?.visibility = View.VISIBLE
                ll_content_view?.visibility = View.GONE
            }

        }
    }


    // Any request failure falls back to the empty layout, whatever the exception holds.
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.id

        //显示空布局
        ll_empty?.visibility = View.VISIBLE
        ll_content_view?.visibility = View.GONE
    }

    override fun initView() {
        tv_back.setOnClickListener(this)
        iv_clear_search.setOnClickListener(this)
        rcv_search.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )

        et_shop.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
            ) {
            }

            override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
            ) {
                // Runs on each edit. When the text is blank, the clear button and the list are
                // hidden and the empty layout is shown.
                trimmedText = et_shop.text.toString().trim()
                if (TextUtils.isEmpty(trimmedText)) {
                    iv_clear_search.visibility = View.GONE
                    rcv_search.visibility = View.GONE
                    ll_empty.visibility = View.VISIBLE
                    ll_content_view.visibility = View.GONE
                } else {
                    iv_clear_search.visibility = View.VISIBLE
                    rcv_search.visibility = View.VISIBLE
                    ll_content_view.visibility = View.VISIBLE
                }
                if (p0 != null && p0.isNotEmpty()) {
                    search(p0.toString())
                }
            }
        })

        // Focus plus SHOW_FORCED opens the keyboard as soon as the screen is set up.
        et_shop.requestFocus()
        val imm: InputMethodManager =
                getSystemService(
                        INPUT_METHOD_SERVICE,
                ) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

    }

    // Hides the keyboard twice, once through the hideSoftInput helper and once through the window
    // token, and clears the list and the empty view before the screen closes.
    private fun visibleShop() {
        hideSoftInput(et_shop, this)
        ll_empty.visibility = View.GONE
        rcv_search.visibility = View.GONE
        et_shop.clearFocus()
        //强制隐藏输入法键盘
        val imm =
                getSystemService(
                        INPUT_METHOD_SERVICE,
                ) as InputMethodManager
        imm.hideSoftInputFromWindow(
                et_shop.windowToken,
                0,
        )
    }

    // Back finishes without setting a result. Clear sets empty text, so onTextChanged hides the
    // list and shows the empty layout without starting a search.
    override fun notFastClick(v: View?) {
        when (v) {
            tv_back -> {
                visibleShop()
                finish()
            }
            iv_clear_search -> {
                et_shop.setText("")
            }

        }
    }

    override fun providerVMClass(): Class<ShopSearchVM>? {
        return ShopSearchVM::class.java
    }
}
