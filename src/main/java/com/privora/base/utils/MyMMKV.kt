package com.privora.base.utils

import com.tencent.mmkv.MMKV

/**
 * The app's one MMKV store (MMKV's default instance). BaseApplication calls MMKV.initialize before
 * anything reads it. Reached both as MyMMKV.mmkv and MyMMKV.getMmkv().
 */
object MyMMKV {

    @get:JvmName("mmkv")
    val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun getMmkv(): MMKV = mmkv
}
