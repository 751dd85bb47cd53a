/*
 * Keeps the current UserInfo in memory and mirrors it as JSON under the MyMMKV key user; save and
 * clear update both, and get refreshes the memory copy from storage whenever a stored string is
 * present.
 */
package com.privora.base.utils

import com.privora.base.http.UserInfo

//用户信息 缓存
class UserUtil {

    companion object {

        private var temp = UserInfo("","","","","",
            "",0,null, 0, 0, "",
                    "",null,null, "")

        //清空用户信息
        fun clear() {
            temp = UserInfo("","","","","",
                "",0,null, 0, 0, "",
                "",null,null, "")
            MyMMKV.mmkv.encode("user", "")
        }

        //保存用户信息
        fun save(user: UserInfo) {
            temp = user
            MyMMKV.mmkv.encode("user", GsonUtil.toJson(user))

        }

        //获取用户信息
        fun get(): UserInfo {
            var ls: String? = MyMMKV.mmkv.decodeString("user")
            if (!Utils().isEmpty(ls)) {
                // Each call re-parses the stored JSON, so a stored value replaces whatever temp
                // held.
                temp = GsonUtil.fromJson(ls, UserInfo::class.java)!!
            }
            return temp
        }
    }
}
