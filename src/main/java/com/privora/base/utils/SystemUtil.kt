/*
 * Gathers device identifiers and strings: a Wi-Fi MAC address read by one of three methods chosen
 * by API level, a sanitized user agent, the IMEI, the Android ID and an MD5-based fallback ID.
 * Lookups that need a context use AppLocalData.instance.mContext, and the Android ID and fallback
 * hash depend on LocalDataHelper.isShowPrivacy(). A device ID string can be cached in MyMMKV
 * through the deviceId property. Most failures are caught and reported as an empty string rather
 * than thrown.
 */
package com.privora.base.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import com.privora.base.AppLocalData

import java.io.BufferedReader
import java.io.FileReader
import java.net.NetworkInterface
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale

class SystemUtil {
    companion object {


        /**
         * 获取Mac地址
         * @param context
         * @return String
         */
        fun getMacAddress(context: Context): String {
            // Android  6.0 之前（不包括6.0）
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below API 23 the address comes from WifiManager, API 23 reads the sysfs file,
                // and 24 and above walk the network interfaces; each path yields "" when it fails.
                return getMacDefault(context)
            }
            // 7.0 之前
            return if (Build.VERSION.SDK_INT < 24) {
                getMacAddressM()
            } else {    //7.0以上，即7.0和7.0之后
                getMacFromHardware()
            }
        }

        /**
         * 通过缓存获取 deviceId
         */
         var deviceId: String?
            get() = MyMMKV.mmkv.decodeString("device_Id")
            set(deviceId) {
                // The value is stored under the key device_Id in MyMMKV, so it persists across
                // restarts; the getter reads the same key and may give null before any set.
                MyMMKV.mmkv.encode("device_Id", deviceId)
            }

        /**
         * Android  6.0 之前（不包括6.0）
         */
        fun getMacDefault(context: Context): String {
            var mac = ""
            val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var info: WifiInfo?
            try {
                // connectionInfo is read inside try, so any exception leads to the empty-string
                // return below rather than propagating.
                info = wifi.connectionInfo
            } catch (e: Exception) {
                info = null
            }
            if (info == null) {
                return ""
            } else {
                mac = info.macAddress
                if (!TextUtils.isEmpty(mac)) {
                    // Locale.ENGLISH keeps the case mapping of the hex letters independent of the
                    // device language.
                    mac = mac.uppercase(Locale.ENGLISH)
                }
                return mac
            }
        }


        /**
         * Android 6.0-Android 7.0 获取mac地址
         */
        fun getMacAddressM(): String {
            try {
                val fileReader =
                    FileReader("/sys/class/net/wlan0/address")
                val bufferedReader = BufferedReader(fileReader)
                // use closes the reader after reading; only the first line of the file is
                // returned, and any exception, such as a missing file, yields "".
                return bufferedReader.use { it.readLine() }
            } catch (e: Exception) {
                return ""
            }

        }


        /**
         * Android 7.0之后获取Mac地址
         * 遍历循环所有的网络接口，找到接口是 wlan0
         * @return String
         */
        fun getMacFromHardware(): String {
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    // Only the interface named exactly wlan0 counts; if none exists the loop ends
                    // and "" is returned, as it is when that interface has no hardware address.
                    if (nif.name.equals("wlan0")) {
                        val macBytes = nif.hardwareAddress ?: return ""
                        val res1 = StringBuilder()
                        for (b in macBytes) {
                            // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes
                            // 0x0A, 0xFF give "0A:FF:", and the trailing colon is removed below to
                            // leave "0A:FF".
                            res1.append(String.format("%02X:", b))
                        }

                        // 去掉末尾多余的冒号
                        if (!TextUtils.isEmpty(res1)) {
                            res1.deleteCharAt(res1.length - 1)
                        }
                        return res1.toString()
                    }
                }

            } catch (e: Exception) {
                return ""
            }

            return ""
        }


        /**
         * 获取ua
         * @param context
         */
        fun getUserAgent(context: Context): String {
            var userAgent: String? = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // The WebView default user agent is preferred; if that call throws, the JVM
                    // http.agent property is used instead.
                    userAgent = WebSettings.getDefaultUserAgent(context)
                } catch (e: Exception) {
                    userAgent = System.getProperty("http.agent")
                }

            } else {
                userAgent = System.getProperty("http.agent")
            }
            val sb = StringBuffer()
            val length = userAgent!!.length
            for (i in 0 until length) {
                val c = userAgent[i]
                if (c.code <= 0x1f || c.code >= 0x7f) {
                    sb.append(String.format("\\u%04x", c.code))
                } else {
                    sb.append(c)
                }
            }
            return sb.toString()
        }

        //获取IMEI
        fun getImei(): String {
            // Without READ_PHONE_STATE granted nothing is queried and the method returns ""; an
            // exception from the telephony call also ends in "".
            if (ContextCompat.checkSelfPermission(
                    AppLocalData.instance.mContext,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
            } else {
                try {
                    val manager =
                        AppLocalData.instance.mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // API 26 and above read the imei property; older releases read deviceId.
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        manager.imei
                    } else {
                        manager.deviceId
                    }
                } catch (e: Exception) {
                }
            }
            return ""
        }

        /**
         * 获取Android_id
         */
        fun getAndroidId(): String {
            try {
                // The ID is read only when isShowPrivacy() returns true; otherwise, or on any
                // exception, "" is returned.
                if (LocalDataHelper.isShowPrivacy()) {
                    val androidId: String = Settings.System.getString(
                        AppLocalData.instance.mContext.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    return androidId
                }
            } catch (e: Exception) {

            }
            return ""

        }

        //无唯一标识时 根据设备信息生成MD5码
        fun getDeviceIdAt6(): String {
            // The hash input is the pseudo-ID followed by the Android ID, which is "" whenever
            // isShowPrivacy() is false.
            val sb = getPesudoUniqueID() + getAndroidId()
            var md5: MessageDigest? = null
            try {
                md5 = MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            md5!!.update(sb.toByteArray(), 0, sb.length)
            val md5Array = md5.digest()

            // converting byte array to Hexadecimal String
            var sb1 = String()
            for (b in md5Array) {
                // Masking with 0xff gives the unsigned value 0..255, and values up to 0xF get a
                // leading zero, e.g. 0x05 gives "05" and 0xAB gives "ab", so the 16-byte digest
                // becomes 32 characters.
                val bb = b.toInt() and 0xff
                if (bb <= 0xF) {
                    sb1 += "0"
                }
                sb1 += Integer.toHexString(bb)
            }
            // The digest is always computed, but its uppercased hex is returned only when
            // isShowPrivacy() is true; otherwise the result is "".
            return if (LocalDataHelper.isShowPrivacy())
                sb1.uppercase(Locale.getDefault())
            else "";
        }

        fun getPesudoUniqueID(): String {
            // Builds a 15-character string: "35" then one digit per Build field, that field's
            // length modulo 10, e.g. a BRAND of "google" (6 characters) adds 6; devices whose
            // fields have matching lengths get the same value.
            return "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +

                    Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +

                    Build.DISPLAY.length % 10 + Build.HOST.length % 10 +

                    Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +

                    Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +

                    Build.TAGS.length % 10 + Build.TYPE.length % 10 +

                    Build.USER.length % 10

        }

    }
}
