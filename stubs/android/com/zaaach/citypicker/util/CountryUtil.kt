// Stand-in for CityPicker (com.zaaach.citypicker), not served by Maven Central: a small built-in country / dial-code list.
package com.zaaach.citypicker.util

import com.zaaach.citypicker.model.Country

object CountryUtil {
    private val countries = listOf(
        Country("中国", "China", "zhongguo", "86"),
        Country("中国香港", "Hong Kong", "zhongguoxianggang", "852"),
        Country("中国澳门", "Macao", "zhongguoaomen", "853"),
        Country("中国台湾", "Taiwan", "zhongguotaiwan", "886"),
        Country("美国", "United States", "meiguo", "1"),
        Country("加拿大", "Canada", "jianada", "1"),
        Country("英国", "United Kingdom", "yingguo", "44"),
        Country("法国", "France", "faguo", "33"),
        Country("德国", "Germany", "deguo", "49"),
        Country("俄罗斯", "Russia", "eluosi", "7"),
        Country("日本", "Japan", "riben", "81"),
        Country("韩国", "South Korea", "hanguo", "82"),
        Country("新加坡", "Singapore", "xinjiapo", "65"),
        Country("马来西亚", "Malaysia", "malaixiya", "60"),
        Country("泰国", "Thailand", "taiguo", "66"),
        Country("澳大利亚", "Australia", "aodaliya", "61")
    )

    /** A fresh copy of the list; the element type follows the caller's declared list type (Country or Country?). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Country?> getCountryData(): MutableList<T> = countries.toMutableList() as MutableList<T>
}
