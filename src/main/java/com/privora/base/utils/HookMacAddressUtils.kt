package com.privora.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Keeps the MAC address from being read before the user accepts the privacy policy. The hook puts
 * a proxy in front of WifiManager's system service that answers every MAC address query with the
 * platform's placeholder 02:00:00:00:00:00 and passes all other calls through; closing it puts the
 * real service back. Where the platform does not allow the reflection the hook is not installed.
 */
object HookMacAddressUtils {

    private const val TAG = "HookMacAddressUtils"
    private const val DEFAULT_MAC = "02:00:00:00:00:00"

    private var wifiManager: WifiManager? = null
    private var serviceField: Field? = null
    private var realService: Any? = null

    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
    fun hookMacAddress(context: Context) {
        if (realService != null) return
        try {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return
            val field = WifiManager::class.java.getDeclaredField("mService").apply { isAccessible = true }
            val service = field.get(manager) ?: return
            val serviceInterface = Class.forName("android.net.wifi.IWifiManager")
            val proxy = Proxy.newProxyInstance(serviceInterface.classLoader, arrayOf(serviceInterface)) { _, method, args ->
                if (method.name == "getFactoryMacAddresses") return@newProxyInstance arrayOf(DEFAULT_MAC)
                val result = try {
                    method.invoke(service, *(args ?: emptyArray()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                if (result is WifiInfo) hideMac(result)
                result
            }
            field.set(manager, proxy)
            wifiManager = manager
            serviceField = field
            realService = service
        } catch (e: Throwable) {
            Log.w(TAG, "MAC address hook not installed: $e")
        }
    }

    fun closeHookMacAddress() {
        try {
            serviceField?.set(wifiManager, realService)
        } catch (e: Throwable) {
            Log.w(TAG, "MAC address hook not removed: $e")
        }
        wifiManager = null
        serviceField = null
        realService = null
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun hideMac(info: WifiInfo) {
        try {
            WifiInfo::class.java.getDeclaredField("mMacAddress").apply { isAccessible = true }.set(info, DEFAULT_MAC)
        } catch (e: Throwable) {
            Log.w(TAG, "MAC address not hidden: $e")
        }
    }
}
