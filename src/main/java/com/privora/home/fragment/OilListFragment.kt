/*
 * Shows one group's articles as a paged list, with a carousel of recommended articles above it.
 * getData stores the group tag and requests a page through the view model. Each response goes to
 * initArticle, which rebuilds the list on a refresh or appends to it on load-more; the shared page
 * and refersh fields decide which. On a refresh, recommended records are copied into the banner
 * before they are removed from the list. Tapping a list item or a banner slide fetches that
 * article's detail and opens it in BaseWebViewActivity.
 */
package com.privora.home.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.BaseException
import com.privora.base.http.CommonPageGroup
import com.privora.base.http.InfoArticleVO
import com.privora.base.ui.BaseTagViewModelFragment
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.toast
import com.privora.home.R
import com.privora.home.adapter.OilBannerAdapter
import com.privora.home.adapter.OilListAdapter
import com.privora.home.viewmodel.OilArticleModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import java.io.Serializable

class OilListFragment : BaseTagViewModelFragment<OilArticleModel>() {

    companion object {
        fun newInstance() = OilListFragment()
    }


    private lateinit var oilListAdapter: OilListAdapter
    var list:List<OilArticleModel> = ArrayList()
    /**
     * Banner entries rebuilt on each refresh; each is a fresh InfoArticleVO carrying only image,
     * id and articleSort.
     */
    var bannerUrls:MutableList<InfoArticleVO> = mutableListOf()
    private var bannerWidget: Banner<InfoArticleVO, OilBannerAdapter>? = null
    /**
     * Page number starting at 1. Load-more raises it before requesting and initArticle lowers it
     * again when that page comes back empty.
     */
    var page=1;
    var groupID:Int? = null;
    /**
     * When true, initArticle takes the refresh branch; load-more sets it to false.
     */
    var refersh=true
    /**
     * Set to the tapped item's position on each list click.
     */
    private var positonNew:Int = 0;
    override fun getLayoutId(): Int {
        return R.layout.other_oil_layout
    }


    override fun initView(view: View) {
        this.view?.findViewById<RecyclerView>(R.id.other_rv)
            .apply {
                this?.layoutManager = LinearLayoutManager(mContext)
            }
        /**
         * 推荐轮播
         */
        initBannerView()
        /**
         * 刷新
         */
        val refreshLayout=this.view?.findViewById<SmartRefreshLayout>(R.id.article_srl)
        /**
         * 获取更多资讯信息
         */
        refreshLayout?.setOnLoadMoreListener {
            // The page is raised before the request so it asks for the next page of the same
            // groupID that getData stored.
            page++;
            refersh=false
            getArticleData(groupID)
        }
    }

    override fun getData(tag: Int) {
            // Kept in a field so later load-more requests ask for the same group.
            groupID=tag
            getArticleData(groupID)
    }

    override fun initData() {

    }

    override fun startHttp() {

    }

    /**
     * 获取资讯分页数据
     */
    private fun getArticleData(groupID: Int?) {
       try {
           // Each result is handed to initArticle, which reads refersh to decide whether to
           // replace or append.
           viewModel.getArticle(groupID,page,pageSize)
               .observe(this){
                   commonPageGroup ->
                   initArticle(commonPageGroup)
               }
       }catch (e:Exception){

       }

    }

    /**
     * 展示普通资讯数据，不包括近期热点，轮播图
     */
    private fun initArticle(commonPageGroup: CommonPageGroup) {
        // Records may be null; both branches treat null the same as an empty list.
        val records=commonPageGroup.records
        /**
         *情况一：刷新
         */
        if (refersh){
            view?.findViewById<SmartRefreshLayout>(R.id.article_srl)?.finishRefresh()
            if (records?.isNotEmpty()==true){
                // The order matters, because removal drops the "Y" records the banner copies from.
                // Example: A(Y), B(null flag), C(N), all with images, puts A and B in the banner
                // and leaves B and C in the list.
                handRecommendBanner(records)
                removeRecommendItem(records)
                /**
                 * 设置适配器，绑定数据
                 */
                oilListAdapter=OilListAdapter(mContext,records)
                view?.findViewById<RecyclerView>(R.id.other_rv).apply {
                    this?.adapter=oilListAdapter   //为适配器对象赋值给RecyclerView
                }
                view?.findViewById<LinearLayout>(R.id.ll_data_no)!!.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.other_rv)?.scrollToPosition(0);
            }else{
                // An empty refresh shows the no-data view and hides both the banner and the
                // refresh layout.
                view?.findViewById<LinearLayout>(R.id.ll_data_no)!!.visibility = View.VISIBLE
                view?.findViewById<Banner<*, *>>(R.id.banner)!!.visibility=View.GONE
                view?.findViewById<SmartRefreshLayout>(R.id.article_srl)!!.visibility=View.GONE
            }
        }
        /**
         * 情况二：分页
         */
        else{
            view?.findViewById<SmartRefreshLayout>(R.id.article_srl)?.finishLoadMore()
            if (records?.isNotEmpty()==true){
                // Appends the new page to the current adapter's data.
                oilListAdapter.addDatas(records)
            }else{
                // Example: page 3 comes back empty, so page returns to 2 and the next load-more
                // asks for page 3 again.
                page--
            }
        }

