/*
 * Holds process-wide session data (token, role, user number, mobile, selected company) and the
 * chosen server environment, persisting each value through MMKV. Setters write an in-memory field
 * and storage together. Getters return the field and reload it from storage while it is empty, so
 * values survive restarts and the first read after launch goes to storage. Missing strings come
 * back as "" and missing company info as null. The API host is stored under url_domain, and
 * getH5Url derives the matching H5 address from it.
 */
package com.privora.base

import android.app.Application
import android.text.TextUtils
import com.privora.base.http.CorpInfoResp
import com.privora.base.utils.GsonUtil
import com.privora.base.utils.MyMMKV
import kotlin.LazyThreadSafetyMode

class AppLocalData private constructor() {

    companion object {
        /**生产环境*/
        private const val URL_RELEASE = "https://api.prod.example"

        /*线上验证生产环境*/
        private const val URL_RELEASE2 = "https://api2.prod.example"

        /*生产环境H5*/
        private const val URL_RELEASE_H5 = "https://h5.prod.example/#/"

        /*idc环境*/
        private const val URL_IDC = "https://api-idc.prod.example"

        /*idc h5环境*/
        private const val URL_IDC_H5 = "https://call-idc.prod.example/"

        /*测试服12*/
        private const val URL_DEBUG_SIT12 = "https://api-test12.test.example"

        /*测试服12*/
        private const val URL_DEBUG_SIT12_H5 = "https://h5-test12.test.example/#/"

        /*测试服13*/
        private const val URL_DEBUG_SIT13 = "https://api-test13.test.example"
        private const val URL_DEBUG_SIT13_H5 = "https://h5-test13.test.example/#/"

        /*测试服19*/
        private const val URL_DEBUG_SIT = "https://api-test19.test.example"
        private const val URL_DEBUG_SIT_H5 = "https://h5-test19.test.example/#/"

        /*测试服19-2*/
        private const val URL_DEBUG_SIT2 = "https://api-test19-2.test.example"
        private const val URL_DEBUG_SIT2_H5 = "https://h5-test19.test.example/#/"

        //TEST15
        private const val URL_DEBUG_SIT3 = "https://api-test15.test.example"
        private const val URL_DEBUG_SIT3_H5 = "https://h5-test15.test.example/#/"

        //DEV
        private const val URL_DEBUG_SIT4 = "https://api-dev.test.example"
        private const val URL_DEBUG_SIT4_H5 = "https://h5-dev.test.example/#/"

        /*oss银行请求地址*/
        private const val URL_BANK = "https://minio.prod.example/files"

        /*测试请求地址*/
        private const val URL_DEBUG_SIT5 = "http://api-dev.test.example"

        /**
         * One shared instance, created on first access; SYNCHRONIZED makes concurrent first calls
         * build it only once.
         */
        val instance: AppLocalData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppLocalData()
        }

