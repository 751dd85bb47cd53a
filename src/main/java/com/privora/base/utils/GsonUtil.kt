package com.privora.base.utils

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * JSON through one shared Gson.
 */
object GsonUtil {

    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    /** Null for null or empty text. */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    /**
     * A JSON array to a list of clazz, element by element; null or empty text gives an empty list.
     */
    fun <T> jsonToArray(json: String?, clazz: Class<T>): ArrayList<T> {
        val list = ArrayList<T>()
        if (json.isNullOrEmpty()) return list
        JsonParser.parseString(json).asJsonArray.forEach { list.add(gson.fromJson(it, clazz)) }
        return list
    }
}
