/*
 * Shows the user's list of companies, plus a group of views whose visibility follows the company
 * certification status. The status is shown in two steps: `initData` reads a status passed in the
 * intent, `initView` uses it to hide the group at once, and then `getCorpInfo` replaces that
 * choice with the status the view model returns. The company list comes from `fetchListItems` and
 * is rendered by `MyCompanyAdapter` over the base class's `datas`. Refresh, load-more and
 * auto-refresh are all switched off. The two action texts open the join-company and certification
 * screens.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfo
import com.privora.base.type.CertificationStatusType
import com.privora.base.ui.BaseViewModelListActivity
import com.privora.base.utils.start
import com.privora.mine.R
import com.privora.mine.adapter.MyCompanyAdapter
import com.privora.mine.viewmodel.CorpListRespVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 我的单位
 */
class MyCompanyActivity : BaseViewModelListActivity<CorpListRespVM, CorpInfo>() {

    /**
     * Set from any `CorpInfo` posted on the "change_company" event while this activity is
     * observing.
     */
    private var corpInfo: CorpInfo? = null
    /**
     * Raw status string taken from the "certificationStatus" intent extra; it stays null when the
     * extra is absent.
     */
    private var certificationStatus:String? = null

    /**
     * Must run before `initView`, because the `when` there reads `certificationStatus`.
     */
    override fun initData() {
        super.initData()
        certificationStatus = intent.getStringExtra("certificationStatus")
    }

    override fun initView() {
        super.initView()
        buildTitleBar().setTitleBar("我的企业")
        // The observer is bound to this activity's lifecycle, and null payloads are ignored.
        LiveEventBus.get("change_company",CorpInfo::class.java).observe(this){
            it?.let {
                corpInfo = it
            }
        }
        // First guess from the intent: the group is hidden for "auditing" and "certified". Any
        // other status, including null, keeps the group as the layout defines it until the server
        // reply arrives.
        when(certificationStatus){
            CertificationStatusType.CERTIFY_AUDITING -> {
                val group = findViewById<Group>(R.id.gp)
                group.visibility = View.GONE
            }
            CertificationStatusType.CERTIFIED -> {
                val group = findViewById<Group>(R.id.gp)
                group.visibility = View.GONE
            }
        }
        val tvJoinCompany = findViewById<TextView>(R.id.tv_join_company)
        // The click goes to `this`; `notFastClick` tells the two views apart by identity.
        tvJoinCompany?.setOnClickListener(this)

        val mTvCreatCompany = findViewById<TextView>(R.id.tv_create_company)
        mTvCreatCompany?.setOnClickListener(this)
        getCorpInfo()
    }

    /**
     * Passes an empty string to `getCorpInfo`. When `corpCertificationResult` is null nothing
     * changes.
     */
    private fun getCorpInfo() {
        viewModel.getCorpInfo("").observe(this) {
                it.corpCertificationResult?.let{
                    // The server status wins over the intent. "Uncertified" and "failed" show the
                    // group, while "certified" and "auditing" hide it. Example: the intent says
                    // "auditing" so the group starts hidden; if the server then answers "failed",
                    // the group becomes visible. A status not listed here leaves the current
                    // visibility as it is.
                    when(it.certificationStatus){
                        CertificationStatusType.UN_CERTIFIED -> {
                            val group = findViewById<Group>(R.id.gp)
                            group.visibility = View.VISIBLE
                        }
                        CertificationStatusType.CERTIFIED -> {
                            val group = findViewById<Group>(R.id.gp)
                            group.visibility = View.GONE
                        }
                        CertificationStatusType.CERTIFY_FAILED -> {
                            val mGroup = findViewById<Group>(R.id.gp)
                            mGroup.visibility = View.VISIBLE
                        }
                        CertificationStatusType.CERTIFY_AUDITING -> {
                            val group = findViewById<Group>(R.id.gp)
                            group.visibility = View.GONE
                        }
                    }
                }
            }

    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
    }


    override fun getEmptyLayout(): Int = R.layout.empty_layout2
    override fun createAdapter(): MultiItemTypeAdapter<CorpInfo> = MyCompanyAdapter(this,datas)
    override fun getRefreshLayoutId(): Int = R.layout.act_my_company
    override fun getTopLayoutId(): Int = R.layout.my_company_top

    /**
     * Both branches hand the received list to `loadSuccessComplete`, so an empty list reaches the
     * base class too, which can then show `empty_layout2`.
     */
    override fun fetchListItems(params: Map<String, Any>) {
        viewModel.getCorpList(false).observe(this) {
            it.takeIf { corpList -> corpList.isNotEmpty() }
                ?.let { corpList -> loadSuccessComplete(corpList) }
                ?: run {
                    loadSuccessComplete(it)
                }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        val tvJoinCompany = findViewById<TextView>(R.id.tv_join_company)
        val mTvCreatCompany = findViewById<TextView>(R.id.tv_create_company)
        // The views are looked up again on each click and compared by reference with `v`.
        when(v){
            tvJoinCompany->{
                start(AddCompanyActivity::class.java, this)
            }
            mTvCreatCompany->{
               start(EnterpriseCertificationActivity::class.java, this)
            }
        }
    }
    override fun providerVMClass(): Class<CorpListRespVM>? {
        return CorpListRespVM::class.java
    }
    /**
     * With no paging or pull-to-refresh, the list is loaded only through `fetchListItems`.
     */
    override fun setCanLoadMore(): Boolean = false

    override fun setCanRefresh(): Boolean = false

    override fun isAutoRefresh(): Boolean = false
    override fun isRecycleViewType(): Boolean = true

    override fun getInterceptRequest(): Boolean = true
}
