/*
 * Keeps a page-visit journal as one Gson-encoded JSON list of ActionPageBean, stored in MMKV under
 * the key "log_action". saveInPageLog appends an entry stamped with the entry time plus user,
 * device and last-known location fields. saveOutPageLog stamps the exit time onto whichever entry
 * is last in the list, so the two calls are meant to alternate for each page. showActionLog prints
 * the stored entries and empties the key. Each method reads, decodes, changes and re-encodes the
 * whole list.
 */
package com.privora.base.utils

import android.os.Build
import android.util.Log
import com.privora.base.AppLocalData
import com.privora.base.bean.ActionPageBean
import com.privora.base.location.LocationSDKManager
import com.google.gson.Gson

class ActionLogAgent {
    companion object {
        fun saveInPageLog(pageName: String) {
            val log = ActionPageBean()
            log.memberId = UserUtil.get().userNo
            log.os = "android"
            log.osVersion = Build.VERSION.RELEASE
            log.channel = CountUtil.getChannelName(AppLocalData.getInstance().mContext)
            log.imei = SystemUtil.getImei()
            log.androidId = SystemUtil.getAndroidId()
            // bLocation may be null; then province, city and address become null, while lat and
            // lon become the string "null" because toString is applied to the nullable result.
            log.province = LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.province
            log.city = LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.city
            log.address = LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.country
            log.lat = LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.latitude.toString()
            log.lon = LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.longitude.toString()
            log.view = pageName
            log.inTimestamp = System.currentTimeMillis().toString()
            log.appVersion = AppUtils.getVersionName(AppLocalData.getInstance().mContext)
            log.phoneModel = android.os.Build.MODEL
            log.phoneBrand = android.os.Build.BRAND
            val strList = MyMMKV.mmkv.decodeString("log_action", "")
            // An empty stored string makes Gson return null, so the elvis fallback starts a fresh
            // list and the first call stores a one-element list.
            val actionlist = Gson().fromJson<MutableList<ActionPageBean>>(strList,
                object : com.google.gson.reflect.TypeToken<List<ActionPageBean>>() {}.type)
                ?: mutableListOf<ActionPageBean>()
            actionlist.add(log)
            val json = Gson().toJson(actionlist)
            MyMMKV.mmkv.encode("log_action", json)
        }

        fun saveOutPageLog() {
            val strList = MyMMKV.mmkv.decodeString("log_action", "")
            var actionlist = Gson().fromJson<MutableList<ActionPageBean>>(strList,
                object : com.google.gson.reflect.TypeToken<List<ActionPageBean>>() {}.type)
            // With no stored list or an empty one, nothing is written; otherwise only the last
            // entry changes, even if it already has an out time.
            if (actionlist != null && actionlist.size > 0) {
                var actionlog = actionlist[actionlist.size - 1]
                actionlog.outTimestamp = System.currentTimeMillis().toString()
                val json = Gson().toJson(actionlist)
                MyMMKV.mmkv.encode("log_action", json)
            }
        }

        fun showActionLog() {
            val strList = MyMMKV.mmkv.decodeString("log_action", "")
            Log.v("jiazaizhong", strList)
            var actionlist = Gson().fromJson<MutableList<ActionPageBean>>(strList,
                object : com.google.gson.reflect.TypeToken<List<ActionPageBean>>() {}.type)
            if (actionlist != null) {
                for (action in actionlist) {
                    Log.v("jiazaizhong", "${action.view}==${action.inTimestamp}===${action.outTimestamp}")
                    // Writing the empty string leaves the key in the state that the other two
                    // methods decode as no list.
                    MyMMKV.mmkv.encode("log_action", "")
                }
            }
        }
    }
}
