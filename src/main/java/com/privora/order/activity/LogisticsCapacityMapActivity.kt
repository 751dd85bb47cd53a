/*
 * Shows a carrier vehicle and an oil depot on a map, based on an OilDepotVO from the intent.
 * initData builds "longitude,latitude" strings for the depot and, when present, the delivery
 * point, then asks CommonViewModel.getNearbyCar for a vehicle and fills the carrier card from the
 * LiveData result. If the depot, the vehicle coordinates or the request (error id 114) are
 * missing, a placeholder container replaces the map and its second back button. The MyMapView is
 * driven by forwarding the activity's lifecycle callbacks to it.
 */
package com.privora.order.activity

import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.privora.base.http.BaseException
import com.privora.base.http.MapBean
import com.privora.base.http.OilDepotVO
import com.privora.base.map.widget.MyMapView
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.viewmodel.CommonViewModel
import com.privora.order.R
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter registers this screen under this path, so callers can open it by path instead of by
 * class.
 */
@Route(path = "/order/LogisticsCapacityMapActivity")
class LogisticsCapacityMapActivity : BaseViewModelActivity<CommonViewModel>() {
    /**
     * Null when the intent lacks the "oilDepotVO" extra, which sends initData straight to the
     * placeholder.
     */
    private var oilDepotVO: OilDepotVO? = null
    /**
     * start and end are "longitude,latitude" strings for getNearbyCar; end stays empty unless both
     * delivery coordinates are non-empty.
     */
    var start = ""
    var end = ""
    /**
     * Both points start at 0.0, 0.0 and are filled in place inside the observer before
     * addCapacityMarker reads them.
     */
    private var vehiclePoint = MapBean(0.0, 0.0, "")
    private var depotPoint = MapBean(0.0, 0.0, "")
    override fun initData() {
        oilDepotVO = intent.getParcelableExtra("oilDepotVO")
        showLoadingDialog()
        if (oilDepotVO == null) {
            hideLoadingDialog()
            findViewById<RelativeLayout>(R.id.rl_map_container).visibility = View.VISIBLE
            findViewById<MyMapView>(R.id.capacity_mapView).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_capacity_back2).visibility = View.GONE
        } else {
            // String concatenation turns a null field into "null", so a missing latitude gives a
            // value like "113.2,null".
            start = oilDepotVO?.longitude + "," + oilDepotVO?.latitude
            if (!Utils().isEmpty(oilDepotVO?.deliveryInfoLongitude) && !Utils().isEmpty(
                    oilDepotVO?.deliveryInfoLatitude
                )
            ) {
                end =
                    oilDepotVO?.deliveryInfoLongitude + "," + oilDepotVO?.deliveryInfoLatitude
            }

            // The observer is tied to this activity's lifecycle and runs for each emitted value,
            // refreshing the card and markers every time.
            getViewModel().getNearbyCar(start, end)
                .observe(this, Observer {
                    findViewById<TextView>(R.id.tv_transporter_mileage).text =
                        "运输" + it.deliveryCount + "次，安全\n驾驶" + it.deliveryDistance + "公里"
                    // A null logisticCompany falls back to the fixed placeholder carrier name.
                    findViewById<TextView>(R.id.tv_capacity_car).text =
                        if (it.logisticCompany == null) "示例承运商"
                        else it.logisticCompany
                    hideLoadingDialog()
                    // A missing depot latitude or longitude keeps the default value.
                    oilDepotVO?.latitude?.toDouble()?.let { lat -> depotPoint.latitude = lat }
                    oilDepotVO?.longitude?.toDouble()?.let { lng -> depotPoint.longitude = lng }
                    // toString on a null address stores the text "null", not null.
                    depotPoint.oilDepotAddress = oilDepotVO?.oilDepotAddress.toString()
                    depotPoint.oilDepotName = oilDepotVO?.oilDepotName

                    // Without vehicle coordinates there is nothing to mark, so the placeholder is
                    // shown; the !! reads below depend on this check having passed.
                    if (Utils().isEmpty(it.latitude) || Utils().isEmpty(it.longitude)) {
                        findViewById<RelativeLayout>(R.id.rl_map_container).visibility = View.VISIBLE
                        findViewById<MyMapView>(R.id.capacity_mapView).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_capacity_back2).visibility = View.GONE
                    } else {
                        findViewById<MyMapView>(R.id.capacity_mapView).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_capacity_back2).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_map_container).visibility = View.GONE
                        vehiclePoint.latitude = it.latitude!!.toDouble()
                        vehiclePoint.longitude = it.longitude!!.toDouble()

                        findViewById<MyMapView>(R.id.capacity_mapView).addCapacityMarker(
                            depotPoint, vehiclePoint
                        )
                    }
                })
        }
    }

    override fun onCreateMap(savedInstanceState: Bundle?) {
        super.onCreateMap(savedInstanceState)
        // The map view needs the saved state on create to restore itself; the safe call tolerates
        // a layout without it.
        findViewById<MyMapView>(R.id.capacity_mapView)?.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MyMapView>(R.id.capacity_mapView)?.onSaveInstanceState(outState)
    }

    /**
     * Both overloads forward to the map, so its state is saved whichever one the system calls.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        findViewById<MyMapView>(R.id.capacity_mapView)?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MyMapView>(R.id.capacity_mapView)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MyMapView>(R.id.capacity_mapView)?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clearMap runs before onDestroy so the markers are removed while the map is still alive.
        findViewById<MyMapView>(R.id.capacity_mapView)?.clearMap()
        findViewById<MyMapView>(R.id.capacity_mapView)?.onDestroy()
    }

    /**
     * The title bar is hidden (isGoneTitleBar returns true), so these two images act as back
     * buttons, and their clicks go to notFastClick.
     */
    override fun initView() {
        immerse()
        findViewById<ImageView>(R.id.iv_capacity_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_capacity_back2).setOnClickListener(this)
    }

    override fun isGoneTitleBar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_logistics_capacity_map_layout

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            findViewById<ImageView>(R.id.iv_capacity_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_capacity_back2) -> {
                finish()
            }
        }
    }

    override fun providerVMClass(): Class<CommonViewModel> {
        return CommonViewModel::class.java
    }

    /**
     * Error id 114 is handled like an empty result and shows the placeholder; any other error
     * closes the loading dialog and toasts the exception message. A null error does nothing here
     * beyond super.
     */
    override fun requestError(base: BaseException?) {
        super.requestError(base)
        base?.let {
            if (base.id == 114) {
                findViewById<RelativeLayout>(R.id.rl_map_container).visibility = View.VISIBLE
                findViewById<MyMapView>(R.id.capacity_mapView).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_capacity_back2).visibility = View.GONE
                hideLoadingDialog()
            } else {
                hideLoadingDialog()
                toast(base.e.message.toString())
            }
        }
    }

}
