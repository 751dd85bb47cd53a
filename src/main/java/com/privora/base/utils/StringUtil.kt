/*
 * Text helpers: reading a UTF-8 stream into a string, trimming a zero decimal part, null and blank
 * fallbacks, building a region-prefixed address, and masking or marking the middle of card and
 * branch strings. The two masking methods keep the first start and last end characters, and return
 * the input unchanged when it is shorter than start + end. Card masking builds its fill through
 * the top-level getPadResult.
 */
package com.privora.base.utils

import com.privora.base.bean.CustomCityData
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object StringUtil {
    @Throws(IOException::class)
    fun getString(stream: InputStream): String {
        // Reads line by line and appends "\n" after each line, so the result always ends with a
        // newline, even when the input didn't.
        val reader = BufferedReader(InputStreamReader(stream, "utf-8"))
        val sb = StringBuilder()
        var line = reader.readLine()

        while (line != null) {
            sb.append(line).append("\n")
            line = reader.readLine()
        }
        return sb.toString()
    }

    /**
     * 去掉值为0的小数部分，例如：12.0 转化为 12
     */
    fun getString(source: String): String {
        // "12.0" splits into ["12","0"] and gives "12"; "12.00" also gives "12", since "00" parses
        // to 0; "12.5", "abc" and "1.2.3" come back unchanged.
        return source.split(".").let {
            if (it.size == 2) {
                if (it[1].toIntOrNull() == 0) it[0] else source
            } else source
        }
    }

    /**
     * Returns Any, so callers must cast; an empty string counts as missing, just like null.
     */
    fun getTargetWithNotNull(source: String?, defaultValue: Any): Any {
        return if (source.isNullOrEmpty()) defaultValue else source
    }

    fun getStringNotNull(source: String?): String = if (source.isNullOrBlank()) "" else source

    fun getStringByTag(source: String?): String = if (source.isNullOrBlank()) "-" else source

    /**
     * 根据规则获取地址信息=省-市-区-详细地址
     */
    fun getAddress(detailAdr: String?, vararg addressData: CustomCityData) = buildString {
        // Each region name gets a "name-" prefix unless the detail already contains it; the second
        // name is also skipped when it equals the first. Names A, B, C with detail "B Rd" give
        // "A-C-B Rd". A null detail, or zero or more than three names, gives "".
        when (addressData.size) {
            1 -> {
                detailAdr?.let {
                    append(
                        if (it.contains(addressData[0].name)) {
                            ""
                        } else {
                            addressData[0].name + "-"
                        }
                    )
                    append(it)
                }
            }
            2 -> {
                detailAdr?.let {
                    append(
                        if (it.contains(addressData[0].name)) {
                            ""
                        } else {
                            addressData[0].name + "-"
                        }
                    )
                    append(
                        if (it.contains(addressData[1].name) || addressData[0].name == addressData[1].name) {
                            ""
                        } else {
                            addressData[1].name + "-"
                        }
                    )
                    append(it)
                }
            }
            3 -> {
                detailAdr?.let {
                    append(
                        if (it.contains(addressData[0].name)) {
                            ""
                        } else {
                            addressData[0].name + "-"
                        }
                    )
                    append(
                        if (it.contains(addressData[1].name) || addressData[0].name == addressData[1].name) {
                            ""
                        } else {
                            addressData[1].name + "-"
                        }
                    )
                    append(
                        if (it.contains(addressData[2].name)) {
                            ""
                        } else {
                            addressData[2].name + "-"
                        }
                    )
                    append(it)
                }
            }
        }
    }

    fun getDisplayBankCard(
        source: String?,
        start: Int,
        end: Int,
        pad: String,
        padCount: Int = 0
    ): String? {
        if (source == null) return ""
        // Too short to mask, so the source is returned as it is.
        if (source.length < start + end) return source
        // 未指定填充个数时，按被遮盖部分的长度填充
        val n = if (padCount <= 0) source.dropLast(end).drop(start).length else padCount
        // Source "6222021234" with start 4, end 4 and pad "*" masks 2 characters and gives
        // "6222**1234"; a padCount of 6 gives "6222******1234".
        return "${source.substring(0, start)}${getPadResult(
            n,
            pad
        )}${source.substring(source.length - end, source.length)}"
    }

    /*
    替换支行结果
     */
    fun getDisplayBranch(source: String?, start: Int, end: Int, pad: String): String? {
        // Nothing is replaced: pad is inserted on both sides of the middle, so "ABCDEFG" with 2, 2
        // and "|" gives "AB|CDE|FG".
        if (source == null) return ""
        if (source.length < start + end) return source
        return "${source.substring(0, start)}${pad}" +
                "${source.substring(start, source.length - end)}" +
                "$pad${source.substring(source.length - end, source.length)}"
    }

}
