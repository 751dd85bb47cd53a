/*
 * Lists five device permissions and shows whether each is granted, and sends the user to the
 * system app details screen when a row is tapped. getInitializeData checks each permission through
 * EasyPermissions, builds CommonItemBean rows and installs a fresh PrivacyAdapter on the
 * RecyclerView. Settings is started with REQUEST_CODE, so onActivityResult can rebuild the list
 * with any changes made there. Runtime permission results go to EasyPermissions, whose granted and
 * denied callbacks here are empty.
 */
package com.privora.mine.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.bean.CommonItemBean
import com.privora.base.ui.BaseViewModelActivity
import com.privora.mine.R
import com.privora.mine.adapter.PrivacyAdapter
import com.privora.mine.viewmodel.SetupViewModel

import pub.devrel.easypermissions.EasyPermissions

class PrivacySetActivity : BaseViewModelActivity<SetupViewModel>(), EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the settings screen; onActivityResult refreshes the list only when a result
     * carries this value.
     */
    private val REQUEST_CODE = 0x88
    /**
     * Location counts as granted only when both fine and coarse location are held, since
     * hasPermissions requires every permission listed.
     */
    private val LOCATION_ARR = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun providerVMClass(): Class<SetupViewModel> {
        return SetupViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_privacy
    }

    /**
     * Fills the list once at creation; later refreshes come from onActivityResult.
     */
    override fun initView() {
        buildTitleBar().setTitleBar("隐私设置")
        getInitializeData()
    }

    /**
     * Rebuilds the whole list and installs a new adapter on each call, so it can rerun after
     * settings without leaving stale rows.
     */
    private fun getInitializeData() {
        var locationCommonItemBean = CommonItemBean()
        var cameraCommonItemBean = CommonItemBean()
        var alumCommonItemBean = CommonItemBean()
        var audioCommonItemBean = CommonItemBean()
        var phoneCommonItemBean = CommonItemBean()
        // The id field carries the granted state: 1 when held and 0 otherwise, the same for all
        // five rows.
        if (EasyPermissions.hasPermissions(this, *LOCATION_ARR)) {
            locationCommonItemBean.id = 1
        } else {
            locationCommonItemBean.id = 0
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            cameraCommonItemBean.id = 1
        } else {
            cameraCommonItemBean.id = 0
        }
        // Gallery access is judged by READ_EXTERNAL_STORAGE alone.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            alumCommonItemBean.id = 1
        } else {
            alumCommonItemBean.id = 0
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            audioCommonItemBean.id = 1
        } else {
            audioCommonItemBean.id = 0
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            phoneCommonItemBean.id = 1
        } else {
            phoneCommonItemBean.id = 0
        }
        val dataList = arrayListOf<CommonItemBean>()
        locationCommonItemBean.title = "地理位置定位"
        locationCommonItemBean.describe = "根据您的位置推荐油库、定位收货地址，若关闭会影响采购和收货体验"
        // functionType numbers the rows 1 to 5 in the order they are added: location, camera,
        // gallery, audio, phone.
        locationCommonItemBean.functionType = 1
        cameraCommonItemBean.title = "允许访问相机"
        cameraCommonItemBean.describe = "方便您拍照上传企业资质、转账凭证等图片，若关闭会影响业务操作"
        cameraCommonItemBean.functionType = 2
        alumCommonItemBean.title = "允许访问相册"
        alumCommonItemBean.describe = "方便您从相册上传企业资质、转账凭证等图片，若关闭会影响业务操作"
        alumCommonItemBean.functionType = 3
        audioCommonItemBean.title = "允许访问音频"
        audioCommonItemBean.describe = "为您提供AI小助手语音功能，若关闭会影响在线语音服务"
        audioCommonItemBean.functionType = 4
        phoneCommonItemBean.title = "允许访问电话"
        phoneCommonItemBean.describe = "为您提供电话拨打功能，若关闭会影响APP拨打电话服务"
        phoneCommonItemBean.functionType = 5
        dataList.add(locationCommonItemBean)
        dataList.add(cameraCommonItemBean)
        dataList.add(alumCommonItemBean)
        dataList.add(audioCommonItemBean)
        dataList.add(phoneCommonItemBean)
        var adapter = PrivacyAdapter()
        adapter.setList(dataList)
        var recyclerView = findViewById<RecyclerView>(R.id.rv_privacy)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // Every row leads to the same app details screen; the adapter, view and position arguments
        // are ignored.
        adapter.setOnItemClickListener { _, _, _ ->
            goIntentSetting()
        }
    }

    override fun startHttp() {

    }

    override fun initData() {

    }

    override fun notFastClick(v: View?) {

    }

    /**
     * 权限弹框回调
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(
        requestCode: Int,
        perms: MutableList<String>
    ) {

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Re-reads every permission after the app details screen returns, so the rows show changes
        // made there.
        if (requestCode == REQUEST_CODE) {
            getInitializeData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun goIntentSetting() {
        // Targets this app's system details page through a "package" URI built from packageName.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // If no activity handles the intent, startActivityForResult throws; the exception is
        // printed and the user stays on this screen.
        try {
            startActivityForResult(intent, REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the raw result to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //confirm权限返回处理
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults, this
        )
    }

}