        // The guard is needed because a load-more or an empty result can arrive before any refresh
        // has created the adapter.
        if (::oilListAdapter.isInitialized) oilListAdapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Positions index the adapter's data, which after a refresh no longer holds the
                // "Y" records.
                oilListAdapter.datas[position].also {
                    positonNew = position
                    val id=it.id
                    if (id!=null){
                        // Looks up the detail by id and user number; the detail's content is
                        // passed on as the "url" extra.
                        viewModel.JumpToWebByID(id, AppLocalData.instance.userNo)
                            .observe(this@OilListFragment){
                                    detail ->
                                val intent = Intent(mContext, BaseWebViewActivity::class.java)
                                intent.putExtra("type","infoDetail")
                                intent.putExtra("url", detail.content)
                                intent.putExtra("shareId",detail.id as Serializable?)
                                intent.putExtra("shareTitle",detail.title)
                                intent.putExtra("shareImage",detail.image)
                                intent.putExtra("handlerNumVO", detail.handlerNumVO)
                                intent.putExtra("title",resources.getString(R.string.info_detail))
                                startActivity(intent)
                            }
                    }
                }
            }
        })
    }

    /**
     * 一般类别资讯数据，不包括近期热点，轮播图（被移除的资讯）
     */
    private fun removeRecommendItem(orgData: List<InfoArticleVO>) {
        // Removes items in place through the iterator, so the records list must support removal at
        // runtime.
        val iterator: MutableIterator<InfoArticleVO> = orgData.iterator() as MutableIterator<InfoArticleVO>
        while (iterator.hasNext()) {
            val item = iterator.next()
            val recommendFlag = item.recommendFlag
            // A null flag, or any flag other than "Y", keeps the item in the list.
            if (recommendFlag == null) continue
            if ("Y" != recommendFlag) continue
            iterator.remove()
        }
    }


    /**
     * 给轮播图设置参数，代表数据进行实体类中的分类
     */
    private fun handRecommendBanner(orgData: List<InfoArticleVO>?) {
        if (orgData != null) {
            val banners: List<InfoArticleVO>? =
                if (orgData.isNotEmpty()) orgData else null
            if (banners != null) {
                bannerUrls.clear()
                for (i in banners.indices) {
                    val item = banners[i]
                    if (item == null) continue
                    // Only "N" is skipped, so items with a null or unknown flag still enter the
                    // banner.
                    if ("N" == item.recommendFlag) continue
                    val url = item.image
                    // Items without an image add nothing; the banner is hidden only if no entry
                    // has been collected yet.
                    url?.let {
                        view?.findViewById<Banner<*, *>>(R.id.banner)!!.visibility=View.VISIBLE
                        val vo = InfoArticleVO()
                        vo.image = url
                        vo.id = item.id
                        vo.articleSort=item.articleSort
                        bannerUrls.add(vo)
                        if (bannerUrls.isNotEmpty()) {
                            if (bannerUrls.size > 1) {
                                // Sorts ascending by articleSort after each addition, with null
                                // sorts first. Example: sorts 3 then 1 give the order 1, 3. The
                                // banner is pushed again after every addition.
                                bannerUrls.sortBy { banner -> banner.articleSort }
                            }
                        }

                        setBannerData(bannerUrls)
                    }?:let {
                        if (bannerUrls.isEmpty()) view?.findViewById<Banner<*, *>>(R.id.banner)!!.visibility=View.GONE
                    }
                }
            }
        }
    }




    /**
     * 初始化轮播图
     */
    private fun initBannerView() {
        bannerWidget = view?.findViewById<View>(R.id.banner) as Banner<InfoArticleVO, OilBannerAdapter>
        bannerWidget?.apply {

            /**
             * 绑定布局
             */
            setAdapter(OilBannerAdapter(mContext, ArrayList<InfoArticleVO>()))
            setBannerRound(20f)
            setIndicator(RectangleIndicator(mContext))
            // Ties the banner to this fragment's lifecycle.
            addBannerLifecycleObserver(this@OilListFragment)
            start()
            // Only the slide's id is used, which is why the copies in bannerUrls carry the id.
            setOnBannerListener(OnBannerListener<InfoArticleVO> { data, position ->
                run {
                    val id=data.id
                    if (id!=null){
                        viewModel.JumpToWebByID(id, AppLocalData.instance.userNo)
                            .observe(this@OilListFragment){
                                    detail ->
                                val intent = Intent(mContext, BaseWebViewActivity::class.java)
                                intent.putExtra("type","infoDetail")
                                intent.putExtra("url", detail.content)
                                intent.putExtra("shareId",detail.id as Serializable?)
                                intent.putExtra("shareTitle",detail.title)
                                intent.putExtra("handlerNumVO", detail.handlerNumVO)
                                intent.putExtra("shareImage",detail.image)
                                intent.putExtra("title",resources.getString(R.string.info_detail))
                                startActivity(intent)
                            }
                    }
                }
            })
        }
    }

    /**
     * Replaces the adapter's data and redraws it; if bannerWidget is null, nothing happens.
     */
    private fun setBannerData(pics: List<InfoArticleVO>) {
        bannerWidget?.apply {
            (adapter as OilBannerAdapter).setDatas(pics)
        }?.adapter?.notifyDataSetChanged()
    }


    override fun providerVMClass(): Class<OilArticleModel>? = OilArticleModel::class.java

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // Shows the wrapped exception's message as a toast after the base class has handled the
        // error.
        baseException?.let { toast(it.e.message.toString()) }
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<RecyclerView>(R.id.other_rv).let {  null }
        view?.findViewById<SmartRefreshLayout>(R.id.article_srl).let {  null }

    }



}