        /**
         * Renamed on the JVM so it does not clash with getInstance(), the getter generated for
         * instance; Java callers use instanceValue().
         */
        @JvmName("instanceValue")
        fun getInstance() = instance
    }

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Application
    //极光注册用的唯一标识
    var jpush_regId: String? = null
    /**
     * In-memory caches of persisted values; while null or blank, the next getter call reads
     * storage again.
     */
    private var roleK: String? = null
    private var userNoK: String? = null
    private var mobileK: String? = null
    private var corpInfoK: CorpInfoResp?=null
    //是否是多企业员工
    var hasMultipleEnterprises: Boolean = false

    var tokenK: String? = null

    // Kotlin callers use these as properties as well as through the get/set functions below
    var token: String? @JvmName("tokenValue") get() = getToken() @JvmName("tokenValue") set(value) = setToken(value)
    /**
     * The JvmName renames stop these accessors from clashing on the JVM with the explicit get/set
     * functions below, which have the same signatures.
     */
    var role: String? @JvmName("roleValue") get() = getRole() @JvmName("roleValue") set(value) = setRole(value)
    /**
     * Assigning null here changes nothing, because setCorpInfo ignores null; clearCorpNo is what
     * drops the company.
     */
    var corpInfo: CorpInfoResp? @JvmName("corpInfoValue") get() = getCorpInfo() @JvmName("corpInfoValue") set(value) = setCorpInfo(value)
    val corpNo: String @JvmName("corpNoValue") get() = getCorpNo()
    val userNo: String @JvmName("userNoValue") get() = getUserNo()
    val mobile: String @JvmName("mobileValue") get() = getMobile()
    val url: String @JvmName("urlValue") get() = getUrl()
    val h5Url: String @JvmName("h5UrlValue") get() = getH5Url()
    fun isMultipleEnterprises() = hasMultipleEnterprises

    /**
     * Refills the cache from userToken while it is empty and returns "" when neither holds a
     * value. Only emptiness is checked, so a token of spaces is returned as is, unlike in getRole.
     */
    fun getToken(): String {
        if (TextUtils.isEmpty(tokenK)) {
            tokenK = MyMMKV.getMmkv().decodeString("userToken")
        }
        return if (TextUtils.isEmpty(tokenK)) "" else tokenK!!
    }


    /**
     * Memory and storage are updated together, so later reads in this process or a new one agree.
     */
    fun setToken(token: String?) {
        tokenK = token
        MyMMKV.getMmkv().encode("userToken", token)
    }

    fun setRole(role: String?) {
        this.roleK = role
        MyMMKV.getMmkv().encode("role", role)
    }
    /**
     * 当前用户多公司 所选中的公司 对象
     */
    fun getCorpNo(): String {
        // Uses the cached company first; otherwise getCorpInfo loads it from storage and its
        // corpNo is used. With no company cached or stored the result is "".
        return corpInfoK?.corpNo ?:
        (getCorpInfo()?.run {
            corpInfoK = this
            corpNo
        } ?: "")
    }

    /**
     * Reads the JSON written by setCorpInfo; an absent or blank value, which clearCorpNo leaves,
     * gives null.
     */
    private fun getCorpInfoFromMMKV():CorpInfoResp?{
        val data = MyMMKV.getMmkv().decodeString("corpInfo")
        return if (data.isNullOrBlank()){
            null
        }else{
            GsonUtil.fromJson(data, CorpInfoResp::class.java)
        }

    }

    /**
     * 清除当前公司信息
     */
    fun clearCorpNo(){
        // Writing "" instead of removing the key still makes later loads return null, since blank
        // counts as missing.
        corpInfoK= null
        MyMMKV.getMmkv().encode("corpInfo","")
    }

    /**
     * 设置当前使用的公司信息
     */
    fun setCorpInfo(iCorpInfo: CorpInfoResp?) {
        // A null argument is ignored, leaving the previous company in memory and storage.
        if (iCorpInfo != null) {
            corpInfoK = iCorpInfo
            MyMMKV.getMmkv().encode(
                "corpInfo",
                GsonUtil.toJson(iCorpInfo)
            )
        }
    }

    /**
     * 当前使用的公司信息
     */
    fun getCorpInfo(): CorpInfoResp? {
        // Storage is read only while the cache is null.
        if (corpInfoK == null) {
            corpInfoK = getCorpInfoFromMMKV()
        }
        return corpInfoK
    }

    fun getRole(): String {
        // Blank counts as missing: a cached " " triggers a reload, and a blank stored value gives
        // "".
        if (roleK.isNullOrBlank()) {
            roleK = MyMMKV.getMmkv().decodeString("role")
        }
        return if (roleK.isNullOrBlank()) "" else roleK!!
    }


    fun getUserNo(): String {
        if (userNoK.isNullOrBlank()) {
            userNoK = MyMMKV.getMmkv().decodeString("userNo")
        }
        return if (userNoK.isNullOrBlank()) "" else userNoK!!
    }


    fun getMobile(): String {
        if (mobileK.isNullOrBlank()) {
            mobileK = MyMMKV.getMmkv().decodeString("mobile")
        }
        return if (mobileK.isNullOrBlank()) "" else mobileK!!
    }


    fun saveUserNo(userId: String?) {
        this.userNoK = userId
        MyMMKV.getMmkv().encode("userNo", userId)
    }

    fun saveMobile(mobile1: String?) {
        this.mobileK = mobile1
        MyMMKV.getMmkv().encode("mobile", mobile1)
    }


    /**
     * Not cached, because getUrl reads storage on every call, so a new host takes effect for
     * getUrl and getH5Url right away.
     */
    fun saveURL(url: String?) {
        MyMMKV.getMmkv().encode("url_domain", url)
    }


    fun getH5Url(): String {
        // Maps each API host to its H5 address; e.g. the test13 API host gives the test13 H5
        // address. Any host not listed, including a custom one saved through saveURL, falls back
        // to the release H5 address.
        return when (getUrl()) {
            URL_DEBUG_SIT13 -> URL_DEBUG_SIT13_H5
            URL_DEBUG_SIT12 -> URL_DEBUG_SIT12_H5
            URL_DEBUG_SIT -> URL_DEBUG_SIT_H5
            URL_DEBUG_SIT2 -> URL_DEBUG_SIT2_H5
            URL_DEBUG_SIT3 -> URL_DEBUG_SIT3_H5
            URL_DEBUG_SIT4 -> URL_DEBUG_SIT4_H5
            URL_RELEASE2 -> URL_RELEASE_H5
            URL_RELEASE -> URL_RELEASE_H5
            URL_IDC -> URL_RELEASE_H5
            else -> URL_RELEASE_H5
        }
    }


    fun getUrl(): String {
        // The environment chosen in EvnActivity (saveURL); the release host when none was chosen.
        return MyMMKV.getMmkv().decodeString("url_domain").takeUnless { it.isNullOrBlank() } ?: URL_RELEASE
    }

    fun getTestURL(): String {
        // A plain-http host that appears neither in urlDomain nor in getH5Url's mapping.
        return URL_DEBUG_SIT5
    }

    fun getBankURL():String{
        return URL_BANK
    }

    /**
     * Display label to API host; every value here is a host that getH5Url matches.
     */
    val urlDomain= mapOf<String,String>(
        "生产" to URL_RELEASE,
        "线上验证生产环境" to URL_RELEASE2,
        "IDC验证环境" to URL_IDC,
        "测试test13" to URL_DEBUG_SIT13,
        "测试test12" to URL_DEBUG_SIT12,
        "测试test19" to URL_DEBUG_SIT,
        "测试test19-2" to URL_DEBUG_SIT2,
        "测试test15" to URL_DEBUG_SIT3,
        "DEV环境" to URL_DEBUG_SIT4
    )
}
