// Stand-in for the AMap search service's data (com.amap.api.services), an online service that is not
// reachable here: a small fixed list of real places that the search, geocode, route and location
// stand-ins answer from.
package com.amap.api.services.core

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal class Place(
    val name: String,
    val address: String,
    val province: String,
    val city: String,
    val district: String,
    val adcode: String,
    val citycode: String,
    val lat: Double,
    val lng: Double
) {
    /** Province, city (unless it repeats the province), district and street, e.g. "广东省深圳市福田区深南大道". */
    val districtPath: String get() = province + (if (city != province) city else "") + district
    val formatAddress: String get() = districtPath + address
    val point: LatLonPoint get() = LatLonPoint(lat, lng)
}

internal object LocalPlaces {
    val all: List<Place> = listOf(
        Place("天安门广场", "东长安街", "北京市", "北京市", "东城区", "110101", "010", 39.903740, 116.397827),
        Place("北京首都国际机场", "首都机场路", "北京市", "北京市", "顺义区", "110113", "010", 40.080111, 116.603039),
        Place("中国石油加油站(北四环中路站)", "北四环中路", "北京市", "北京市", "朝阳区", "110105", "010", 39.983000, 116.392000),
        Place("燕山石化油库", "燕山岗南路", "北京市", "北京市", "房山区", "110111", "010", 39.730000, 115.970000),
        Place("东方明珠广播电视塔", "世纪大道1号", "上海市", "上海市", "浦东新区", "310115", "021", 31.239689, 121.499755),
        Place("上海港外高桥港区", "港建路", "上海市", "上海市", "浦东新区", "310115", "021", 31.358000, 121.590000),
        Place("中国石化加油站(延安西路站)", "延安西路", "上海市", "上海市", "长宁区", "310105", "021", 31.213500, 121.423000),
        Place("上海虹桥火车站", "申贵路1500号", "上海市", "上海市", "闵行区", "310112", "021", 31.194000, 121.320000),
        Place("广州塔", "阅江西路222号", "广东省", "广州市", "海珠区", "440105", "020", 23.106447, 113.324520),
        Place("广州港南沙港区", "港前大道", "广东省", "广州市", "南沙区", "440115", "020", 22.670000, 113.670000),
        Place("中国石化加油站(天河路站)", "天河路", "广东省", "广州市", "天河区", "440106", "020", 23.136500, 113.330000),
        Place("广州石化油库", "石化路", "广东省", "广州市", "黄埔区", "440112", "020", 23.105000, 113.463000),
        Place("深圳市民中心", "福中三路", "广东省", "深圳市", "福田区", "440304", "0755", 22.543000, 114.059500),
        Place("盐田港", "盐田路", "广东省", "深圳市", "盐田区", "440308", "0755", 22.580000, 114.270000),
        Place("中国石化加油站(深南大道站)", "深南大道", "广东省", "深圳市", "福田区", "440304", "0755", 22.540500, 114.048000),
        Place("深圳湾公园", "滨海大道", "广东省", "深圳市", "南山区", "440305", "0755", 22.507000, 113.953000),
        Place("茂名石化油库", "官渡路", "广东省", "茂名市", "茂南区", "440902", "0668", 21.670000, 110.900000),
        Place("宁波舟山港北仑港区", "明州路", "浙江省", "宁波市", "北仑区", "330206", "0574", 29.932000, 121.860000),
        Place("镇海国家石油储备基地", "澥浦镇", "浙江省", "宁波市", "镇海区", "330211", "0574", 29.975000, 121.695000),
        Place("舟山岙山石油储运基地", "岙山岛", "浙江省", "舟山市", "定海区", "330902", "0580", 29.970000, 122.150000),
        Place("西湖风景名胜区", "龙井路1号", "浙江省", "杭州市", "西湖区", "330106", "0571", 30.242500, 120.148000),
        Place("天津港", "津港路", "天津市", "天津市", "滨海新区", "120116", "022", 38.971000, 117.780000),
        Place("青岛港前湾港区", "前湾港路", "山东省", "青岛市", "黄岛区", "370211", "0532", 36.007000, 120.206000),
        Place("青岛栈桥", "太平路12号", "山东省", "青岛市", "市南区", "370202", "0532", 36.061700, 120.314900),
        Place("大连港", "港湾街1号", "辽宁省", "大连市", "中山区", "210202", "0411", 38.926000, 121.661000),
        Place("大连石化油库", "石化街", "辽宁省", "大连市", "甘井子区", "210211", "0411", 38.986000, 121.568000),
        Place("天府广场", "人民南路一段", "四川省", "成都市", "青羊区", "510105", "028", 30.657400, 104.065800),
        Place("中国石油加油站(人民南路站)", "人民南路四段", "四川省", "成都市", "武侯区", "510107", "028", 30.623000, 104.069000),
        Place("黄鹤楼", "蛇山西山坡特1号", "湖北省", "武汉市", "武昌区", "420106", "027", 30.544900, 114.302300),
        Place("兰州石化油库", "玉门街", "甘肃省", "兰州市", "西固区", "620104", "0931", 36.105000, 103.640000)
    )

    /** Great-circle distance in metres. */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6371000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * r * asin(sqrt(a))
    }

    /**
     * Any point, however far from every entry, is given the place of the nearest of these entries,
     * unlike the real AMap services, which describe the place actually at that point. The `!!`
     * cannot fail because the list is never empty.
     */
    fun nearest(lat: Double, lng: Double): Place = all.minByOrNull { distance(lat, lng, it.lat, it.lng) }!!

    /** "深圳" and "深圳市" name the same city; a blank city means no city. */
    fun sameCity(place: Place, city: String?): Boolean {
        val c = city?.trim()?.removeSuffix("市") ?: return false
        if (c.isEmpty()) return false
        return place.city.removeSuffix("市") == c || place.adcode == c || place.citycode == c
    }

    /** Case-insensitive substring match of the keyword on name, address or the full address. */
    fun matches(place: Place, keyword: String): Boolean {
        val k = keyword.trim()
        return k.isNotEmpty() && (place.name.contains(k, true) || place.address.contains(k, true) ||
                place.formatAddress.contains(k, true))
    }
}
