/*
 * Runs a customer service screen with a row of problem categories, a paged list of problems for
 * the chosen category, and phone and online contact entries. startHttp observes the category list,
 * and each delivery rebuilds the category adapter and loads page 1 of the list. Category taps and
 * load-more gestures change the shared fields page, pCommon, problemType and refersh before each
 * request. The refersh field decides whether a result replaces the list adapter or is appended to
 * it. The phone entry goes through an EasyPermissions check before a call dialog opens.
 */
package com.privora.home.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.constant.Constant
import com.privora.base.dialog.CallPhoneDialog
import com.privora.base.http.BaseException
import com.privora.base.http.ProblemTypeVO
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.toast
import com.privora.base.widget.SpaceItemDecoration
import com.privora.base.widget.isLogin
import com.privora.home.R
import com.privora.home.adapter.ItemAdapter
import com.privora.home.adapter.ItemListAdapter
import com.privora.home.viewmodel.CustomerProblemModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import pub.devrel.easypermissions.EasyPermissions

class CustomerServiceCenterAct :
    BaseViewModelActivity<CustomerProblemModel>(), EasyPermissions.PermissionCallbacks {
    lateinit var problemRV:RecyclerView
    lateinit var problemListRV:RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    private val gridLayoutManager:GridLayoutManager by lazy {
        // Categories are laid out four per row.
        GridLayoutManager(this, 4)
    }
    private val linearLayoutManager:LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * True means the next list result replaces the list adapter and an error ends a refresh. False
     * means the result is appended and an error rolls back the page.
     */
    var refersh=true
    /**
     * Set to 1 for the fixed first category and to null for any other category.
     */
    var pCommon:Int?=1
    var page=1
    var problemType:String?=null
    var itemListAdapter:ItemListAdapter?=null
    override fun getLayoutId(): Int  = R.layout.customer_center_layout
    override fun initData() {
        findViewById<TextView>(R.id.phone_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.online_tv).setOnClickListener(this)
        buildTitleBar().setTitleBar(getString(R.string.customer_center))
    }

    override fun initView() {
        problemRV=findViewById<RecyclerView>(R.id.problem_rv)
        problemRV.layoutManager=gridLayoutManager
        problemRV.addItemDecoration(SpaceItemDecoration(resources.getDimension(R.dimen.dp_9).toInt()))

        problemListRV=findViewById<RecyclerView>(R.id.problem_list_rv)
        problemListRV.layoutManager=linearLayoutManager

        refreshLayout=findViewById(R.id.problem_srl)
        // Load more moves to the next page in append mode, keeping the current category filters.
        refreshLayout!!.setOnLoadMoreListener {
            page++
            refersh=false
            getProblemTypeList(pCommon,page,pageSize,problemType)

        }
    }

    override fun providerVMClass(): Class<CustomerProblemModel>? =CustomerProblemModel::class.java

    override fun startHttp() {
        observeProblemTypes()
    }

    private fun observeProblemTypes(){
        // Each value the view model emits rebuilds the category row and reloads the list.
        getViewModel()!!.problemType().observe(this) {
            initList(it)
        }
    }

    private fun initList(list:List<ProblemTypeVO>){
        val dataBeans:MutableList<ProblemTypeVO> = ArrayList()

        // A fixed entry is placed first, so position 0 is always the common-questions tab, ahead
        // of the fetched types.
        dataBeans.add(ProblemTypeVO(null,"1","常见问题"))
        dataBeans.addAll(list)

        val adapter= ItemAdapter(this, dataBeans)
        adapter.setSelectPosition(0)
        adapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter.setSelectPosition(position)
                adapter.notifyDataSetChanged()
                problemType=adapter.datas[position].problemType
                // The old rows are dropped before the new category loads, so rows from two
                // categories never mix.
                itemListAdapter?.clearDatas()
                itemListAdapter?.notifyDataSetChanged()
                refersh=true
                // Clears the no-more-data state from the previous category so that load more works
                // again.
                refreshLayout.setNoMoreData(false)
                // Position 0 filters by pCommon=1 with no type, and any other position sends that
                // item's type with pCommon null. Both start again from page 1.
                if(position == 0){
                    page=1
                    pCommon=1
                    problemType=null
                    getProblemTypeList(pCommon,page,pageSize,problemType)
                }else{
                    page=1
                    pCommon=null
                    getProblemTypeList(pCommon,page,pageSize,problemType)
                }
            }
        })
        problemRV.adapter=adapter
        refersh=true
        // The first load uses whatever page and pCommon the fields hold, which start as 1 and 1.
        getProblemTypeList(pCommon,page,pageSize,null)
    }

    fun getProblemTypeList(common: Int?,pageNo: Int?,pageSize:Int?,problemType:String?){
        // Each call observes the LiveData that the view model returns for that request.
        getViewModel()!!.commonProblem(common,page,pageSize,problemType).observe(this) {
            val records=it.records
            if(records!=null) {
                // For example, with page 2 of 3 pages, loading ends normally and more can be
                // loaded. With page 4 of 3 pages, the footer is marked as having no more data.
                if(page<=it.pages) {
                    refreshLayout.finishLoadMore()
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                if(refersh) {
                    itemListAdapter=ItemListAdapter(this, records)
                    itemListAdapter?.setSelectPosition(0)
                    problemListRV.adapter=itemListAdapter
                }else {
                    itemListAdapter?.addDatas(records)
                    refreshLayout.finishLoadMore()
                }
            }
        }

    }

    override fun notFastClick(v: View?) {
        // Identifies the clicked view by comparing it with each entry's view.
        if(v == findViewById<TextView>(R.id.phone_tv)){
            checkCallPhonePermission()
        }else if(v == findViewById<TextView>(R.id.online_tv)) {
            // The online entry only starts login when the user is not logged in, and otherwise
            // does nothing.
            if(!isLogin()){
                AuthLoginSdk.getInstance().login("")
                return
            }
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if(baseException!=null) {
            toast(baseException.e.message.toString())
            // A failed load-more undoes the page++ from the listener. If page went from 2 to 3 and
            // the request failed, page returns to 2, so the next attempt asks for page 3 again.
            if(refersh) {
                refreshLayout.finishRefresh()
            }else {
                refreshLayout.finishLoadMore()
                page--
            }
        }
    }


    private var mPermissionDialog:AlertDialog?=null
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permanently denied permission can no longer be requested, so the settings dialog is
        // shown; otherwise the user is told and may tap the phone entry to be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //当用户拒绝授权,并勾选了不在提醒！会执行这里,这里弹出框提示用户！
            Log.i("123", "您拒绝授权,并勾选了不在提醒！")
            showPermissionDialog()
        } else {
            Log.i("123", "您拒绝授权")
            toast("应用程序需要访问你的拨打电话权限")
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        //权限请求成功的回调,接下来开始执行你须要实现的功能
        Log.i("123", "权限获取成功")
        // Reached after the runtime request succeeds, and opens the same dialog as the
        // already-granted path.
        CallPhoneDialog(this).show()
    }

    /**
     * 校验--拨打电话
     */
    private fun checkCallPhonePermission() {
        // When the permission is already held, the dialog opens at once. Otherwise the request
        // shows the rationale text and uses Constant.CALL_PHONE_CODE, and its outcome arrives
        // through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            Log.i("123", "权限获取成功checkCameraPermission")
            CallPhoneDialog(this).show()
        } else {
            EasyPermissions.requestPermissions(
                this,//上下文: this
                "应用程序需要访问你的拨打电话权限",  //缺失权限，提示用户的信息：自己填写
                Constant.CALL_PHONE_CODE,
                Manifest.permission.CALL_PHONE//权限类型
            )
        }
    }

    private fun showPermissionDialog() {
        // The dialog is built on first use and kept in the field, so later denials show the same
        // instance.
        if (mPermissionDialog == null) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的电话权限，以便您可以拨打电话")
                .setPositiveButton("去设置") { dialog, _ ->
                    mPermissionDialog?.dismiss()
                    val packageURI = Uri.parse("package:${"com.privora.supply"}")
                    // Opens the system details screen for the fixed package named in the URI,
                    // where the user can grant the permission by hand.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivityForResult(intent, 108)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    mPermissionDialog?.dismiss()
                }
                .setCancelable(false)
                .create()
        }
        // Non-null here because the block above assigns the field whenever it was empty.
        mPermissionDialog!!.show()
    }
}
