/*
 * Sets up the JPush SDK and how its notifications look. init starts the SDK with debug logging
 * off, logs the registration id and resets the badge to 0. initChannel registers a high-importance
 * channel, named after an incoming message, on Android 8.0 and later.
 * setDefaultPushNotificationBuilder sets the icon, auto-cancel and default sound, vibration and
 * lights for notifications the SDK draws. The methods share no state, so each can be called on its
 * own.
 */
package com.privora.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage

object JPushUtil {

    const val WRITE_EXTERNAL_STORAGE_JPUSH_BIND_CODE = 0X05
    const val WRITE_EXTERNAL_STORAGE_JPUSH_UNBIND_CODE = 0X06
    const val DEFAULT_BUILDER_ID = 0X00
    const val BUILDER_ID = 0X42

    fun init(context: Context) {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(context)
        Log.e("c=",JPushInterface.getRegistrationID(context))
        //设置角标
        JPushInterface.setBadgeNumber(context, 0)
    }

    /**
     * Android 8.0 以上对通知渠道进行了重度更改
     */
    fun initChannel(context: Context?, message: NotificationMessage) {
        // Channels exist only from API 26; below that, or with a null context, the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            //获取通知系统服务
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            //若通知服务不为空
            if (manager != null) {
                //创建用户自己定义的推送通知渠道组及名称
                manager.createNotificationChannelGroup(
                    NotificationChannelGroup(
                        "0",
                        "channel_ygy_group_name"
                    )
                )
                //创建用户自己定义的推送通知渠道Id、渠道名称及重要性（极重要）
                val importance = NotificationManager.IMPORTANCE_HIGH
                // The channel id and visible name come from the message, so each new id adds a
                // channel, while reusing an existing id does not add a second one.
                val channel = NotificationChannel(message.notificationChannelId, message.inAppMsgTitle, importance)
                //为之前创建的渠道指定之前创建的渠道组
                channel.group = "0"
                //设置渠道是否有呼吸灯
                channel.enableLights(true)
                //是否有震动
                channel.enableVibration(true)
                //最后在notificationManager中创建该通知渠道
                manager.createNotificationChannel(channel)
            }
        }
    }


    /**
     * 设置样式
     */
    fun setDefaultPushNotificationBuilder(context: Context) {
        val builder = BasicPushNotificationBuilder(context)
        //兼容Android7.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.statusBarDrawable = R.drawable.jpush_notification_icon
        } else {
            builder.statusBarDrawable = R.drawable.ic_launcher
        }

        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL

        builder.notificationDefaults = Notification.DEFAULT_ALL
        // Notifications without their own builder use this one.
        JPushInterface.setDefaultPushNotificationBuilder(builder)
    }
}
