/*
 * Runs a product search screen in which each non-empty edit of et_shop asks ShopSearchVM for
 * suggestions shown in rcv_search. Picking a suggestion or a history tag sets a quickSearch filter
 * on the shared OilResourceListReq, saves the tag and triggers a refresh that loads paged results
 * into rcv_content. The "special_price_type" extra picks one of two list modes. In "special_price"
 * mode, SpecialPriceAdapter rows are stamped with priceDiffTag; otherwise OilMallAdapter rows are
 * stamped with loginTag. The fields page and isRefresh decide whether a response replaces or
 * appends rows, and they let requestError roll back a failed page. Up to four recent tags persist
 * in MMKV under "history_search" as JSON.
 */
package com.privora.home.activity

import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.adapter.OilMallAdapter
import com.privora.base.adapter.SpecialPriceAdapter
import com.privora.base.address.CityData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.http.BaseException
import com.privora.base.http.LoginUserVO
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.http.QuickSearchList
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.GsonUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.StringUtil
import com.privora.base.utils.hideSoftInput
import com.privora.base.utils.toast
import com.privora.base.widget.MultilineFlowLayout
import com.privora.base.widget.RecyclerSpace
import com.privora.base.constant.Constant
import com.privora.home.R
import com.privora.home.adapter.SearchShopAdapter
import com.privora.home.viewmodel.ShopSearchVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.gson.JsonObject

/**
 * 商品搜索
 */
class ShopSearchActivity : BaseViewModelActivity<ShopSearchVM>() {
    override fun getLayoutId(): Int  = R.layout.act_shop_search
    /**
     * Nothing is requested here; loading starts from initData's config calls and from the refresh
     * layout's listeners.
     */
    override fun startHttp() {
    }

    /**
     * Calling toString() on the nullable extra turns a missing extra into the text "null", so only
     * the exact value "special_price" selects special-price mode.
     */
    private  var type = ""
    /**
     * Only one of the two lateinit adapters is ever created, chosen by type in initView; reading
     * the other throws UninitializedPropertyAccessException.
     */
    private lateinit var priceAdapter: SpecialPriceAdapter
    private lateinit var adapter: OilMallAdapter
    //是否为下拉刷新
    private var isRefresh = true
    /**
     * One-based page number sent as pageNo; the refresh listener resets it to 1 and load more
     * increments it.
     */
    private var page = 1
    /**
     * A single request object is reused for every list call, so quickSearch, coordinates and flags
     * set earlier carry over into later pages and refreshes.
     */
    lateinit var param: OilResourceListReq
    /**
     * Copied onto every special-price record; stays null until getActConfig's response arrives, so
     * records loaded before then carry null.
     */
    private var priceDiffTag:Int?=null
    /**
     * Holds "0" or "1" once the config arrives, and "1" makes item taps demand login when logged
     * out; it is null before the response.
     */
    private var loginTag:String?=null
    private var searchShop: SearchShopAdapter? = null

    override fun providerVMClass(): Class<ShopSearchVM> = ShopSearchVM::class.java

