/*
 * Provides an abstract list fragment that builds its screen from three frame containers (top,
 * middle, bottom), puts a SmartRefreshLayout holding an optional RecyclerView in the middle one,
 * and drives paged loading through it. initView wires the pull-to-refresh and load-more gestures
 * to onRefresh and onLoadMore. Those build paging params from pageNumber and hand them to the
 * subclass's fetchListItems. The subclass reports back through loadSuccessComplete,
 * loadFailComplete or requestError, which use pageNumber to tell a first-page result from a later
 * page. That result updates datas, the adapter, the no-more-data flag and the empty or error
 * overlays in the middle container.
 */
package com.privora.base.ui

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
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
 *
 * RecycleView多视图基类
 * 封装RecycleView+SmartLayout
 */
abstract class BaseViewModelListFragment<VM : CommonViewModel, T>
    : BaseViewModelFragment<VM>() {
    /**
     * The three containers are lateinit and set only in initView, so methods that touch
     * middleContainer (the empty and error views) must not run before initView.
     */
    private lateinit var topContainer: FrameLayout
    protected var mRecyclerView: RecyclerView? = null
    protected var mRefreshLayout: SmartRefreshLayout? = null
    private lateinit var middleContainer: FrameLayout
    private var mRelativeLayout: RelativeLayout? = null
    private lateinit var bottomContainer: FrameLayout

    /**
     * emptyView and emptyView2 are inflated once and reused. errorView is inflated again on every
     * showErrorView call.
     */
    private var emptyView: View? = null
    private var errorView: View? = null
    private var emptyView2: View? = null

    /**
     * One-based page cursor: 1 means the next result is treated as a refresh, and any higher value
     * means it is treated as a load-more page.
     */
    protected var pageNumber = 1
    protected var pageSizeNumber = 10

    /***
     * 获取数据集合
     */
    protected var datas: MutableList<T> = mutableListOf()

    /**
     * Set only in initView and only when isRecycleViewType is true; otherwise it stays null and
     * the notify calls below do nothing.
     */
    protected var mAdapter: MultiItemTypeAdapter<T>? = null

    override fun getLayoutId(): Int {
        return R.layout.base_list_container
    }

    /**
     * Fills the top container first, then the refresh layout and optional list in the middle, then
     * the bottom container. The first fetch is started before the bottom layout is added.
     */
    override fun initView(contentView: View) {
        topContainer = contentView.findViewById(R.id.fl_top_container)
        mRelativeLayout = contentView.findViewById(R.id.base_list_bg)

        // A value of 0 means no top layout, which is the default from getTopLayoutId.
        getTopLayoutId().let {
            if (it != 0) {
                topContainer.addView(layoutInflater.inflate(it, null))
            }
        }
        middleContainer = contentView.findViewById(R.id.fl_middle_container)
        bottomContainer = contentView.findViewById(R.id.fl_bottom_container)

        /***
         * create refresh layout
         */
        getRefreshLayoutId().let {
            if (it != 0) {
                // When getRefreshLayoutId returns 0, no refresh layout or list is created and no
                // fetch is started.
                val container = View.inflate(activity, it, null)
                mRefreshLayout = container.findViewById(R.id.smart_refresh_layout)
                // The inflated layout must contain smart_refresh_layout; without it initView
                // throws, so mRefreshLayout is non-null from here on.
                if (mRefreshLayout == null) {
                    throw Exception("smart_refresh_layout is not exit ,please check your layout ")
                } else {
                    mRefreshLayout?.setEnableRefresh(setCanRefresh())
                    mRefreshLayout?.setEnableLoadMore(setCanLoadMore())
                    // Both gestures are routed to the fragment's own open methods, so subclasses
                    // change paging behaviour by overriding onRefresh or onLoadMore.
                    mRefreshLayout?.setOnRefreshLoadMoreListener(object :
                        OnRefreshLoadMoreListener {
                        override fun onLoadMore(refreshLayout: RefreshLayout) {
                            this@BaseViewModelListFragment.onLoadMore()
                        }

                        override fun onRefresh(refreshLayout: RefreshLayout) {
                            this@BaseViewModelListFragment.onRefresh()
                        }
                    })

                }

                // is treated as recycle view if your refresh xml includes RecycleView
                if (isRecycleViewType()) {
                    // The same inflated container must also hold recycler_view, and createAdapter
                    // must return non-null, or the check below throws.
                    mRecyclerView = container.findViewById(R.id.recycler_view)
                    mAdapter = createAdapter()
                    mRecyclerView.run {
                        if (this == null || mAdapter == null) {
                            throw Exception("recycler_view  or your adapter is not exit ,please check your layout ")
                        } else {
                            //set adapter wih recycle view
                            setAdapter(mAdapter)
                            // A null layout manager from an override is assigned as is. The
                            // default is a vertical LinearLayoutManager.
                            layoutManager = buildLayoutManager()
                            buildItemDecorations()?.let { itemDecorations ->
                                if (itemDecorations.isNotEmpty()) {
                                    for (decoration in itemDecorations) {
                                        addItemDecoration(decoration)
                                    }
                                }
                            }
                            // Taps and long presses are detected by a touch listener on the list,
                            // not by the item views, and are reported with an adapter position.
                            addOnItemTouchListener(object :
                                OnRecyclerItemClickListener(this) {
                                override fun onItemClick(vh: RecyclerView.ViewHolder?, position: Int) {
                                    vh?.let {
                                        mRecyclerView.run {
                                            // Positions are checked against datas, not the
                                            // adapter, so the entity passed matches the tapped row
                                            // only when the adapter shows datas in the same order.
                                            // For example, with 3 items a position of 3 or -1 is
                                            // ignored.
                                            if (this != null && position >= 0 && position < datas.size) {
                                                onItemViewClick(vh, position, datas[position])
                                            }
                                        }
                                    }
                                }

                                override fun onItemLongClick(vh: RecyclerView.ViewHolder?, position: Int) {
                                    vh?.let {
                                        mRecyclerView.run {
                                            if (this != null && position >= 0 && position < datas.size) {
                                                onItemViewLongClick(vh, position, datas[position])

                                            }
                                        }
                                    }
                                }
                            })

                            // Scroll events go first to the base listener and then to the two open
                            // hooks, which are empty by default.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    onScrollStateViewChanged(recyclerView, newState)
                                }

                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    onScrolledView(recyclerView, dx, dy)
                                }
                            })

                        }
                    }
                }
                // The container is attached for both list and non-list layouts.
                middleContainer.addView(container)
                // autoRefresh starts the refresh animation and then reaches onRefresh through the
                // listener above. The else branch calls onRefresh directly, with no animation.
                if (isAutoRefresh()) {
                    mRefreshLayout!!.autoRefresh()
                } else {
                    onRefresh()
                }
            }
        }
        // As with the top container, a layout id of 0 adds nothing.
        getBottomLayoutId().let {
            if (it != 0) {
                bottomContainer.addView(layoutInflater.inflate(it, null))

            }
        }
    }

    open fun getAdapter(): MultiItemTypeAdapter<T>? {
        return mAdapter
    }

    protected open fun fetchMoreListItems(params: Map<String, Any>) {
        fetchListItems(params)
    }

    /**
     * Built fresh on every call, so "current" always reflects pageNumber at that moment: 1 right
     * after onRefresh, or the next page during load-more.
     */
    protected open fun getFetchListItemsParams(): Map<String, Any> {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["current"] = pageNumber
        paramsMap["size"] = getPageSize()

        return paramsMap
    }

    /***
     * set background resource
     */
    fun setBackgroundResource(id: Int) {
        mRelativeLayout?.run {
            setBackgroundResource(id)
        }
    }

    /**
     * recycler view build layoutManager,you can override it
     */
    protected open fun buildLayoutManager(): RecyclerView.LayoutManager? {
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.VERTICAL
        return manager
    }

    /**
     * Only a ResultException wrapped in the BaseException leads to a load-failure update. A null
     * argument or any other cause stops after the superclass handling.
     */
    override fun requestError(it: BaseException?) {
        super.requestError(it)
        val throwable = it?.e
        if (it != null && throwable is ResultException) {
            // Codes "1001" and "1003" pass the network message; every other code uses
            // loadFailComplete's default message.
            when (throwable.errCode) {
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
     * data refresh
     */
    open fun notifyItemChanged(position: Int) {
        mRecyclerView?.run {
            adapter?.notifyItemChanged(position)
        }
    }

    open fun notifyItemChanged(position: Int, data: T) {
        mRecyclerView?.run {
            adapter?.notifyItemChanged(position, data)
        }
    }

    open fun notifyItemInserted(position: Int) {
        mRecyclerView?.run {
            adapter?.notifyItemInserted(position)
        }
    }

    /**
     * Routes by pageNumber. Because loadSuccess moves it past 1 only when items arrive, an empty
     * first page still counts as a first page on the next result.
     */
    open fun loadSuccessComplete(items: List<T>?) {
        if (pageNumber <= 1) {
            loadSuccess(items)
        } else {
            loadMoreSuccess(items)
        }
    }

    /**
     * A first-page failure replaces the middle content with the error view. A later-page failure
     * only ends the load-more animation and keeps the rows already shown.
     */
    open fun loadFailComplete(msg: String = "网络异常，数据加载失败") {
        if (pageNumber <= 1) {
            loadFailed(msg)
        } else {
            loadMoreFailed()
        }

    }

    /**
     * Ends the refresh animation and clears any overlay before updating the list, so a refresh
     * result always replaces stale empty or error views.
     */
    open fun loadSuccess(items: List<T>?) {
        mRefreshLayout?.finishRefresh(true)
        removeExceptionView()
        // Null and empty lists are handled alike: the old rows are cleared, the empty views are
        // shown and load-more is marked as finished.
        if (!items.isNullOrEmpty()) {
            datas.clear()
            datas.addAll(items)
            // Moves the cursor to 2 after a successful first page, so the next onLoadMore requests
            // page 2.
            pageNumber++
            mAdapter?.notifyDataSetChanged()
            // A short page means there is nothing more to load. For example, with a page size of
            // 10, a first page of 7 items sets no-more-data to true, while exactly 10 leaves
            // load-more open.
            mRefreshLayout?.setNoMoreData(items.size < getPageSize())
        } else {
            datas.clear()
            mAdapter?.notifyDataSetChanged()
            showEmptyView()
            showEmpty2View()
            mRefreshLayout?.setNoMoreData(true)
        }
    }

    /**
     * 显示空view
     */
    protected open fun showEmptyView() {
        showEmptyView(getDrawableId(), getEmptyData())
    }

    /**
     * 显示空view
     */
    protected open fun showEmptyView(resId: Int, tips: CharSequence?) {
        // Any existing error or empty overlay is removed first, so the same emptyView instance is
        // never added to middleContainer twice.
        removeExceptionView()
        if (emptyView == null) {
            emptyView = View.inflate(activity, R.layout.empty_layout, null)
        }
        val emptyImageView = emptyView!!.findViewById<ImageView>(R.id.empty_iv)
        val emptyDescTextView = emptyView!!.findViewById<TextView>(R.id.empty_tv)
        emptyImageView.setImageResource(resId)
        if (!TextUtils.isEmpty(tips)) {
            emptyDescTextView.text = tips
        }
        // The overlay is added to middleContainer above the refresh container, not in place of it.
        middleContainer.addView(emptyView)
        emptyView!!.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    protected open  fun showEmpty2View() {
        showTopEmptyView(0, getEmptyData2())

    }

    /**
     * resId is not read in this method, so only the tip text changes on this view.
     */
    protected open fun showTopEmptyView(resId: Int, tips: CharSequence?) {
        removeExceptionView()
        if (emptyView2 == null) {
            emptyView2 = View.inflate(activity, R.layout.empty2_layout, null)
        }
        val emptyDescTextView = emptyView2!!.findViewById<TextView>(R.id.empty_tv)
        if (TextUtils.isEmpty(tips).not()) {
            emptyDescTextView.text = tips
        }
        middleContainer.addView(emptyView2)
        emptyView2!!.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    protected open fun showEmptyView(resId: Int, tipRes: Int) {
        showEmptyView(resId, getString(tipRes))
    }

    protected open fun showEmpty2View(resId: Int, tipRes: Int) {
        showTopEmptyView(resId, getString(tipRes))
    }

    /**
     * Each view is removed only when it has been created. Removing a view that is not currently
     * attached has no effect on the ViewGroup.
     */
    protected open fun removeExceptionView() {
        errorView?.run {
            middleContainer.removeView(errorView)
        }
        emptyView?.run {
            middleContainer.removeView(emptyView)
        }
        emptyView2?.run {
            middleContainer.removeView(emptyView2)
        }
    }

    protected open fun showErrorView() {
        showErrorView("")
    }

    protected open fun showErrorView(errorMsg: String?) {
        removeExceptionView()
        // A new error view is inflated each time, which discards any text set on the previous one.
        errorView = View.inflate(activity, R.layout.error_layout, null)
        val errorImageView = errorView!!.findViewById<ImageView>(R.id.iv_error)
        errorImageView.setImageResource(R.drawable.icon_network_error)
        errorMsg.run {
            if (!TextUtils.isEmpty(this)) {
                val errorTextView = errorView!!.findViewById<TextView>(R.id.errorDesc)
                errorTextView.text = errorMsg
            }
        }

        middleContainer.addView(errorView)
        errorView!!.visibility = View.VISIBLE
        // The retry button calls onErrorViewClicked, which by default restarts from page 1 through
        // onRefresh.
        errorView!!.findViewById<TextView>(R.id.btn_refresh).setOnClickListener {
            this@BaseViewModelListFragment.onErrorViewClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    protected open fun getEmptyData2(): String {
        return getString(R.string.no_data)
    }

    protected open fun getEmptyData(): String {
        return getString(R.string.no_data)
    }

    protected open fun getDrawableId(): Int {
        return R.drawable.iv_no_data
    }

    /**
     * Shows both empty views with the same message, using the default drawable for the first and 0
     * for the top one.
     */
    open fun loadEmpty(emptyMsg: String?) {
        showEmptyView(getDrawableId(), emptyMsg)
        showTopEmptyView(0, emptyMsg)
    }

    /**
     * data load failed
     */
    open fun loadFailed(msg: String) {
        // Uses a non-null assertion, so it requires the refresh layout that initView creates when
        // getRefreshLayoutId is non-zero.
        mRefreshLayout!!.finishRefresh(false)
        showErrorView(msg)
    }

    open fun loadEmpty() {
        showEmptyView()
        showEmpty2View()
    }

    /**
     * Appends rather than replaces. For example, with pageNumber 2 and a page size of 10, a result
     * of 4 items adds them, sets no-more-data, and moves pageNumber to 3.
     */
    open fun loadMoreSuccess(moreDatas: List<T>?) {
        mRefreshLayout?.finishLoadMore(true)
        if (!moreDatas.isNullOrEmpty()) {
            datas.addAll(moreDatas)
            mAdapter?.notifyDataSetChanged()
            // An empty page does not advance pageNumber, so a later load-more asks for the same
            // page again.
            mRefreshLayout?.setNoMoreData(moreDatas.size < getPageSize())
            pageNumber++
        } else {
            mRefreshLayout?.setNoMoreData(true)
        }
    }

    /**
     * Leaves datas and pageNumber unchanged, so the next load-more retries the same page.
     */
    open fun loadMoreFailed() {
        mRefreshLayout?.finishLoadMore(false)
    }

    protected open fun onErrorViewClicked() {
        onRefresh()
    }

    /**
     * reset to the first page and fetch data again
     */
    open fun onRefresh() {
        // Resets the cursor before the params are built, so the request carries current = 1 and
        // the result is handled as a refresh.
        pageNumber = 1
        fetchListItems(getFetchListItemsParams())
    }

    /**
     * Does not change pageNumber; it relies on the last successful load having already advanced
     * it.
     */
    open fun onLoadMore() {
        fetchMoreListItems(getFetchListItemsParams())
    }

    /**
     * click the detail view
     */
    protected open fun onItemViewClick(vh: RecyclerView.ViewHolder?, position: Int, entity: T) {

    }

    /**
     * long click detail view
     */
    protected open fun onItemViewLongClick(vh: RecyclerView.ViewHolder?, position: Int, entity: T) {
    }

    /***
     * when list scroll state changed
     */
    open fun onScrollStateViewChanged(recyclerView: RecyclerView, newState: Int) {}

    /***
     * when list scrolled
     */
    open fun onScrolledView(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    protected open fun setCanRefresh(): Boolean {
        return true
    }

    protected open fun setCanLoadMore(): Boolean {
        return true
    }


    /**
     * When true, the refresh layout must contain recycler_view and createAdapter must return
     * non-null.
     */
    abstract fun isRecycleViewType(): Boolean

    /**
     * Return 0 to skip building the refresh layout and list. In that case initView starts no
     * fetch.
     */
    abstract fun getRefreshLayoutId(): Int

    /**
     * get topView layout resource
     */
    protected open fun getTopLayoutId(): Int {
        return 0
    }

    /**
     * get bottomView layout resource
     */
    protected open fun  getBottomLayoutId(): Int {
        return 0
    }

    /**
     * fetch list data with the given params
     */
    protected abstract fun fetchListItems(params: Map<String, Any>)


    /***
     * recycle view adapter
     */
    protected abstract fun createAdapter(): MultiItemTypeAdapter<T>?

    protected open fun buildItemDecorations(): List<RecyclerView.ItemDecoration>? {
        return null
    }


    /***
     *  smartRefreshLayout behavior
     */
    protected open fun isAutoRefresh(): Boolean {
        // Read once in initView to choose between the animated autoRefresh and a direct onRefresh
        // call for the first load.
        return true
    }

    /*** smartRefreshLayout settings
     */
    open fun setPullRefreshLayoutVisible(visible: Boolean) {
        // Uses INVISIBLE rather than GONE, so the refresh layout keeps its space in the middle
        // container when hidden.
        mRefreshLayout?.run { visibility = if (visible) View.VISIBLE else View.INVISIBLE }
    }

    open fun setEnableLoadMore(enable: Boolean) {
        mRefreshLayout?.setEnableLoadMore(enable)
    }

    open fun setPullRefreshLayoutBackResource(resid: Int) {
        mRefreshLayout?.setBackgroundResource(resid)
    }
}
