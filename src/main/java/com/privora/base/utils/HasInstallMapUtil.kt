/*
 * Finds which of three map apps are installed and hands a driving route to one of them. mapList
 * probes each package through the package manager. Each open method builds that app's own route
 * URI from a start and a destination, and leaves the start out when hasStart is false. open then
 * fires the URI as a VIEW intent pinned to the app's package. It does not check that the app is
 * installed, and startActivity throws ActivityNotFoundException when nothing in that package
 * handles the URI.
 */
package com.privora.base.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Navigation in the map apps installed on the phone. Coordinates are GCJ-02, as AMap gives them; a
 * start of 0.0, 0.0 means the phone's own position.
 */
object HasInstallMapUtil {

    /**
     * isInstalled probes these ids and open pins the intents to them, so each URI goes to the app
     * that was checked.
     */
    private const val GAODE_PACKAGE = "com.autonavi.minimap"
    private const val BAIDU_PACKAGE = "com.baidu.BaiduMap"
    private const val TENCENT_PACKAGE = "com.tencent.map"

    /** The names of the installed map apps, in the order 高德地图, 百度地图, 腾讯地图. */
    fun mapList(context: Context): List<String> {
        // Each check stands alone; with none installed the list is empty.
        val list = ArrayList<String>()
        if (isInstalled(context, GAODE_PACKAGE)) list.add("高德地图")
        if (isInstalled(context, BAIDU_PACKAGE)) list.add("百度地图")
        if (isInstalled(context, TENCENT_PACKAGE)) list.add("腾讯地图")
        return list
    }

    /**
     * Flags 0 only ask whether the package is known. NameNotFoundException is the not-installed
     * answer, and from API 30 a package this app may not see also ends here.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Only an exact 0.0, 0.0 counts as no start; (0.0, 116.4) still counts as a start.
     */
    private fun hasStart(lat: Double, lon: Double) = lat != 0.0 || lon != 0.0

    /** Driving route in AMap. */
    fun openGaoDeNavi(
        context: Context, sLat: Double, sLon: Double, sName: String,
        dLat: Double, dLon: Double, dName: String
    ) {
        val uri = StringBuilder("amapuri://route/plan/?sourceApplication=")
            .append(Uri.encode(context.packageName))
        if (hasStart(sLat, sLon)) {
            // Names are URI-encoded, so a space or & in a name cannot break the query; the numbers
            // go in as Double.toString text.
            uri.append("&slat=").append(sLat).append("&slon=").append(sLon)
                .append("&sname=").append(Uri.encode(sName))
        }
        uri.append("&dlat=").append(dLat).append("&dlon=").append(dLon)
            .append("&dname=").append(Uri.encode(dName)).append("&dev=0&t=0")
        open(context, GAODE_PACKAGE, uri.toString())
    }

    /** Driving route in Baidu Maps. */
    fun openBaiDuNavi(
        context: Context, sLat: Double, sLon: Double, sName: String,
        dLat: Double, dLon: Double, dName: String
    ) {
        val uri = StringBuilder("baidumap://map/direction?")
        if (hasStart(sLat, sLon)) {
            // The whole name:…|latlng:… value is encoded at once, so the | and the comma become
            // %7C and %2C. This branch adds its own &, so without a start the query begins at
            // destination=.
            uri.append("origin=").append(Uri.encode("name:$sName|latlng:$sLat,$sLon")).append("&")
        }
        uri.append("destination=").append(Uri.encode("name:$dName|latlng:$dLat,$dLon"))
            .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(context.packageName))
        open(context, BAIDU_PACKAGE, uri.toString())
    }

    /** Driving route in Tencent Maps. */
    fun openTencentMap(
        context: Context, sLat: Double, sLon: Double, sName: String,
        dLat: Double, dLon: Double, dName: String
    ) {
        val uri = StringBuilder("qqmap://map/routeplan?type=drive")
        if (hasStart(sLat, sLon)) {
            uri.append("&from=").append(Uri.encode(sName)).append("&fromcoord=").append(sLat).append(",").append(sLon)
        } else {
            // This app is always given a fromcoord; without a start it is the literal
            // CurrentLocation.
            uri.append("&fromcoord=CurrentLocation")
        }
        uri.append("&to=").append(Uri.encode(dName)).append("&tocoord=").append(dLat).append(",").append(dLon)
        open(context, TENCENT_PACKAGE, uri.toString())
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity, such as
     * the application context.
     */
    private fun open(context: Context, packageName: String, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
