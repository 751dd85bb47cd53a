package com.privora.base.utils

/**
 * Flags kept in MMKV across launches.
 */
object LocalDataHelper {

    private const val SHOW_HOME_GUIDE = "show_home_guide"

    /**
     * True once the user has confirmed the privacy dialog. The dialog's confirm button saves this
     * through saveShowHomeGuide(true), the only flag it writes, so both read one key.
     */
    fun isShowPrivacy(): Boolean = MyMMKV.mmkv.decodeBool(SHOW_HOME_GUIDE, false)

    fun saveShowHomeGuide(show: Boolean) {
        MyMMKV.mmkv.encode(SHOW_HOME_GUIDE, show)
    }
}
