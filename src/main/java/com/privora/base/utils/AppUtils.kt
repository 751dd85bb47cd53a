/*
 * Gathers app-level helpers: package version lookups, a dotted version-string comparison, manifest
 * channel metadata, main-process and foreground checks, a fire-and-forget user-action report
 * through PublicRepository, and device-maker checks based on Build fields or reflection. The two
 * version getters share getPackageInfo, and the process check goes through getCurrentProcessName.
 * readPureModeState consults isHuaWei and isHarmonyOs before it reads a secure setting. Many
 * methods catch their own exceptions and fall back to false, an empty value or 1 instead of
 * throwing.
 */
package com.privora.base.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.privora.base.bean.SaveLogReq
import com.privora.base.repository.PublicRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

object AppUtils {
    /**
     * A null context or a failed lookup leaves packageInfo null, and the !! then throws
     * NullPointerException, so callers must pass a usable context.
     */
    fun getVersionName(context: Context?): String? {
        val packageInfo = if (context == null) {
            null
        } else {
            getPackageInfo(context)
        }
        return packageInfo!!.versionName
    }


    /**
     * Uses the same lookup and null handling as getVersionName, but returns the int versionCode
     * field.
     */
    fun getVersionCode(context: Context?): Int {
        val packageInfo = if (context == null) {
            null
        } else {
            getPackageInfo(context)
        }
        return packageInfo!!.versionCode
    }

    /**
     * Returns null instead of throwing when the package manager lookup fails, after printing the
     * stack trace.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_CONFIGURATIONS
            )
            return info
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return info
    }

    /**
     *
     * @param newVersion 新版本号
     * @param nowVersion 当前版本号
     * @return newVersion 是否比 nowVersion 新
     */
    fun compareVersions(newVersion: String, nowVersion: String): Boolean {
        // Either version counted empty by Utils().isEmpty gives false. Parts are parsed with
        // toInt, so a non-numeric part such as "0-beta" in "1.0-beta" throws NumberFormatException
        // out of this method.
        if (Utils().isEmpty(newVersion) || Utils().isEmpty(nowVersion)
        ) {
            return false
        } else {
            val split1: Array<String> = newVersion.split(".").toTypedArray()
            val split2: Array<String> = nowVersion.split(".").toTypedArray()
            // With equal part counts, parts are compared left to right and the first differing
            // part decides; fully equal versions such as "1.2.3" and "1.2.3" fall through to
            // false.
            if (split1.size == split2.size) {
                for (count in split1.indices) {
                    if (split1[count].toInt() > split2[count].toInt()) {
                        return true
                    } else if (split1[count].toInt() < split2[count].toInt()) {
                        return false
                    }
                }
            } else if (split1.size > split2.size) {
                for (count in split2.indices) {
                    if (split1[count].toInt() > split2[count].toInt()) {
                        return true
                    } else if (split1[count].toInt() < split2[count].toInt()) {
                        return false
                    } else {
                        if (split1[count].toInt() == split2[count].toInt()) {
                            if (count < split2.size - 1) {
                                continue
                            }
                        } else {
                            break
                        }
                        if (count == split2.size - 1) {
                            // 公共部分相同时，新版本多出的部分只要有非 0 即为更新
                            if (count < split1.size) {
                                for (i2 in count + 1 until split1.size) {
                                    if (split1[i2].toInt() != 0) {
                                        return true
                                    }
                                    if (i2 == split1.size - 1) {
                                        return false
                                    }
                                }
                            }
                            return true
                        }
                    }
                }
            } else if (split1.size < split2.size) {
                for (count in split1.indices) {
                    if (split1[count].toInt() > split2[count].toInt()) {
                        return true
                    } else if (split1[count].toInt() < split2[count].toInt()) {
                        return false
                    }
                    if (split1[count].toInt() == split2[count].toInt()) {
                        if (split1.size == 1) {
                            break
                        }
                    } else {
                        continue
                    }
                    if (count == split1.size - 1) {
                        return false
                    }
                }
            }
            return false
        }
    }