    /**
     * param is created here before any listener can fire, which matters because every click,
     * refresh and location callback below writes to it.
     */
    override fun initData() {
        type = (intent.getStringExtra("special_price_type") as String?).toString()
        getConfigByLogin()
        if (type =="special_price"){
            //获取活动信息
            getActConfig()
        }

        param = OilResourceListReq()
        // History tag views carry their QuickSearchList as the view tag, set in initHistory; taps
        // on views whose tag is null or of another type do nothing.
        findViewById<MultilineFlowLayout<QuickSearchList>>(R.id.tag_mult_flow)?.setOnItemClickListener(object : MultilineFlowLayout.OnItemClickListener {
            override fun onItemClick(position: Int, view: View?) {
                view?.let {

                    var bean = it.tag
                    if (bean != null) {
                        if (bean is QuickSearchList) {
                            // isClick is raised before setText so the TextWatcher skips this
                            // programmatic change instead of starting a suggestion search for the
                            // filled-in text.
                            isClick = true
                            visibleShop()
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("key",bean.key)
                            jsonObject.addProperty("quickSearchType",bean.quickSearchType)
                            jsonObject.addProperty("showValue",bean.showValue)
                            jsonObject.addProperty("value",bean.value)
                            // Replacing quickSearch makes the refresh below query by the chosen
                            // item's key and value rather than by free text.
                            param.quickSearch =jsonObject
                            findViewById<EditText>(R.id.et_shop).setText(bean.showValue)
                            findViewById<EditText>(R.id.et_shop).clearFocus()
                            // autoRefresh fires the refresh listener, which clears the list,
                            // resets page to 1 and calls getData.
                            findViewById<SmartRefreshLayout>(R.id.refresh_shop).autoRefresh()
                            //保存搜索记录
                            saveHistory(bean)
                        }
                    }
                }
            }
        })

        // Starts with no data; search() fills it with each suggestion response.
        searchShop = SearchShopAdapter(this,null)
        findViewById<RecyclerView>(R.id.rcv_search).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_search)?.adapter = searchShop
        // Suggestion taps run the same sequence as history-tag taps: suppress the watcher, switch
        // to results, set the filter, fill the box, refresh and save history.
        searchShop?.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener{
            override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                if (t is QuickSearchList){
                    isClick = true
                    visibleShop()
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("key",t.key)
                    jsonObject.addProperty("quickSearchType",t.quickSearchType)
                    jsonObject.addProperty("showValue",t.showValue)
                    jsonObject.addProperty("value",t.value)
                    param.quickSearch =jsonObject
                    findViewById<EditText>(R.id.et_shop).setText(t.showValue)
                    findViewById<EditText>(R.id.et_shop).clearFocus()
                    findViewById<SmartRefreshLayout>(R.id.refresh_shop).autoRefresh()
                    //保存搜索记录
                    saveHistory(t)
                }

            }
        })
        // The active adapter is emptied at once, so old rows disappear before the new first page
        // arrives.
        findViewById<SmartRefreshLayout>(R.id.refresh_shop).setOnRefreshListener {
            if (type == "special_price"){
                priceAdapter.data.clear()
                priceAdapter.notifyDataSetChanged()
            }else{
                adapter!!.data.clear()
                adapter!!.notifyDataSetChanged()
            }
            page = 1
            isRefresh = true
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_shop).setOnLoadMoreListener {
            // The page number advances before the request; requestError steps it back if the load
            // fails.
            page = page.plus(1)
            isRefresh = false
            getData()
        }
        // Only the request's coordinates change; no reload is started, so new coordinates take
        // effect with the next getData call.
        val liveData: Observable<AMapLocation> = LiveEventBus.get("gd_location_key", AMapLocation::class.java)
        liveData.observe(this, Observer { data ->
            if (data != null) {
                param.latitude = "" + data.latitude
                param.longitude = "" + data.longitude
            }
        })
        // Any non-null login result reloads the list from page 1 through the refresh listener.
        LiveEventBus.get("login_result_key",
            LoginUserVO::class.java).observe(this,
            Observer {
                it?.let {

                    findViewById<SmartRefreshLayout>(R.id.refresh_shop)?.autoRefresh()
                }
            })
        LocationSDKManager.getInstance(this).startLocation()
        //旧版本时清空搜索记录
        if(Constant.VERSION < 304){
            // With Constant.VERSION below 304, stored history is overwritten with an empty string
            // each time initData runs, which initHistory and saveHistory treat as no history.
            MyMMKV.mmkv.encode("history_search", "")
        }


    }

    /**
     * A "0" or "1" value is kept as is, any other non-null value becomes "0", and a null value
     * leaves loginTag unchanged.
     */
    private fun getConfigByLogin() {
        getViewModel()?.getConfigByLogin("mandatory_login")?.observe(this,object : Observer<String>{
            override fun onChanged(it: String?) {
                if(it != null){
                    if(it == "0" || it == "1"){
                        loginTag = it
                    }else{
                        loginTag = "0"
                    }
                }


            }

        })
    }

    /**
     * 获取活动信息
     */
    private fun getActConfig() {
        // Only called in special-price mode; records loaded before this response arrives keep a
        // null priceDiffTag.
        getViewModel()?.getActivityConfig()?.observe(this, Observer { it->
            priceDiffTag = it.priceDiffTag
        })

    }

    /**
     * Flow views are cleared before super.onDestroy(). Afterwards, pending CityData requests
     * registered under this page's TAG are removed. If rcv_search holds an OilMallAdapter, its
     * animators are cancelled and the list is emptied.
     */
    override fun onDestroy() {
        val tagFlowLayout = findViewById<MultilineFlowLayout<QuickSearchList>>(R.id.tag_mult_flow)
        tagFlowLayout?.clearViews()
        super.onDestroy()
        CityData.getInstance().removeRequestByPageId(getTAG())
        val rcv = findViewById<RecyclerView>(R.id.rcv_search)
        rcv?.let {
            val adapter = rcv.adapter
            if (adapter != null && adapter is OilMallAdapter) {
                val objectAnimators = adapter.getObjectAnimators()
                for (objectAnimator in objectAnimators) {
                    objectAnimator.cancel()
                }
                objectAnimators.clear()
            }
        }
    }
    /**
     * Sends the raw query text for suggestions; every call registers another observer on the
     * returned LiveData with this activity as owner.
     */
    private fun search(param: String){
        getViewModel()?.quickSearch(param)?.observe(this, Observer { list ->
            searchShop?.setDatas(list?.quickSearchList)
            // done records that a suggestion list was present; a null response or a null list
            // falls through to the empty view, the same outcome as an empty list.
            var done = false
            if (list != null) {
                list.quickSearchList?.let {
                    if (it.isEmpty()) {
                        findViewById<View>(R.id.ll_empty)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_content_view)?.visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.ll_empty)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_content_view)?.visibility = View.VISIBLE
                    }
                    done = true
                }
            }
            if (!done) {
                findViewById<View>(R.id.ll_empty)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_content_view)?.visibility = View.GONE
            }
        })
    }



     /**
      * Paging and filter flags are written on every call, so they override earlier values on the
      * shared param; pageNo takes the current page, already adjusted by the caller.
      */
     private fun getData() {
         param.userId = StringUtil.getStringNotNull(  AppLocalData.getInstance().corpNo )
         param.excluseSoldOut= true
         param.excluseStockZero = false
         param.excluseSelf= true
         param.pageNo = page
         if (type == "special_price"){
             param.specialTag = 1
         }
         param.pageSize = pageSize
         getViewModel()?.oilShopList(param)?.observe(this, Observer { list->
            val records = list.list.records ?: mutableListOf()
             visibleShop()
             // An empty page marks the footer as having no more data; a non-empty page just ends
             // the load-more indicator.
             if(records.isEmpty()){
                 findViewById<SmartRefreshLayout>(R.id.refresh_shop)?.finishLoadMoreWithNoMoreData()
             }else{
                 findViewById<SmartRefreshLayout>(R.id.refresh_shop)?.finishLoadMore()
             }
             if (type == "special_price"){
                 // Each record is stamped before insertion so the adapter can read the tag from
                 // the row itself.
                 records.forEach {
                     it.priceDiffTag=priceDiffTag
                 }
                 // On refresh the rows are replaced and the refresh indicator ends; on load more
                 // the page is appended to the existing rows.
                 if (isRefresh) {
                     findViewById<SmartRefreshLayout>(R.id.refresh_shop)?.finishRefresh()
                     if (list.showSelf == 1 && records.isEmpty()) {
                         priceAdapter!!.data.clear()
                         priceAdapter!!.setList(records)
                     } else {
                         priceAdapter!!.data.clear()
                         priceAdapter!!.setList(records)
                     }
                 } else {
                     findViewById<SmartRefreshLayout>(R.id.refresh_shop)?.finishLoadMore()
                     if (list.showSelf == 0) {
                         priceAdapter!!.addData(records)
                     } else {
                         priceAdapter!!.addData(records)
                     }
                 }
             }else{
                 records.forEach {
                     it.loginTag = loginTag
                 }
                 if (isRefresh) {
                     findViewById<SmartRefreshLayout>(R.id.refresh_shop)?.finishRefresh()
                     if (list.showSelf == 1 && records.isEmpty()) {
                         adapter!!.data.clear()
                         adapter!!.setList(records)
                     } else {
                         adapter!!.data.clear()
                         adapter!!.setList(records)
                     }
                 } else {
                     findViewById<SmartRefreshLayout>(R.id.refresh_shop)?.finishLoadMore()
                     if (list.showSelf == 0) {
                         adapter!!.addData(records)
                     } else {
                         adapter!!.addData(records)
                     }
                 }
             }
             // Visibility is decided twice, and the adapter-size check below runs last and wins.
             // For example, showSelf 1 with five rows in the adapter still ends with the content
             // shown.
             if (list.showSelf ==1){
                 findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                 findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.GONE

             }else{
                 findViewById<View>(R.id.ll_empty).visibility = View.GONE
                 findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.VISIBLE
             }
             // The empty-state text differs by mode: special-price mode shows the search-specific
             // message, while the other mode shows the generic one.
             if (type == "special_price"){
                 if(priceAdapter!!.data.size ==0){
                     findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                     findViewById<TextView>(R.id.no_order_tv)?.text ="暂无搜索内容"
                     findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.GONE
                 }else{
                     findViewById<View>(R.id.ll_empty).visibility = View.GONE
                     findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.VISIBLE

                 }
             }else{
                 if(adapter!!.data.size ==0){
                     findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                     findViewById<TextView>(R.id.no_order_tv)?.text ="暂无数据"
                     findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.GONE
                 }else{
                     findViewById<View>(R.id.ll_empty).visibility = View.GONE
                     findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.VISIBLE

                 }
             }

         })
     }



    /**
     * Any failure shows the empty view and stops both indicators. A failed load more steps page
     * back: if page 3 fails, page returns to 2, and the next load more asks for 3 again. A failed
     * refresh leaves page at 1.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
         if(null != baseException){
             baseException.id
             toast(baseException.e.message)
         }
        findViewById<View>(R.id.ll_empty)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_content_view)?.visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.refresh_shop)!!.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_shop)!!.finishLoadMore()
        if (!isRefresh) page--
    }

               /**
                * Reads type to choose the adapter, so type must already hold the intent extra when
                * this runs.
                */
               override fun initView() {
        findViewById<ImageButton>(R.id.tv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_delete_hist).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_search).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rcv_content).layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.rcv_content).addItemDecoration(RecyclerSpace(0))
        findViewById<RecyclerView>(R.id.rcv_search).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
      if (type=="special_price"){
          initAdapter()
      }else{
          createAdapter()
      }

        // Edits made while isClick is true are skipped once and lower the flag; every other edit
        // updates the layout and may start a suggestion search.
        findViewById<EditText>(R.id.et_shop)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isClick) {
                    // The trimmed text only chooses between the history layout and the suggestion
                    // layout, so text of spaces only shows history.
                    trimmedText = findViewById<EditText>(R.id.et_shop).text.toString()
                    trimmedText = trimmedText!!.trim()
                    //搜索内容为空时,重置布局
                    if (TextUtils.isEmpty(trimmedText)) {
                        // In this empty-text branch tv_no_his is made visible and then hidden
                        // again in the same pass, so it ends hidden.
                        findViewById<ImageView>( R.id.iv_clear_search).visibility = View.GONE
                        findViewById<LinearLayout>( R.id.ll_history).visibility = View.VISIBLE
                        findViewById<TextView>( R.id.tv_no_his).visibility = View.VISIBLE
                        findViewById<RecyclerView>( R.id.rcv_search)?.visibility = View.GONE
                        findViewById<LinearLayout>( R.id.ll_content).visibility = View.GONE
                        findViewById<TextView>( R.id.tv_no_his)?.visibility = View.GONE
                        findViewById<View>( R.id.ll_empty).visibility = View.GONE
                        findViewById<LinearLayout>( R.id.ll_content_view).visibility = View.VISIBLE


                    } else {
                        // Non-empty text shows the clear button and the suggestion list and hides
                        // history and the results block.
                        findViewById<ImageView>( R.id.iv_clear_search).visibility = View.VISIBLE
                        findViewById<LinearLayout>( R.id.ll_history).visibility = View.GONE
                        findViewById<TextView>( R.id.tv_no_his).visibility = View.GONE
                        findViewById<RecyclerView>( R.id.rcv_search).visibility = View.VISIBLE
                        findViewById<LinearLayout>( R.id.ll_content).visibility = View.GONE
                        findViewById<LinearLayout>( R.id.ll_content_view).visibility = View.VISIBLE
                    }
                    // The query uses the raw text s, not trimmedText.
                    if (!TextUtils.isEmpty(s)) {
                        search(s.toString())
                    }
                } else {
                    isClick = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Builds the history tags once the adapter and watcher are in place.
        initHistory()
    }
    /**
     * Written only by the TextWatcher and read in the same callback.
     */
    private var trimmedText: String? = null
    /**
     * Item taps from a logged-out user under a "1" loginTag start login and go no further. A row
     * lacking minQuantity or saleableQuantity is ignored. Sold-out rows, and rows whose both
     * prices read "0" with minQuantity 0, open PurchaseOilAct. Rows whose minQuantity exceeds
     * saleableQuantity also open PurchaseOilAct; for example, 5 against 3. All other rows route to
     * the order page with the item code.
     */
    private fun initAdapter() {
        priceAdapter = SpecialPriceAdapter()
        priceAdapter.setOnItemClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin() && loginTag == "1"){
                val login = AuthLoginSdk.getInstance()
                login.login()
                return@setOnItemClickListener
            }
            val item = adapter.data.get(position) as OilShopRecord

            if (item!=null){
                if (item!!.minQuantity==null||item!!.saleableQuantity==null ){
                    return@setOnItemClickListener
                }

                if(item!!.soldOut==true ||(item!!.marketPrice!=null&& StringUtil.getString(item.marketPrice.toString())=="0"&& item!!.salePrice!=null&& StringUtil.getString(item.salePrice!!)=="0"&&item!!.minQuantity==0)){
                    startActivity(Intent(this, PurchaseOilAct::class.java))
                }else{
                    if(item.minQuantity!!.toInt()>item.saleableQuantity!!.toInt()){
                        startActivity(Intent(this, PurchaseOilAct::class.java))
                    }else{
                        // Passes only the item code; the order page receives no price or quantity
                        // from here.
                        ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                            .withString("oilCode", item.code).navigation()

                    }
                }

            }



        }
        val rcv = findViewById<RecyclerView>(R.id.rcv_content)
        rcv.adapter =priceAdapter
    }

    /**
     * Same tap rules as initAdapter, applied to OilMallAdapter rows in the non-special mode.
     */
    private  fun createAdapter(){
        adapter = OilMallAdapter()
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin() && loginTag == "1"){
                val login = AuthLoginSdk.getInstance()
                login.login()
                return@setOnItemClickListener
            }
           val item = adapter.data.get(position) as OilShopRecord
            if (item!=null){
                if (item!!.minQuantity==null||item!!.saleableQuantity==null ){
                    return@setOnItemClickListener
                }

                if(item!!.soldOut==true ||(item!!.marketPrice!=null&& StringUtil.getString(item.marketPrice.toString())=="0"&& item!!.salePrice!=null&& StringUtil.getString(item.salePrice!!)=="0"&&item!!.minQuantity==0)){
                    startActivity(Intent(this, PurchaseOilAct::class.java))
                }else{
                    if(item.minQuantity!!.toInt()>item.saleableQuantity!!.toInt()){
                        startActivity(Intent(this, PurchaseOilAct::class.java))
                    }else{
                        ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                            .withString("oilCode", item.code).navigation()

                    }
                }

            }

        }
        val rcv = findViewById<RecyclerView>(R.id.rcv_content)
        rcv.adapter =adapter
    }

    /**
     * Called after the clear-history dialog confirms; it only adjusts the two history controls.
     */
    fun showNoHisContent() {
        findViewById<TextView>(R.id.tv_no_his).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_delete_hist).visibility = View.GONE
    }

    //初始化搜索记录
    private fun initHistory() {
        // A stored list longer than four is cut to its first four before display. A parsed empty
        // list yields no tag views but still takes the shown branch, with the delete icon visible.
        val searchHis = MyMMKV.mmkv.decodeString("history_search", "")
        if (!TextUtils.isEmpty(searchHis)) {
            val his = GsonUtil.jsonToArray(searchHis, QuickSearchList::class.java)
            if (his.size > 4) {
                doRemove(his)
            }
            val items = ArrayList<View>()
            val list = if (his.isEmpty()) null else his

            list?.forEach { bean ->
                val hisView = LayoutInflater.from(this).inflate(R.layout.search_his_item, null)
                // The click listener in initData reads this tag back to rebuild the search.
                hisView.tag = bean
                hisView.findViewById<TextView>(R.id.tv_name).setText(bean.showValue)
                items.add(hisView)
            }
            findViewById<MultilineFlowLayout<QuickSearchList>>(R.id.tag_mult_flow)?.visibility = View.VISIBLE
            findViewById<MultilineFlowLayout<QuickSearchList>>(R.id.tag_mult_flow)?.setHorizontalSpace(10)
            findViewById<MultilineFlowLayout<QuickSearchList>>(R.id.tag_mult_flow)?.setAllViews(items)

            findViewById<TextView>(R.id.tv_no_his).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_delete_hist).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_no_his).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_delete_hist).visibility = View.GONE
        }
    }

    /**
     * Drops entries from the end, keeping the first four; saveHistory inserts at index 0, so these
     * are the newest four.
     */
    private fun doRemove(his: ArrayList<QuickSearchList>) {
        while (his.size > 4) {
            his.removeAt(his.size - 1)
        }
    }

    /**
     * 保存搜索记录
     */
    private fun saveHistory(keyword: QuickSearchList) {
        // Moves keyword to the front. An equal entry, as judged by QuickSearchList's equals, is
        // removed first, the list is capped at four and saved, and the tags are rebuilt. For
        // example, saving C into [A,B,C,D] gives [C,A,B,D]. Saving E gives [E,A,B,C,D], which is
        // trimmed to [E,A,B,C].
        val searchHis = MyMMKV.mmkv.decodeString("history_search", "")
        var his: ArrayList<QuickSearchList> = ArrayList()
        if (!TextUtils.isEmpty(searchHis)) {
            his = GsonUtil.jsonToArray(searchHis, QuickSearchList::class.java)
        }
        if (his.contains(keyword)) {
            his.remove(keyword)

        }
        his.add(0, keyword)
        if (his.size>4) {
            doRemove(his)
        }
        MyMMKV.mmkv.encode("history_search", GsonUtil.toJson(his))
        initHistory()
    }

    override fun isGoneTitleBar(): Boolean = true

    //点击条目回填输入框时，跳过一次文本变化搜索
    private var isClick = false

    /**
     * Switches from the history or suggestion view to the results block and hides the keyboard,
     * before any results arrive.
     */
    private fun visibleShop() {
        hideSoftInput(findViewById(R.id.et_shop), this)
        findViewById<TextView>(R.id.no_data_view).visibility = View.GONE
        findViewById<View>(R.id.ll_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_history).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_search).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
    }

    /**
     * Each click is matched by identity against a fresh findViewById lookup of the three
     * registered views.
     */
    override fun notFastClick(v: View?) {
        when {
            v === findViewById<View>(R.id.tv_back) -> {
                finish()
            }
            v === findViewById<View>(R.id.iv_delete_hist) -> {
                val searchHis = MyMMKV.mmkv.decodeString("history_search", "")
                if (!TextUtils.isEmpty(searchHis)) {
                    // The dialog opens only when some history is stored; an empty value ignores
                    // the tap.
                    clearHisDialog(findViewById<MultilineFlowLayout<Any>>(R.id.tag_mult_flow))
                }
            }
            v === findViewById<View>(R.id.iv_clear_search) -> {
                // Clearing the text fires the TextWatcher with empty input, which restores the
                // history layout unless isClick is still raised.
                findViewById<EditText>(R.id.et_shop)?.setText("")

                val history = MyMMKV.mmkv.decodeString("history_search", "")
                if (!TextUtils.isEmpty(history)) {
                    findViewById<TextView>(R.id.tv_no_his)?.visibility = View.GONE
                } else {
                    findViewById<TextView>( R.id.tv_no_his).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * The dialog cannot be dismissed by back or outside touch. Cancel only closes it. Confirm
     * wipes the stored history, clears the passed flow layout and hides it.
     */
    private fun clearHisDialog(tag_mult_flow: MultilineFlowLayout<Any>?) {
        val hisDialog = Dialog(this, R.style.dialog_style)
        hisDialog.setContentView(R.layout.dialog_search_his)
        hisDialog.findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            if (hisDialog.isShowing) {
                hisDialog.dismiss()
            }
        }
        hisDialog.findViewById<TextView>(R.id.finish_action).setOnClickListener {
            if (hisDialog.isShowing) {
                hisDialog.dismiss()
                // showNoHisContent runs only when the dialog was still showing, while the stored
                // history is wiped either way.
                showNoHisContent()
            }
            MyMMKV.mmkv.encode("history_search", "")
            tag_mult_flow?.clearViews()
            tag_mult_flow?.visibility = View.GONE

        }
        hisDialog.setCancelable(false)
        hisDialog.setCanceledOnTouchOutside(false)
        hisDialog.show()
    }


}
