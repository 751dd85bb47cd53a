/*
 * Provides an abstract activity that builds a list screen from a fixed container layout: an
 * optional top view, a pull-to-refresh area with an optional RecyclerView in the middle, and an
 * optional bottom view, each chosen by an overridable layout id. initView wires the refresh
 * layout's refresh and load-more callbacks to onRefresh and onLoadMore. Those methods build paging
 * params from pageNumber and pass them to the subclass's fetchListItems. The subclass reports back
 * through loadSuccessComplete or loadFailComplete, which use pageNumber to tell a first-page
 * result from a further page. The shared datas list backs the adapter and item clicks, and empty
 * and error views are swapped in and out of the list area around each result.
 */
package com.privora.base.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.http.BaseException
import com.privora.base.http.exception.ResultException
import com.privora.base.viewmodel.CommonViewModel
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.view.OnRecyclerItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * ListView的Activity基本样式
 * 1 如果是复杂的界面有上面的头部view，中间的列表区域，底部的区域分别可包含不同的布局
 * 2 如果不想使用Adapter框架，可以重写相关的方法来处理
 */
@SuppressLint("CheckResult")
abstract class BaseViewModelListActivity<VM : CommonViewModel , T> : BaseViewModelActivity<VM>() {

    /**
     * Set only when isRecycleViewType() is true and the refresh layout contains recycler_view;
     * otherwise it stays null and every notify method below does nothing.
     */
    protected var mRecyclerView: RecyclerView? = null
    /**
     * The property already owns the JVM getter name getMRecyclerView, so this explicit function is
     * renamed on the JVM to avoid a signature clash while Kotlin callers still write
     * getMRecyclerView().
     */
    @JvmName("getMRecyclerViewCompat") protected fun getMRecyclerView(): RecyclerView? = mRecyclerView
    protected var mAdapter: MultiItemTypeAdapter<T>? = null

    /**
     * Null when getRefreshLayoutId() is 0; all later refresh calls go through safe calls so they
     * become no-ops in that case.
     */
    private var mRefreshLayout: SmartRefreshLayout? = null
    private lateinit var topContainer: FrameLayout
    private var mRelativeLayout: RelativeLayout? = null
    private lateinit var middleContainer: FrameLayout
    private lateinit var bottomContainer: FrameLayout

    /**
     * Optional empty_error frame inside the refresh layout; when present, the default empty view
     * and the error view are placed here instead of in middleContainer.
     */
    private var mEmptyErrorViewGroup: FrameLayout? = null
    /**
     * Inflated once and reused across showEmptyView calls, so it must be detached before it is
     * added again.
     */
    private var emptyView: View? = null
    private var errorView: View? = null

    /**
     * Backs the adapter and the click callbacks; it is replaced on a first-page success and
     * appended to on a load-more success.
     */
    protected var datas: MutableList<T> = mutableListOf()
    @JvmName("getDatasCompat") protected fun getDatas(): MutableList<T> = datas
    /**
     * Holds the next page to request: onRefresh resets it to 1, and each non-empty success
     * increments it, so after the first page loads it is 2.
     */
    protected var pageNumber = 1

    protected var pageSizeNumber = 10


    override fun getLayoutId(): Int {
        return R.layout.base_list_container
    }

