/*
 * Lets the user pick which company identity to act under and switches the session to it. The list
 * comes from a related-company request followed by a corp list request, and the corp list is then
 * filtered and pre-selected according to the entry type passed in the intent. The selection lives
 * in corpInfoItem, which is set either by that default selection or by "change_company" bus
 * events. Confirming the choice runs changeCompany and then getCorpInfoById, stores the result in
 * AppLocalData and broadcasts refresh events.
 */
package com.privora.mine.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfo
import com.privora.base.ui.BaseViewModelListActivity
import com.privora.base.utils.toast
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.mine.adapter.LoginCheckCompanyAdapter
import com.privora.mine.viewmodel.CorpListRespVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/mine/LoginCheckCompanyActivity")
class LoginCheckCompanyActivity : BaseViewModelListActivity<CorpListRespVM, CorpInfo>() {
    /**
     * The company that confirming will switch to; runCompany shows a "select a company" toast
     * while it is null.
     */
    private var corpInfoItem: CorpInfo? = null
    /**
     * Read from the intent and forwarded unchanged on the "refresh_identity" bus event.
     */
    private var fromTag: String? = ""
    /**
     * Overwritten in initData. It is passed to the adapter and chooses which filtering branch
     * getCorpList runs.
     */
    private var fromType = 1
    /**
     * Spliced into the hazardous-chemicals notice text, which is visible only for DANGER_TYPE.
     */
    private var oilTypeText: String = ""

    override fun initData() {
        super.initData()
        fromTag = intent.getStringExtra("from_tag")
        // The entry type is mandatory: starting this screen without
        // "select_identity_from_type_key" throws. If the key is present but not an int,
        // getIntExtra falls back to 0.
        if (!intent.hasExtra("select_identity_from_type_key")) {
            throw Exception("一定要区分是哪里过来的")
        } else {
            fromType = intent.getIntExtra("select_identity_from_type_key", 0)
        }
        if (intent.hasExtra("which_oil_type_key")) {
            oilTypeText = intent.getStringExtra("which_oil_type_key").toString()
        }
    }

    override fun getRefreshLayoutId(): Int = R.layout.act_login_check_company
    override fun createAdapter(): MultiItemTypeAdapter<CorpInfo> = LoginCheckCompanyAdapter(this, datas, fromType)
    override fun providerVMClass() = CorpListRespVM::class.java
    override fun isRecycleViewType(): Boolean = true


    /**
     * Pull-to-refresh, auto-refresh and load-more are all off, so the list comes only from
     * fetchListItems with no paging.
     */
    protected override fun setCanRefresh(): Boolean {
        return false
    }

    protected override fun isAutoRefresh(): Boolean {
        return false
    }

    protected override fun setCanLoadMore(): Boolean {
        return false
    }

