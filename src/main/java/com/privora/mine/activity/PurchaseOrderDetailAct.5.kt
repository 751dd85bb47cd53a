package com.privora.mine.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.privora.base.dialog.ViewDetailedDialog
import com.privora.base.ui.BaseViewModelActivity
import com.privora.mine.viewmodel.PurchaseOrderDetailVM
import pub.devrel.easypermissions.EasyPermissions

class PurchaseOrderDetailAct : BaseViewModelActivity<PurchaseOrderDetailVM>(),
                                                            EasyPermissions.PermissionCallbacks {
    private var dialog: ViewDetailedDialog? = null
    private lateinit var mPermissionDialog: AlertDialog

    // Asks for the phone permission and offers to open the app settings page.
    private fun showPermissionDialog() {
        // The dialog is built once and reused on later calls, so asking again does not stack up
        // new dialogs.
        if (!::mPermissionDialog.isInitialized) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的电话权限，以便您可以拨打电话")
                .setPositiveButton("去设置") { dialog, which ->
                    mPermissionDialog.dismiss()
                    // Open this app's settings page
                    val packageURI: Uri = Uri.parse("package:com.privora.supply")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    // Coming back from the settings page delivers request code 108 to
                    // onActivityResult.
                    startActivityForResult(intent, 108)
                }
                .setNegativeButton("取消") { dialog, which ->
                    mPermissionDialog.dismiss()
                }
                .setCancelable(false)
                .create()
        }
        // The dialog is not cancelable, so only its two buttons close it.
        mPermissionDialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to EasyPermissions, which calls this activity's
        // PermissionCallbacks; without this line those callbacks never run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun providerVMClass(): Class<PurchaseOrderDetailVM>? {
        return PurchaseOrderDetailVM::class.java
    }

}