    /**
     * 从application中获取渠道
     * @param c 上下文
     * @return 返回渠道
     */
    public fun getUmengChannel(c: Context): String? {
        //通过application中获取渠道号
        var channelStr: String? = ""
        try {
            val appInfo: ApplicationInfo =
                c.packageManager.getApplicationInfo(c.packageName, PackageManager.GET_META_DATA)
            // Reads the "UMENG_CHANNEL" application meta-data entry; an absent key yields null,
            // and the initial empty string is returned only when NameNotFoundException is caught.
            channelStr = appInfo.metaData.getString("UMENG_CHANNEL")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return channelStr
    }


    /**
     * @return 检查是否为主进程
     */
    fun checkProcess(app: Context): Boolean {
        // Requires the process name to equal the package name exactly, so a process declared with
        // a suffix such as ":remote" gives false.
        val processName = getCurrentProcessName(app)
        val packageName: String = app.packageName
        return packageName == processName
    }

    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     *
     * @param context 上下文
     * @return 返回进程的名字
     */
    private fun getCurrentProcessName(context: Context): String? {
        // Application.getProcessName exists from API 28; older versions search the running
        // processes by pid instead.
        return if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else getProcessNameByPid(context)
    }

    private fun getProcessNameByPid(context: Context): String {
        val pid = Process.myPid()
        var processName = ""
        try {
            val manager = context.applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // If no entry matches the pid, or the lookup throws, the name stays empty and
            // checkProcess returns false.
            for (process in manager.runningAppProcesses) {
                if (process.pid == pid) {
                    processName = process.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return processName
    }


    /**
     *  用户行为统计：进出时间/点击事件
     */
    fun saveUserActionLog(stayTime: Long,type: String,evenId: String?=null,evenName: String?=null,curPosition: String?=null,lastPosition: String?=null){
        try {
            // Each call launches on a new MainScope, so the method returns before the save
            // finishes; any failure inside the coroutine is swallowed and not reported.
            MainScope().launch {
                try {
                    val saveLogReq = SaveLogReq().apply {
                        ip = ""
                        this.actionType = type
                        this.eventId = evenId
                        this.eventName = evenName
                        this.curPosition = curPosition
                        this.lastPosition = lastPosition
                        // A stayTime of 0 leaves staySecond unset; any other value is sent as its
                        // decimal string without unit conversion.
                        if (stayTime != 0L ){
                            staySecond = stayTime.toString()
                        }
                    }
                    PublicRepository.save(saveLogReq)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    //是否运行在前台
    fun isAppOnForeground(context: Context): Boolean {
        val activityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = context.applicationContext.packageName
        // A null process list counts as not foreground; only a process named exactly like the
        // package with IMPORTANCE_FOREGROUND returns true.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        appProcesses.forEach {
            if (it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }


    fun isHarmonyOs(): Boolean {
        try {
            // Loads the class by reflection and calls its static getOsBrand; any Throwable, such
            // as the class being absent, gives false.
            val clazz = Class.forName(CLASS_NAME)
            return HARMONY_OS.equals(clazz.getMethod(BRAND).invoke(clazz).toString(), ignoreCase = true)
        } catch (e: Throwable) {
        }
        return false
    }
    fun isHuaWei(): Boolean {
        try {
            return "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
        } catch (e: Throwable) {
        }
        return false
    }

    //是否是荣耀手机
    fun isHonor(): Boolean {
        try {
            return "HONOR".equals(Build.BRAND, ignoreCase = true)
        } catch (e: Throwable) {
        }
        return false
    }

    fun isVIVO(): Boolean {
        try {
            // Falls back to MANUFACTURER when BRAND is empty.
            val brand = if (!TextUtils.isEmpty(Build.BRAND)) Build.BRAND else Build.MANUFACTURER
            return "vivo".equals(brand, ignoreCase = true)
        } catch (e: Throwable) {
        }
        return false
    }

    //华为大众版手机
    fun isHONOR(): Boolean {
        // Checks MANUFACTURER, whereas isHonor checks BRAND, so the two can disagree on the same
        // device.
        try {
            return ("HONOR").equals(
                Build.MANUFACTURER, ignoreCase = true)
        } catch (e: Throwable) {
        }
        return false
    }

    //是否小米手机
    fun isXiaomiDevice(): Boolean {
        return ("Xiaomi").equals(Build.MANUFACTURER, ignoreCase = true)
    }

    fun isOppoDevice(): Boolean {
        return ("OPPO").equals(Build.MANUFACTURER, ignoreCase = true)
    }

    fun isSamsungDevice(): Boolean {
        return "samsung" == Build.MANUFACTURER.lowercase(Locale.getDefault())
    }

    private const val HARMONY_OS = "Harmony"
    private const val CLASS_NAME = "com.huawei.system.BuildEx"
    private const val BRAND = "getOsBrand"

    fun readPureModeState(context: Context?): Int {
        // Devices that are neither Huawei nor Harmony return 1 without reading settings.
        // Otherwise, a null context or any exception also returns 1, and an absent
        // "pure_mode_state" setting returns 0.
        if (!isHuaWei() && !isHarmonyOs()) {
            return 1
        }
        Log.e("=================", "0000000000000000000")
        return try {
            context?.let {
                return@let Settings.Secure.getInt(it.contentResolver, "pure_mode_state", 0)
            } ?: 1
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }
}
