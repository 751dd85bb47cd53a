/*
 * Shows the user's companies in a side menu list, switches the active company and opens the create
 * or join flows. The first load uses the stored company number, or asks the view model for the
 * related company when none is stored. Switching runs three steps in a fixed order: changeCompany,
 * then getCorpInfoById, then the listener and an event-bus post. Events from LiveEventBus clear
 * the list on logout, reload it on login and start a switch.
 */
package com.privora.mine.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.CreateOrJoinCompanyDialog
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfo
import com.privora.base.http.CorpInfoResp
import com.privora.base.interf.OnSwitchMenuClickListener
import com.privora.base.repository.PublicRepository
import com.privora.base.type.CertificationStatusType
import com.privora.base.ui.BaseViewModelListFragment
import com.privora.base.utils.start
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.isLogin
import com.privora.mine.R
import com.privora.mine.activity.AddCompanyActivity
import com.privora.mine.activity.EnterpriseCertificationActivity
import com.privora.mine.adapter.SwitchCompanyAdapter
import com.privora.mine.viewmodel.CorpListRespVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class HomeMenuFragment : BaseViewModelListFragment<CorpListRespVM, CorpInfo>() {

    /**
     * Optional callback, fired only after a switch has finished and the new company info is
     * stored.
     */
    private var mSwitchMenu: OnSwitchMenuClickListener? = null
    fun setOnSwitchMenuClickListener(listener: OnSwitchMenuClickListener){
        this.mSwitchMenu = listener
    }


    /**
     * Holds the company being switched to, because the changeCompany callback reads its corpNo
     * later.
     */
    private var corpInfo : CorpInfo? = null
    override fun initData() {
        // On logout, clears the list and shows the empty view, but only if the list exists.
        LiveEventBus.get("login_out_key", String::class.java).observe(this) {
            datas?.let {
                it.clear()
                (getAdapter() as SwitchCompanyAdapter).notifyDataSetChanged()
                showEmpty2View()
            }
        }
        LiveEventBus.get("login_corp_key", String::class.java).observe(this) {
            getCorpList()
            onRefresh()
        }
        // Skips the switch and closes the menu when the stored corpNo matches the adapter's
        // current company. A blank or null stored corpNo, or a different one, starts the switch.
        LiveEventBus.get("change_company_menu", CorpInfo::class.java).observe(this) { item->

            item?.let { obj ->
                AppLocalData.instance.corpNo?.takeIf { !it.isBlank() }?.let {
                    if (it == (getAdapter() as SwitchCompanyAdapter).getCurrentCompanyNo()) {
                        closeMenu()
                    } else {
                        change(obj)
                    }
                } ?: change(obj)
            }
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        setBackgroundResource(R.drawable.slie_menu_grant__bg)
        requireView().findViewById<LinearLayout>(R.id.ll_chang_company).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_join_company).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_create_company).setOnClickListener(this)


    }

    private fun change(info:CorpInfo){
        corpInfo = info
        changeCompany(ChangeCorpReq().apply { corpNo = corpInfo?.corpNo })
    }

    /**
     * A failed related-company lookup falls back to loading the plain list without a toast. Any
     * other error shows its message.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.run {
            if (id == HttpRequestID.GET_RELATION_COMPANY){
                getCorpList()
                return
            }
            baseException?.run {
                toast(e.message.toString())
            }
        }
    }

    private fun changeCompany(changeCorpReq: ChangeCorpReq){
        viewModel.changeCompany(changeCorpReq).observe(this) {
            getCorpInfoById(corpInfo?.corpNo)
        }
    }
    private fun getCorpInfoById(id: String?) {
        // Stores the fetched info before notifying mSwitchMenu and posting "menu_switch_refresh",
        // so both see the new company.
        viewModel.getCorpInfoById(id).observe(this) {
            AppLocalData.instance.corpInfo = it
            toast("切换企业成功")
            if (mSwitchMenu != null){
                mSwitchMenu?.onSwitchMenu()
            }
            LiveEventBus.get<Any>("open_slip_menu").post("menu_switch_refresh")
        }
    }


     fun closeMenu() {
        // Posts an empty payload on the same key that getCorpInfoById uses for its refresh
        // payload.
        LiveEventBus.get<Any>("open_slip_menu").post("")
    }

    override fun getTopLayoutId(): Int {
        return R.layout.menu_top_layout
    }

    override fun createAdapter(): MultiItemTypeAdapter<CorpInfo> {
        return SwitchCompanyAdapter(context ?: return null!!,datas)
    }

    override fun getRefreshLayoutId(): Int {
        return R.layout.menu_content_list_layout
    }

    override fun getBottomLayoutId(): Int  = R.layout.menu_botton_layout

    override fun showEmpty2View(resId: Int, tipRes: Int) {
        super.showEmpty2View(resId, tipRes)
    }

    /**
     * Refresh, load-more and startHttp are all turned off, so loading runs only through
     * fetchListItems.
     */
    override fun setCanRefresh(): Boolean {
        return false
    }

    override fun isRecycleViewType(): Boolean = true

    override fun setCanLoadMore() = false

    override fun providerVMClass() = CorpListRespVM::class.java

    override fun startHttp() = Unit

    /**
     * The elvis branch runs only when corpNo is null or blank, because the let block returns Unit,
     * which is never null.
     */
    override fun fetchListItems(params: Map<String, Any>) {
        //先取本地保存的公司
        AppLocalData.instance.corpNo?.takeIf { !it.isBlank() }?.let {
            (getAdapter() as SwitchCompanyAdapter).setCurrentCompany(it)
            getCorpList()
        }?:
        //在查当前企业
        if (isLogin()){
            viewModel.relationCompany.observe(this){
                AppLocalData.instance.corpInfo = it
                (getAdapter() as SwitchCompanyAdapter).setCurrentCompany(it.corpNo)
                getCorpList()
            }
        }else{
            showEmpty2View()
        }

    }

    private fun getCorpList() {
        // Both branches hand the result to loadSuccessComplete. Only a non-empty result clears
        // datas first, so an empty reply leaves the old rows in place.
        viewModel.getCorpList(false).observe(this) {
            it.takeIf{it.isNotEmpty()}?.let {
                datas?.clear()
                getAdapter() as SwitchCompanyAdapter
                loadSuccessComplete(it)
            }?:loadSuccessComplete(it)

        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            view?.findViewById<View>(R.id.ll_chang_company) -> {

            }
            view?.findViewById<View>(R.id.tv_join_company) -> {
                // "2" selects the join path and "1" the create path in checkAuthentication.
                checkAuthentication("2")
            }
            view?.findViewById<View>(R.id.tv_create_company) -> {
                checkAuthentication("1")
            }
        }
    }

    /**
     * Counts companies with corpType 1 whose status is MANUAL_PASS or PROCESSING. At 3 or more,
     * the dialog is shown instead of the join or create screen. Type "1" means create, as
     * CreateOrJoinCompanyDialog reads it; any other value means join.
     */
    fun checkAuthentication(type :String) {
        val fragment = this
        // MainScope is not tied to the fragment's lifecycle, so each navigation step checks
        // fragment.context and is skipped if the fragment has detached.
        MainScope().launch {
            val res = PublicRepository.getCorpList(true)
            // Nothing happens, not even closing the menu, unless errorCode is "00000".
            if (res.errorCode == "00000") {
                var count = 0
                res.data?.forEach {
                    if (it.corpType == 1) {
                        if (it.showStatus== CertificationStatusType.MANUAL_PASS || it.showStatus== CertificationStatusType.PROCESSING) {
                            count++
                        }
                    }
                }
                // Example: two corpType 1 companies at MANUAL_PASS and one at PROCESSING give a
                // count of 3, so the dialog opens. Companies of other corpTypes are never counted.
                if(type=="1"){//创建
                    if (count>=3){
                        fragment.context?.let { context ->
                            CreateOrJoinCompanyDialog(context, type,{
                            })?.show()
                        }
                    }else{
                        fragment.context?.let {
                            EnterpriseCertificationActivity::class.java.startWithParam(it){
                                // The create screen receives extra "crate_type" set to 1.
                                putExtra("crate_type",1)
                            }
                        }
                    }
                }else{//加入
                    if (count >= 3) {
                        //认证公司个数超限制了.
                        fragment.context?.let { context ->
                            CreateOrJoinCompanyDialog(context, type,{

                            })?.show()
                        }
                    } else {
                        fragment.context?.let {
                            AddCompanyActivity::class.java.start(it)
                        }
                    }
                }
                // Runs after either branch, so the menu is posted closed whether a dialog or a
                // screen was opened.
                fragment.closeMenu()
            }
        }
    }

    /**
     * Text shown by the empty view when the user has no companies.
     */
    override fun getEmptyData2(): String =  "暂未创建或加入任何企业"

    /**
     * Auto refresh is off, so the list loads only through fetchListItems and the event-bus
     * handlers.
     */
    override fun isAutoRefresh(): Boolean  = false

}
