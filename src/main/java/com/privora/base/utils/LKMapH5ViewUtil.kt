package com.privora.base.utils

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.privora.base.AppLocalData
import com.privora.base.constant.H5URLConstant
import com.privora.base.http.MapBean

/**
 * Routes and points drawn by the H5 map page (H5URLConstant.MAP_ADDRESS_PAGE) in a WebView, the
 * alternative to the native AMap view. The page gets the kind of map as "type" and the points, in
 * order, as a JSON array in "points" (latitude, longitude, oilDepotAddress, oilDepotName).
 */
object LKMapH5ViewUtil {

    /** Logistics route from the loading depot to the delivery address. */
    fun deliveryRoutePoints(start: MapBean, end: MapBean, webView: WebView) {
        load(webView, "deliveryRoute", start, end)
    }

    /** Delivery route for a pickup: from the depot to the delivery address. */
    fun deliveryPickupRoutePoints(start: MapBean, end: MapBean, webView: WebView) {
        load(webView, "deliveryPickupRoute", start, end)
    }

    /** The depot chosen for self pickup. */
    fun selfRoutePoint(point: MapBean, webView: WebView) {
        load(webView, "selfRoute", point)
    }

    /** The depot of a self-pickup order. */
    fun selfPickupRoutePoint(point: MapBean, webView: WebView) {
        load(webView, "selfPickupRoute", point)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun load(webView: WebView, type: String, vararg points: MapBean) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        val url = AppLocalData.instance.getH5Url() + H5URLConstant.MAP_ADDRESS_PAGE +
                "?fromType=app&type=" + type + "&points=" + Uri.encode(Gson().toJson(points))
        LogUtils.logAll("LKMapH5ViewUtil", url)
        webView.loadUrl(url)
    }
}
