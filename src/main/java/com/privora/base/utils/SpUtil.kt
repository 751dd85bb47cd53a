/*
 * Wraps the private "config" SharedPreferences file in typed save and read helpers, and holds the
 * key names the app stores. Every call looks the file up again through AppLocalData, so the
 * context must be set before first use. Saves are synchronous and report success, while the
 * one-argument getters fall back to fixed defaults.
 */
package com.privora.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.privora.base.AppLocalData

object SpUtil {

    private const val ID = "InterProcessKV"
    /**
     * Needs AppLocalData.instance.mContext to be set already, or the !! throws a
     * NullPointerException on every helper below.
     */
    fun getDefualt(): SharedPreferences {
        return AppLocalData.instance.mContext!!
            .getSharedPreferences("config", Context.MODE_PRIVATE)
    }

    /**
     * 保存一个字符串（同步）
     */
    fun saveString(key: String?, value: String?): Boolean {
        // A null value is stored as an empty string, and commit() writes synchronously and returns
        // whether the write succeeded.
        return getDefualt().edit().putString(key, value ?: "").commit()
    }

    /**
     * 删除某个key的值
     */
    fun removeValue(key: String?) {
        // Unlike the save methods, removal uses apply(), so it writes in the background and
        // reports nothing.
        getDefualt().edit().remove(key).apply()
    }

    /**
     * 保存一个整型变量
     */
    fun saveInt(key: String?, value: Int): Boolean {
        return getDefualt().edit().putInt(key, value).commit()
    }

    /**
     * 保存一个布尔变量
     * */
    fun saveBoolean(key: String?, value: Boolean): Boolean {
        return getDefualt().edit().putBoolean(key, value).commit()
    }

    /**
     * 保存一个浮点变量
     * */
    fun saveFloat(key: String?, value: Float): Boolean {
        return getDefualt().edit().putFloat(key, value).commit()
    }

    /**
     * 保存一个长整型变量
     * */
    fun saveLong(key: String?, value: Long): Boolean {
        return getDefualt().edit().putLong(key, value).commit()
    }

    /**
     * 获取某个key的字符串，不存在时返回def
     */
    fun getString(key: String?, def: String?): String? {
        return getDefualt().getString(key, def)
    }

    fun getString(key: String?): String? {
        // A missing key yields "" here, not null as the two-argument form allows.
        return getDefualt().getString(key, "")
    }

    fun getInt(key: String?, def: Int): Int {
        return getDefualt().getInt(key, def)
    }

    fun getInt(key: String?): Int {
        // -1 marks a missing key, so a stored -1 can't be told apart from an absent one.
        return getDefualt().getInt(key, -1)
    }

    fun getBoolean(key: String?, def: Boolean): Boolean {
        return getDefualt().getBoolean(key, def)
    }

    fun getBoolean(key: String?): Boolean {
        return getDefualt().getBoolean(key, false)
    }

    fun getFloat(key: String?): Float {
        // A missing key reads as 0f.
        return getDefualt().getFloat(key, 0.toFloat())
    }

    fun getLong(key: String?, def: Long): Long {
        return getDefualt().getLong(key, def)
    }

    fun getLong(key: String?): Long {
        return getDefualt().getLong(key, -1)
    }

    fun getSet(key: String?, def: Set<String>?): Set<String>? {
        return getDefualt().getStringSet(key, def)
    }

    fun getSet(key: String?): Set<String>? {
        // A missing key returns null rather than an empty set.
        return getDefualt().getStringSet(key, null)
    }

    fun getAll(): Map<String, *> {
        return getDefualt().all
    }

    /**
     * Key names shared by callers of the getters and setters above.
     */
    interface Key{

        companion object{
            const val IS_FIRST_PREDICT = "is_first_predict"
            const val USER = "user"
            const val TOKEN = "token"
            const val CITY = "city"
        }
    }

}
