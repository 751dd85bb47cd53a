/*
 * Shows whether system notifications are enabled for the app and sends the user to system settings
 * to change that. onResume reads the real permission state into the switch and description each
 * time the screen returns. Clicking the switch either asks for confirmation before turning off or
 * goes straight to settings.
 */
package com.privora.mine.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.privora.base.AppLocalData
import com.privora.base.dialog.MsgSwitchDialog
import com.privora.base.ui.BaseViewModelActivity
import com.privora.mine.R
import com.privora.mine.viewmodel.SetupViewModel
import kotlinx.android.synthetic.main.activity_push_message.*

class MessagePushActivity:BaseViewModelActivity<SetupViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_push_message
    }

    override fun providerVMClass(): Class<SetupViewModel>? {
        return SetupViewModel::class.java
    }

    override fun initView() {
        buildTitleBar().setTitleBar("消息推送")
        // The click is handled in notFastClick, which the base activity dispatches.
        swichCompat.setOnClickListener(this)
    }

    override fun startHttp() {
    }

    override fun initData() {

    }

    override fun notFastClick(v: View?) {
        if (v==swichCompat){
            // The switch has already toggled when the click arrives, so unchecked means the user
            // turned it off. Confirming the dialog keeps it off and opens settings; cancelling
            // turns it back on.
            if (!swichCompat.isChecked) {
                MsgSwitchDialog(this,{
                    swichCompat.isChecked = false
                    goIntentSetting()
                },{
                    swichCompat.isChecked = true
                }).show()
            }else{
                goIntentSetting()
            }
        }
    }

    //跳转到系统的应用权限设置页面
    private fun goIntentSetting() {
        val intent = Intent()
        try {
            // Android O and above opens the app details page. Older versions open notification
            // settings, addressed through the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
            }
            startActivity(intent)
        } catch (e: Exception) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", "com.privora.supply", null)
            if (intent.resolveActivity(AppLocalData.getInstance().mContext.packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This overwrites whatever the click left, so the switch matches the system after
        // returning from settings.
        swichCompat.isChecked=NotificationManagerCompat.from(this).areNotificationsEnabled()
        if (swichCompat.isChecked){
            tv_desc.text="已开启通知权限，将及时收到采购、提油等消息通知。"
        }else{
            tv_desc.text="已关闭推送消息通知，可能会错过采购及提油等消息提醒。"
        }
        Log.e("====================","onResume == "+NotificationManagerCompat.from(this).areNotificationsEnabled())
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