    override fun getInterceptRequest(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        buildTitleBar().setTitleBar("切换身份")
        findViewById<TextView>(R.id.tv_create_copany).setOnClickListener {
            ARouter.getInstance().build("/mine/EnterpriseCertificationActivity")
                .withInt("crate_type", 1)
                .withString("from_tag", "tag")
                .navigation()
        }
        findViewById<TextView>(R.id.tv_danger_expression).text =
            "应国家危化品监管需求，购买${oilTypeText}需要提供\n《危险品化学许可证》"
        // Bound to this activity's lifecycle. Non-null companies posted as "change_company"
        // replace the current selection.
        LiveEventBus.get("change_company", CorpInfo::class.java).observe(this) {
            if (it != null) {
                corpInfoItem = it
            }
        }
        findViewById<ShadowLayout>(R.id.sl_join)?.setOnClickListener {
            runCompany()
        }
        // Only DANGER_TYPE shows the create-company link and the notice. A fromType matching none
        // of these branches leaves the layout's default visibility.
        when (fromType) {
            Constant.SelectIdentityFromType.LOGIN_TYPE -> {
                findViewById<TextView>(R.id.tv_create_copany).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_danger_expression).visibility = View.INVISIBLE
            }
            Constant.SelectIdentityFromType.ORDER_TYPE -> {
                findViewById<TextView>(R.id.tv_create_copany).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_danger_expression).visibility = View.INVISIBLE
            }
            Constant.SelectIdentityFromType.DANGER_TYPE -> {
                findViewById<TextView>(R.id.tv_create_copany).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_danger_expression).visibility = View.VISIBLE
            }
        }
        (mAdapter as LoginCheckCompanyAdapter).setOnToIdentityListener(object : LoginCheckCompanyAdapter.OnToIdentityListener {
            override fun onToIdentity(item: CorpInfo) {
                val req = ChangeCorpReq().apply {
                    corpNo = item.corpNo
                }
                showLoadingDialog()
                viewModel.changeCompany(req)
                    .observe(this@LoginCheckCompanyActivity) {
                        // A blank corpNo stops the chain before the detail lookup, so the stored
                        // corp info stays untouched.
                        if (req.corpNo.isNullOrBlank()) {
                            return@observe
                        }
                        viewModel.getCorpInfoById(req.corpNo)
                            .observe(this@LoginCheckCompanyActivity) {
                                hideLoadingDialog()
                                AppLocalData.getInstance().corpInfo = it
                                LiveEventBus.get<Any>("refresh_purchase_identity").post("")
                                ARouter.getInstance()
                                    .build("/mine/EnterpriseCertificationActivity")
                                    .withInt("crate_type", 2)
                                    .withString("from_tag", "tag")
                                    .navigation()
                            }
                    }
            }
        })
    }

    /**
     * The "refresh_identity" event is posted before the null check, so it goes out even when no
     * company is selected.
     */
    private fun runCompany() {
        LiveEventBus.get<Any>("refresh_identity").post(fromTag)
        corpInfoItem?.let {
            val req = ChangeCorpReq().apply {
                corpNo = it.corpNo
            }
            showLoadingDialog()
            // The second request is issued only after changeCompany emits. On success the detail
            // is saved, "switch_company" carries the corp number, and the screen closes.
            viewModel.changeCompany(req)
                .observe(this@LoginCheckCompanyActivity) {

                    if (req.corpNo.isNullOrBlank()) {
                        return@observe
                    }

                    viewModel.getCorpInfoById(req.corpNo)
                        .observe(this@LoginCheckCompanyActivity) {
                            hideLoadingDialog()
                            LiveEventBus.get<Any>("switch_company").post(req.corpNo)
                            AppLocalData.getInstance().corpInfo = it
                            LiveEventBus.get<Any>("refresh_purchase_identity").post("")
                            "切换成功".toast()
                            finish()
                        }
                }
        } ?: run {
            "请选择一家公司".toast()
        }
    }

    /**
     * The corp list is fetched once the related-company request emits, whatever it returns. If
     * that request fails instead, requestError fetches the list, so both paths reach getCorpList.
     */
    override fun fetchListItems(params: Map<String, Any>) {
        viewModel.getRelationCompany()
            .observe(this) {
                getCorpList()
            }

    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoadingDialog()
        // A null exception maps to -1, so it never matches GET_RELATION_COMPANY and only clears
        // the loading dialog.
        if ((baseException?.id ?: -1) == HttpRequestID.GET_RELATION_COMPANY) {
            getCorpList()
        }
    }

    private fun getCorpList() {
        viewModel.getCorpList(true)
            .observe(this) {
                // Two or more companies set the multiple-enterprises flag. This code never sets it
                // back to false.
                if (it?.size ?: 0 >= 2) {
                    AppLocalData.getInstance().hasMultipleEnterprises = true
                }
                //当前已选中的
                it.takeIf { it.isNotEmpty() }?.let { list ->
                    when (fromType) {
                        Constant.SelectIdentityFromType.LOGIN_TYPE -> {
                            var isInclude = false
                            list.forEach { item ->
                                if (AppLocalData.getInstance().corpNo == item.corpNo) {
                                    item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.selected
                                    corpInfoItem = item
                                    isInclude = true
                                } else {
                                    item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.not_select
                                }
                            }
                            // If the stored corpNo is not in the list, the first entry becomes the
                            // default. For example, with stored "X" and list [A, B], A is
                            // selected.
                            if (list.size > 0 && !isInclude) {
                                list[0].selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.selected
                                corpInfoItem = list[0]
                            }
                            loadSuccessComplete(list)
                        }
                        Constant.SelectIdentityFromType.ORDER_TYPE -> {
                            var isInclude = false
                            list.forEach { item ->
                                if (AppLocalData.getInstance().corpNo == item.corpNo && item.corpType == 1) {
                                    item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.selected
                                    corpInfoItem = item
                                    isInclude = true
                                } else {
                                    item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.not_select
                                }
                            }
                            // Only corpType 1 entries are shown. Because the match above also
                            // requires corpType 1, a selected current corp always lies inside this
                            // filtered list.
                            val business = list.filter { item -> item.corpType == 1 }
                            if ((business.size) > 0 && !isInclude) {
                                business[0].selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.selected
                                corpInfoItem = business[0]
                            }
                            loadSuccessComplete(business)
                        }
                        // Companies whose hazardous certification has not passed are marked
                        // unenable. Only passed ones can be selected, and the current corp counts
                        // only if it is not corpType 2.
                        Constant.SelectIdentityFromType.DANGER_TYPE -> {
                            var isInclude = false
                            list.forEach { item ->
                                if (item.dangerousCertificationStatus == Constant.DangerIdentifyStatus.PASS) {
                                    if (AppLocalData.getInstance().corpNo == item.corpNo && item.corpType != 2) {
                                        item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.selected
                                        isInclude = true
                                        corpInfoItem = item
                                    } else {
                                        item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.not_select
                                    }
                                } else {
                                    item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.unenable
                                }
                            }
                            val business = list.filter { item -> item.corpType == 2 }
                            // corpType 2 entries are removed from the list in place before
                            // display.
                            list.removeAll(business)

                            // Fallback picks the first passed entry left. For example, [A type 1
                            // passed, B type 2 passed and current, C pending] becomes [A, C] with
                            // A selected, because B was removed. If none passed, corpInfoItem
                            // keeps its earlier value.
                            if (list.size > 0 && !isInclude) {
                                for (item in list) {
                                    if (item.dangerousCertificationStatus == Constant.DangerIdentifyStatus.PASS) {
                                        item.selectTypeSelf = LoginCheckCompanyAdapter.IdentityStyleType.selected
                                        corpInfoItem = item
                                        break
                                    }
                                }
                            }
                            loadSuccessComplete(list)
                        }
                    }
                } ?: kotlin.run {
                    // A null or empty result is handed to loadSuccessComplete unchanged.
                    loadSuccessComplete(it)
                }
            }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so leaving this screen takes a switch or navigation rather
        // than the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