    /**
     * The order matters: the top view is added first, then the refresh area, then the bottom view,
     * and loadOtherData runs last, after the first fetch has been started.
     */
    override fun initView() {
        topContainer = this.findViewById<FrameLayout>(R.id.fl_top_container)
        mRelativeLayout = this.findViewById<RelativeLayout>(R.id.base_list_bg)
        // A layout id of 0 means no view, so nothing is inflated for this section.
        if (getTopLayoutId() != 0) {
            val top = layoutInflater.inflate(getTopLayoutId(), null)
            topContainer.addView(top)
        }
        middleContainer = this.findViewById<FrameLayout>(R.id.fl_middle_container)

        bottomContainer = this.findViewById<FrameLayout>(R.id.fl_bottom_container)
        // When the refresh layout id is 0, no refresh layout, list or empty/error frame exists,
        // and no fetch is started here.
        if (getRefreshLayoutId() != 0) {
            val view = View.inflate(this, getRefreshLayoutId(), null)
            mRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            mEmptyErrorViewGroup = view.findViewById<FrameLayout>(R.id.empty_error)

            mRefreshLayout?.apply {
                setEnableRefresh(setCanRefresh())
                setEnableLoadMore(setCanLoadMore())
            } ?: throw Exception("smart_refresh_layout is not exit ,please check your layout ")

            mRefreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    this@BaseViewModelListActivity.onLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    this@BaseViewModelListActivity.onRefresh()
                }
            })

            // When this is false, the refresh layout is still shown and fetches still run, but no
            // adapter or item listeners are set up.
            if (isRecycleViewType()) {
                mRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

                mRecyclerView?.layoutManager = buildLayoutManager()

                mAdapter = createAdapter()

                // Both the view and the subclass's adapter must exist, because clicks,
                // notifications and result handling all depend on them.
                if (mRecyclerView == null || mAdapter == null) {
                    throw Exception("recycler_view  or your adapter is not exit ,please check your layout ")
                }

                mRecyclerView?.adapter = mAdapter
                // A null or empty decoration list adds nothing.
                buildItemDecorations()?.takeIf { it.isNotEmpty() }?.forEach {
                    mRecyclerView?.addItemDecoration(it)
                }

                mRecyclerView?.let {
                    it.addOnItemTouchListener(object : OnRecyclerItemClickListener(it) {
                        override fun onItemClick(vh: RecyclerView.ViewHolder?, position: Int) {
                            if (vh === null) {
                                return
                            }
                            if (mRecyclerView != null) {
                                // Positions outside datas, such as -1 or an index past the last
                                // item, are ignored so that datas.get cannot throw.
                                if (position >= 0 && position < datas.size) {
                                    this@BaseViewModelListActivity.onItemViewClick(vh, position, datas.get(position))
                                }
                            }
                        }

                        override fun onItemLongClick(vh: RecyclerView.ViewHolder?, position: Int) {
                            if (vh === null) {
                                return
                            }
                            if (mRecyclerView != null) {
                                if (position >= 0 && position < datas.size) {
                                    this@BaseViewModelListActivity.onItemViewLongClick(vh, position, datas.get(position))
                                }
                            }
                        }
                    })
                }

                mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        this@BaseViewModelListActivity.onScrollStateViewChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        this@BaseViewModelListActivity.onScrolledView(recyclerView, dx, dy)
                    }
                })
            }
            // The refresh area is added only after all its listeners are attached, so the first
            // refresh below reaches a fully wired view.
            middleContainer.addView(view)

            // With auto refresh, the refresh layout starts its own refresh and reaches onRefresh
            // through the listener set above; otherwise onRefresh is called directly, with no pull
            // animation.
            if (isAutoRefresh()) {
                 mRefreshLayout?.autoRefresh()
            } else {
                onRefresh()
            }
        }
        if (getBottomLayoutId() != 0) {
            val bottom = layoutInflater.inflate(getBottomLayoutId(), null)
            bottomContainer.addView(bottom)
        }
        loadOtherData()
    }

    fun setBackgroundResource(id: Int) {
        mRelativeLayout?.setBackgroundResource(id)
    }

    /**
     * 处理服务中的异常
     * @param it
     */
    override fun requestError(it : BaseException?) {
        super.requestError(it)
        // Server errors are turned into list failure states only when a subclass opts in through
        // getInterceptRequest(); with the default false, only the parent's handling runs.
        if(it == null || !getInterceptRequest()){
            return
        }
        handleResult(it)
    }

    /**
     * 处理异常
     */
    fun handleResult(it: BaseException) {
        // Only a ResultException is acted on; any other wrapped cause leaves the refresh or
        // load-more state untouched here.
        val exception = it.e
        if (exception is ResultException) {
            // 服务器发生错误，需要过滤处理
            var errCode: String = exception.getErrCode()
            // Every branch ends in loadFailComplete, and the branches differ only in whether the
            // default message or the network message is shown.
            when (errCode) {
                "1000" -> {
                    loadFailComplete()
                }
                "1001" -> {
                    loadFailComplete("当前网络不通，请稍后重试")
                }
                "1002" -> {
                    loadFailComplete()
                }
                "1003" -> {
                    loadFailComplete("当前网络不通，请稍后重试")
                }
                else -> {
                    loadFailComplete()
                }
            }
        }
    }

    /**
     * 主动设置是否可以加载更多
     * @param enable
     */
    open fun setEnableLoadMore(enable : Boolean) {
        mRefreshLayout?.setEnableLoadMore(enable)
    }

    /**
     * 设置下拉布局的背景色
     */
    open fun setPullRefreshLayoutBackResource(@ColorRes resid : Int) {
        mRefreshLayout?.setBackgroundResource(resid)
    }

    /**
     * @param visible
     */
    open fun setPullRefreshLayoutVisible(visible : Boolean) {
        // INVISIBLE hides the refresh layout but keeps its space in the middle container.
        mRefreshLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 加载更多的http请求 适用于很多接口请求不相同可以重写此方法
     */
    protected open fun fetchMoreListItems(params : Map<String, Any>) {
        fetchListItems(params)
    }

    /**
     * 请求列表的参数 适用于很多接口请求参数不同可以重新此方法
     * @return 参数
     */
    protected open fun getFetchListItemsParams() : Map<String, Any> {
        // The server receives current as the page to fetch and size as the page length; on load
        // more, current is the page after the last one that loaded.
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["current"] = pageNumber
        params["size"] = getPageSize()
        return params
    }

    /**
     * 获取Adapter
     * @return
     */
    open fun getAdapter() : MultiItemTypeAdapter<T>? {
        return mAdapter
    }

    /**
     * 构建布局管理器
     * @return
     */
    protected open fun buildLayoutManager() : RecyclerView.LayoutManager {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        return linearLayoutManager
    }

    /**
     * 加载其他的任务
     */
    open fun loadOtherData() {

    }

    /**
     * 通知刷新
     * @param position 位置
     */
    open fun notifyItemChanged(position: Int) {
        // Goes through the RecyclerView's attached adapter, so it does nothing before initView has
        // set one.
        mRecyclerView?.let { it.adapter?.notifyItemChanged(position) }
    }

    /**
     * 刷新指定的条目 建议使用
     *
     * @param position 位置
     * @param payLoads 具体的业务实体类
     */
    open fun notifyItemChanged(position: Int, payLoads: T?) {
            // The payload is handed to the adapter so that a bind can update part of the item
            // instead of redrawing all of it.
            mRecyclerView?.let { it.adapter?.notifyItemChanged(position, payLoads) }
    }

    /**
     * 通知刷新
     * @param position
     */
    open fun notifyItemInserted(position: Int) {
        mRecyclerView?.let { it.adapter?.notifyItemInserted(position) }
    }

    open fun loadSuccessComplete(items : List<T>?) {
        // A pageNumber of 1 or less means this result answers a refresh; anything higher answers a
        // load more. For example, after the first page succeeds pageNumber is 2, so the next
        // result goes to loadMoreSuccess.
        if (pageNumber <= 1) {
            loadSuccess(items)
        } else {
            loadMoreSuccess(items)
        }
    }
    open fun loadFailComplete( msg: String = "网络异常，数据加载失败"){
        // A failed first page replaces the list area with the error view, while a failed later
        // page only ends the load-more footer and keeps the items already shown.
        if(pageNumber<=1){
            loadFailed(msg)
        }else{
            loadMoreFailed()
        }
    }


    /**
     * 列表数据加载成功
     * @param items
     */
    open fun loadSuccess(items : List<T>?) {
        mRefreshLayout?.finishRefresh(true)
        removeExceptionView()
        // A full page means more may follow. With a page size of 10, a page of 10 items leaves
        // load more enabled, while 7 items sets no more data. In both cases pageNumber advances to
        // 2.
        if (!items.isNullOrEmpty()) {
            datas.clear()
            datas.addAll(items)
            pageNumber++
            mAdapter?.notifyDataSetChanged()
            mRefreshLayout?.setNoMoreData(items.size < getPageSize())
        } else {
           // An empty or null first page still clears old rows, so stale items do not show behind
           // the empty view.
           datas.clear()
            mAdapter?.notifyDataSetChanged()
            showEmptyView()
            mRefreshLayout?.setNoMoreData(true)
        }
    }

    protected open fun showEmptyView() {
        showEmptyView(getDrawableId(), getEmpty())
    }


    /**
     * 展示空布局
     * @param resId
     * @param tips
     */
    protected open fun showEmptyView(@DrawableRes resId : Int, tips : CharSequence?) {
        // Any previous empty or error view is detached first, because emptyView is reused and a
        // view that still has a parent cannot be added again.
        removeExceptionView()
        // A custom empty layout is added as-is to middleContainer, with no image, text, background
        // or click interception applied.
        if(getEmptyLayout() != 0){
            if (emptyView == null) {
                emptyView = LayoutInflater.from(this).inflate(getEmptyLayout(),null)
            }
            middleContainer.addView(emptyView)
        }else{
            if (emptyView == null) {
                emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout_item, null)
            }
            emptyView?.let {
                val imageView = it.findViewById<ImageView>(R.id.iv_no_data)
                val textView = it.findViewById<TextView>(R.id.tv_no_data)
                val emptyLayout = it.findViewById<ConstraintLayout>(R.id.rl_empty_layout)

                imageView.setImageResource(resId)
                emptyLayout.setBackgroundResource(getEmptyViewColor())
                textView.setText(tips)
                if (mEmptyErrorViewGroup != null) {
                    mEmptyErrorViewGroup?.addView(it)
                } else {
                    middleContainer.addView(it)
                }
                // 只做点击埋点，拦截空布局的点击
                it.setOnClickListener { v ->
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }

    protected open fun getEmptyViewColor() : Int {
        return R.color.white
    }

    protected open fun showEmptyView(@DrawableRes resId : Int, @StringRes tipRes : Int) {
        showEmptyView(resId, getString(tipRes))
    }

    /**
     * Both views are removed from whichever container they would have been added to, depending on
     * whether empty_error exists; a custom empty layout always sits in middleContainer.
     */
    protected open fun removeExceptionView() {
        // errorView keeps its reference after removal, so a later call may remove it again;
        // removing a view that is not a child does nothing.
        if (errorView != null) {
            if (mEmptyErrorViewGroup != null) {
                mEmptyErrorViewGroup?.removeView(errorView)
            } else {
               middleContainer.removeView(errorView)
            }
        }
        if (emptyView != null) {
            if (mEmptyErrorViewGroup != null && getEmptyLayout() == 0) {
                mEmptyErrorViewGroup?.removeView(emptyView)
            } else {
                middleContainer.removeView(emptyView)
            }
        }
    }

    protected open fun showErrorView() {
        showErrorView("")
    }

    /**
     * 展示错误的布局
     * @param errorMsg
     */
    protected open fun showErrorView(errorMsg : String?) {
        removeExceptionView()
        // A new error view is inflated on each call, unlike the empty view, so the last one shown
        // is the one removeExceptionView detaches.
        errorView = LayoutInflater.from(this).inflate(R.layout.error_layout_item, null)
        errorView?.let {
            it.findViewById<ImageView>(R.id.iv_error).setImageResource(R.drawable.icon_network_error)
            // A null or empty message leaves the layout's own description text in place.
            if (!TextUtils.isEmpty(errorMsg)) {
                it.findViewById<TextView>(R.id.errorDesc).setText(errorMsg)
            }
            if (mEmptyErrorViewGroup != null) {
                mEmptyErrorViewGroup?.addView(errorView)
            } else {
               middleContainer.addView(errorView)
            }

            it.visibility = View.VISIBLE
            // The retry button restarts from the first page through onRefresh.
            it.findViewById<TextView>(R.id.btn_refresh).setOnClickListener { v ->
                onRefresh()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    protected open fun getEmpty() : String {
        return getString(R.string.no_data)
    }

    @DrawableRes
    protected open fun getDrawableId() : Int {
        return R.drawable.iv_no_data
    }

    /**
     * 加载空数据
     */
    open fun loadEmpty(emptyMsg : String?) {
        showEmptyView(getDrawableId(), emptyMsg)
    }

    /**
     * 加载数据失败
     * @param msg
     */
    open fun loadFailed(msg : String) {
        // Ends the pull animation as failed; pageNumber is not changed, so a retry requests the
        // same first page.
        mRefreshLayout?.finishRefresh(false)
        showErrorView(msg)
    }

    /**
     * 加载空数据
     */
    open fun loadEmpty() {
        showEmptyView()
    }

    /**
     * 加载更多成功的数据
     * @param moreDatas
     */
    open fun loadMoreSuccess(moreDatas : List<T>?) {
        mRefreshLayout?.finishLoadMore(true)
        // An empty or null extra page adds nothing and disables further load more without
        // advancing pageNumber.
        if (!moreDatas.isNullOrEmpty()) {
            datas.addAll(moreDatas)
            mAdapter?.notifyDataSetChanged()
            // The same full-page rule as the first page applies: fewer items than the page size
            // marks the end of the list.
            mRefreshLayout?.setNoMoreData(moreDatas.size < getPageSize())
            pageNumber ++
        } else {
            mRefreshLayout?.setNoMoreData(true)
        }
    }

    open fun loadMoreFailed() {
        mRefreshLayout?.finishLoadMore(false)
    }

    /**
     * 点击错误布局之后的操作
     */
    protected open fun onErrorViewClicked() {
        onRefresh()
    }

    /**
     * 刷新
     */
    open fun onRefresh() {
        // The page is reset before the params are built, because getFetchListItemsParams reads
        // pageNumber.
        pageNumber = 1
        fetchListItems(getFetchListItemsParams())
    }

    /**
     * 加载更多
     */
    open fun onLoadMore() {
        // pageNumber is not changed here; it already points at the next page after the last
        // success.
        fetchMoreListItems(getFetchListItemsParams())
    }

    /**
     * 构建 装饰器
     *
     * @return
     */
    protected open fun buildItemDecorations() : List<RecyclerView.ItemDecoration>? {
        return null
    }

    /**
     * 是否自动刷新
     * @return
     */
    protected open fun isAutoRefresh() : Boolean {
        return true
    }

    /**
     * 是否可以刷新
     * @return
     */
    protected open fun setCanRefresh() : Boolean {
        return true
    }

    /**
     * 是否可以加载更多
     * @return
     */
    protected open fun setCanLoadMore() : Boolean {
        return true
    }

    /**
     * 设置常规状态下的展示布局
     */
    @LayoutRes
    protected open fun getEmptyLayout() : Int {
        return 0
    }

    protected open fun getEmptyOrErrorView() : FrameLayout? {
        return null
    }

    /**
     * 顶部布局资源文件
     * @return
     */
    @LayoutRes
    protected open fun getTopLayoutId() : Int {
        return 0
    }

    /**
     * 下拉布局resId
     *
     * @return
     */
    @LayoutRes
    abstract fun getRefreshLayoutId() : Int

    /**
     * 底部布局资源文件
     * @return
     */
    @LayoutRes
    protected open fun getBottomLayoutId() : Int {
        return 0
    }

    /**
     * 判断当前的类型是 recyclerView 还是其他类型
     * @return true(适用于RecyclerView) false(不适用 RecyclerView)
     */
    abstract fun isRecycleViewType() : Boolean

    /**
     * Controls whether requestError passes errors on to handleResult; the default false leaves
     * list failures to the subclass.
     */
    open fun getInterceptRequest(): Boolean {
        return false
    }
    //============================================需要子类去实现的=============================================================

    /**
     * 获取列表数据的的具体实现
     */
    protected abstract fun fetchListItems(params : Map<String, Any>)

    /**
     * 创建Adapter
     */
    protected abstract fun createAdapter() : MultiItemTypeAdapter<T>?


    protected open fun onItemViewClick(vh : RecyclerView.ViewHolder?, position : Int, entity : T) {

    }

    protected open fun onItemViewLongClick(vh : RecyclerView.ViewHolder?, position : Int, entity : T) {

    }

    open fun onScrollStateViewChanged(recyclerView : RecyclerView, newState : Int) {

    }

    open fun onScrolledView(recyclerView : RecyclerView, dx : Int, dy : Int) {

    }


}
