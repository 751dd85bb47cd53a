// Stand-in for MMKV (com.tencent.mmkv), whose native storage engine cannot load on a JVM: each MMKV instance
// is a SharedPreferences file of the Application context kept by MMKV.initialize(context)
// ("mmkv" for defaultMMKV, "mmkv_<id>" for mmkvWithID). Writes are committed at once. Numbers read back
// across numeric types (an Int written can be read with decodeLong); a value of another type reads as the
// default. Before initialize, the running Application is used: Android creates a manifest receiver only after
// Application.onCreate, but a host may create it earlier, and NetworkChangeReceiver reads MMKV as it is created.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean =
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    fun decodeString(key: String): String? = prefs.all[key] as? String

    fun decodeString(key: String, defaultValue: String): String = prefs.all[key] as? String ?: defaultValue

    fun decodeInt(key: String, defaultValue: Int = 0): Int = number(key)?.toInt() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long = 0L): Long = number(key)?.toLong() ?: defaultValue

    fun decodeFloat(key: String, defaultValue: Float = 0f): Float = number(key)?.toFloat() ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean =
        prefs.all[key] as? Boolean ?: defaultValue

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    fun clearAll() {
        prefs.edit().clear().commit()
    }

    private fun number(key: String): Number? = prefs.all[key] as? Number

    companion object {
        private var appContext: Context? = null
        private val instances = HashMap<String, MMKV>()

        /** Keeps the application context and returns the storage root directory. */
        fun initialize(context: Context): String {
            val app = context.applicationContext ?: context
            appContext = app
            instances.clear()
            return File(app.filesDir, "mmkv").absolutePath
        }

        private fun currentApplication(): Context? =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?

        fun defaultMMKV(): MMKV = mmkvWithIDInternal("mmkv")

        fun mmkvWithID(mmapID: String): MMKV = mmkvWithIDInternal("mmkv_$mmapID")

        @Synchronized
        private fun mmkvWithIDInternal(name: String): MMKV {
            val context = checkNotNull(appContext ?: currentApplication()) { "You should Call MMKV.initialize() first." }
            return instances.getOrPut(name) { MMKV(context.getSharedPreferences(name, Context.MODE_PRIVATE)) }
        }
    }
}
