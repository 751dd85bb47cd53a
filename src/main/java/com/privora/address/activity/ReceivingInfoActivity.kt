/*
 * Add/edit screen for a receiving address. In edit mode it fills the form from an "addressItem"
 * extra; in add mode it fills it from the device location. Region labels and ids arrive
 * asynchronously from view-model lookups and from "Address_Item_Bean" and "cityInfo" events. The
 * ids are kept in the tv_city and tv_address view tags, provinceId and araeCode. Confirm validates
 * the form, closes without a request when nothing changed, and otherwise posts an add or update
 * chosen by a zero or non-zero id. Map picking opens a native screen or a web page, depending on
 * the "cur_map" config, and returns through onActivityResult.
 */
package com.privora.address.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.amap.api.location.AMapLocation
import com.amap.api.services.help.Tip
import com.privora.address.R
import com.privora.address.viewmodel.ReceivingAddressVM
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.bean.AddressItemBean
import com.privora.base.bean.CustomCityData
import com.privora.base.http.AddressItem
import com.privora.base.http.AddressParam
import com.privora.base.http.BaseException
import com.privora.base.http.exception.ResultException
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/address/ReceivingInfoActivity")
class ReceivingInfoActivity : BaseViewModelActivity<ReceivingAddressVM>() {
    /**
     * Non-null means edit mode. Its id becomes AddressParam.id, which decides between update and
     * add in doPost.
     */
    private var addressItem: AddressItem? = null
    /**
     * District id, set to 0 when a lookup has no parsable area id. Sent as the web map's adcode
     * whenever the tv_city label is non-empty.
     */
    var araeCode: Int = 0
    /**
     * Blank until a map pick or address event supplies coordinates. While blank, confirm sends the
     * edited item's coordinates. A non-blank value makes an otherwise unchanged form still post.
     */
    private var mLat: String? = ""
    private var mLong: String? = ""
    /**
     * Adcode from the latest location fix, used in the web map URL only while the tv_city label is
     * empty.
     */
    var locationCode: String = ""
    /**
     * Tags the map-picker launch so onActivityResult can recognise its result.
     */
    private val REQUEST_CODE = 0x88

    //当前选择城市信息
    private var preSeletCity: String? = null
    /**
     * Value of the "cur_map" config. While it is still null, toBDMap uses the native map screen.
     */
    private var switchMap: String? = null //开启地图配置
    /**
     * Sent as a string in AddressParam.province; 0 when the id cannot be parsed.
     */
    private var provinceId: Int = 0

    override fun getLayoutId(): Int =
        R.layout.act_receiving_address

    /**
     * Registers the event observers and starts the lookups for the form. Results land later in the
     * view tags and fields that confirm reads.
     */
    override fun initData() {
        addressItem = intent.getParcelableExtra("addressItem")
        if (addressItem != null) {
            findViewById<EditText>(R.id.tv_name).setText(StringUtil.getStringNotNull(addressItem!!.receiver))
            findViewById<EditText>(R.id.tv_tel).setText(StringUtil.getStringNotNull(addressItem!!.receiverPhone))
            findViewById<TextView>(R.id.tv_address).setText(StringUtil.getStringNotNull(addressItem!!.detailAddress))
            findViewById<SwitchCompat>(R.id.swichCompat).isChecked =
                addressItem!!.defaultAddress == 1
            // When district is null or 0, takeIf yields null and the elvis branch resolves by city
            // instead, giving a two-part label.
            addressItem!!.district?.takeIf { it != 0 }?.let {
                getAreName(it.toString())
            } ?: getCityName(addressItem!!.city.toString())
        } else {
            getLocation()
        }
        getMapConfig()
        //地址回显
        LiveEventBus.get("Address_Item_Bean", AddressItemBean::class.java)
            .observe(this) {
                if (it != null) {
                    it.adcode?.takeIf { it.isNotBlank() }?.let { adcode ->
                        getCityName(adcode)
                        getAreName(adcode)
                        if (!Utils().isEmpty(it.address)) {
                            findViewById<TextView>(R.id.tv_address).setText(it.address)
                        } else {
                            findViewById<TextView>(R.id.tv_address).setText(StringUtil.getStringNotNull(it.building))
                        }
                        // Coordinates are kept as strings so confirm can send them and detect the
                        // change.
                        it.latitude.let { latitude ->
                            mLat = latitude.toString()
                        }
                        it.longitude?.toString().let { longitude ->
                            mLong = longitude.toString()
                        }
                    }
                }
            }

        // City-picker result with optional "province", "cityName" and "district" entries. The
        // label is built in steps: province "A", then city "B", then district "C" gives "A-B-C".
        // The city id goes to the tv_city tag and the district id to the tv_address tag.
        LiveEventBus.get("cityInfo", HashMap::class.java).observe(this) { item ->
            item?.let {
                if (it["province"] is CustomCityData) {
                    findViewById<TextView>(R.id.tv_city).text =
                        (it["province"] as CustomCityData).name
                    provinceId = (it["province"] as CustomCityData).id.toIntOrNull() ?: 0
                }
                if (it["cityName"] is CustomCityData) {
                    findViewById<TextView>(R.id.tv_city).text =
                        "${findViewById<TextView>(R.id.tv_city).text}" + "-" + (it["cityName"] as CustomCityData).name
                    findViewById<TextView>(R.id.tv_city).tag =
                        (it["cityName"] as CustomCityData).id.toIntOrNull()
                }
                if (it["district"] is CustomCityData) {
                    findViewById<TextView>(R.id.tv_address).tag =
                        (it["district"] as CustomCityData).id.toIntOrNull()
                    findViewById<TextView>(R.id.tv_city).text =
                        "${findViewById<TextView>(R.id.tv_city).text}" + "-" + (it["district"] as CustomCityData).name
                    araeCode = (it["district"] as CustomCityData).id.toIntOrNull()!!
                }
                // If a label was recorded earlier and the new one differs, the typed detail
                // address is cleared because it belonged to the old region.
                if (!preSeletCity.isNullOrBlank() && preSeletCity != findViewById<TextView>(R.id.tv_city).text.toString()) {
                    findViewById<TextView>(R.id.tv_address).text = ""
                }
            }
        }


    }

    /**
     * Until this answers, switchMap stays null; null values from the config are ignored.
     */
    private fun getMapConfig() {
        viewModel.getConfigByGuide("cur_map").observe(this@ReceivingInfoActivity, {
            it?.let {
                switchMap = it
            }
        })
    }


    /**
     * The observer is registered first, then location starts. Fixes with an empty city are
     * skipped.
     */
    private fun getLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this@ReceivingInfoActivity) {
            if (it != null && !TextUtils.isEmpty(it.city)) {
                getAreName(it.adCode)
                locationCode = it.adCode
            }
        }
        LocationSDKManager.getInstance(this).startLocation()
    }

    /**
     * Builds a three-part "province-city-area" label and records it in preSeletCity, which the
     * cityInfo observer compares against. Missing ids become 0.
     */
    private fun getAreName(areId: String) {
        viewModel.getAreName(areId, TAG).observe(this@ReceivingInfoActivity) {
            findViewById<TextView>(R.id.tv_city).text =
                "${it["province"]?.name}-${it["cityName"]?.name}" + "-" + "${it["areName"]?.name}"

            preSeletCity = findViewById<TextView>(R.id.tv_city).text.toString()
            provinceId = it["province"]?.id?.toIntOrNull() ?: 0
            findViewById<TextView>(R.id.tv_city).tag =
                it["cityName"]?.id?.toIntOrNull() ?: 0
            findViewById<TextView>(R.id.tv_address).tag =
                it["areName"]?.id?.toIntOrNull() ?: 0
            araeCode = it["areName"]?.id?.toIntOrNull() ?: 0
        }
    }

    /**
     * Two-part label, but the area tag and araeCode are still taken from the result's "areName"
     * entry, or 0 if it is absent.
     */
    private fun getCityName(cityId: String) {
        viewModel.getCityName(cityId, TAG).observe(this@ReceivingInfoActivity) {
            provinceId = it["province"]?.id?.toIntOrNull() ?: 0
            findViewById<TextView>(R.id.tv_city).text =
                "${it["province"]?.name}-${it["cityName"]?.name}"
            preSeletCity = findViewById<TextView>(R.id.tv_city).text.toString()
            findViewById<TextView>(R.id.tv_city).tag =
                it["cityName"]?.id?.toIntOrNull() ?: 0
            findViewById<TextView>(R.id.tv_address).tag =
                it["areName"]?.id?.toIntOrNull() ?: 0
            araeCode = it["areName"]?.id?.toIntOrNull() ?: 0
        }
    }


    /**
     * All four views use the activity as listener; clicks are dispatched in notFastClick.
     */
    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.receiving_address))
        findViewById<TextView>(R.id.tv_city).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_address).setOnClickListener(this)
    }

    /**
     * No request on start; loading happens in initData.
     */
    override fun startHttp() {
    }

    /**
     * Only ResultException errors get a toast here: id 10 shows a fixed message, other ids show
     * the exception's message.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (baseException?.e != null && baseException.e is ResultException) {
            when (baseException.id) {
                10 -> toast("设置地址失败")
                else -> toast(baseException.e.msg)
            }
        }
    }

    /**
     * Matches the clicked view by comparing it with freshly looked-up views.
     */
    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_confirm) -> {
                val tvFullCity = findViewById<TextView>(R.id.tv_city).text.toString()
                val cityId = findViewById<TextView>(R.id.tv_city).tag
                val districtId = findViewById<TextView>(R.id.tv_address).tag
                val address_detail = findViewById<TextView>(R.id.tv_address).text.toString()
                val receiverName = findViewById<EditText>(R.id.tv_name).text.toString()
                val phone_num = findViewById<EditText>(R.id.tv_tel).text.toString()
                // Checks run in order: city label, detail, receiver, then phone format. The first
                // failure toasts and stops.
                if (tvFullCity.isBlank()) {
                    toast("请选择收货城市")
                } else if (address_detail.isBlank()) {
                    toast("请输入收货地址")
                } else if (receiverName.isBlank()) {
                    toast("请输入联系人")
                } else if (phone_num.isBlank() || !phone_num.checkPhoneNum()) {
                    toast("手机号码错误或者账号为空")
                } else { //执行设置
                    //地址ID不为null,并且 其他地址信息有改变，进行更新
                    addressItem?.let { it ->
                        //没有修改，直接关闭界面
                        if (cityId == it.city && districtId == it.district && receiverName == it.receiver && phone_num == it.receiverPhone && it.defaultAddress == (if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) 1 else 0)
                            && address_detail == StringUtil.getStringNotNull(it.detailAddress) && mLat.isNullOrBlank() && mLong.isNullOrBlank()) {
                            //关闭界面
                            finish()
                            return
                        }
                    }
                    // For a new address with no picked point, both coordinates fall back to "0".
                    val places = AddressParam(
                        city = cityId.toString(),
                        corpNo = AppLocalData.getInstance().corpNo,
                        defaultAddress = if (findViewById<SwitchCompat>(R.id.swichCompat).isChecked) 1 else 0,
                        detailAddress = address_detail,
                        district = districtId.toString(),
                        latitude = if (mLat.isNullOrBlank()) "${addressItem?.latitude ?: 0}" else mLat.toString(),
                        longitude = if (mLong.isNullOrBlank()) "${addressItem?.longitude ?: 0}" else mLong.toString(),
                        province = "${provinceId}",
                        receiver = receiverName,
                        receiverPhone = phone_num,
                        id = addressItem?.id ?: 0
                    )
                    doPost(places)
                }
            }
            findViewById<ImageView>(R.id.iv_location) -> {
                toBDMap()
            }
            findViewById<TextView>(R.id.tv_address) -> {
                toBDMap()
            }
            findViewById<TextView>(R.id.tv_city) -> {
                showCityPick()
            }
        }
    }

    /**
     * A non-zero id updates and zero adds. On a response it posts "fresh_address" with an empty
     * payload so listening screens reload, then closes.
     */
    private fun doPost(places: AddressParam) {
        if (places.id != 0) {
            viewModel.updateAddress(places).observe(this@ReceivingInfoActivity, {
                LiveEventBus.get<Any>("fresh_address").post("")
                toast("更新成功")
                finish()
            })
        } else {
            viewModel.addAddress(places).observe(this@ReceivingInfoActivity, {
                LiveEventBus.get<Any>("fresh_address").post("")
                toast("添加成功")
                finish()
            })
        }
    }

    /**
     * "gaode" or a null config opens the native map. "luokuang" opens the web page. Any other
     * value does nothing.
     */
    private fun toBDMap() {
        val result = findViewById<TextView>(R.id.tv_city).text.toString()
        val address_detail = findViewById<TextView>(R.id.tv_address).text.toString()
        // The config value is logged before branching on it.
        Log.e("==================", switchMap.toString())
        switchMap?.run {
            when (this) {
                "gaode" -> {
                    gdeMap(result, address_detail)
                }
                "luokuang" -> {
                    startWithParam(BaseWebViewActivity::class.java, this@ReceivingInfoActivity) {
                        // Adcode is locationCode when the city label is empty, else araeCode. The
                        // detail address is URI-encoded.
                        this.putExtra("url", AppLocalData.getInstance().h5Url + "minePages/mineInfo/selectMapAddress?fromType=app&adcode=${
                            if (TextUtils.isEmpty(result)) {
                                locationCode
                            } else araeCode
                        }&address=${Uri.encode(address_detail)}")
                    }
                }
            }
        } ?: run {
            gdeMap(result, address_detail)
        }
    }

    /**
     * The city extra is the second segment of the label: "P-C-D" gives "C". Labels with fewer than
     * two parts send none. The address extra is the label and detail joined with no separator.
     */
    fun gdeMap(cityData: String, address: String) {
        val callIntent = Intent(this, MapAddressActivity::class.java)
        if (cityData.isNotBlank()) {
            val locationAddress = cityData.split("-")
            if (locationAddress.size >= 2) {
                callIntent.putExtra("city", locationAddress[1])
            }
        }
        callIntent.putExtra("address", cityData + address)
        // Started for a result under REQUEST_CODE, so the pick is read back in onActivityResult.
        startActivityForResult(callIntent, REQUEST_CODE)
    }

    /**
     * The request is registered under TAG, which onDestroy uses to clean up.
     */
    private fun showCityPick() {
        viewModel.showCityPicker(this, TAG)
    }

    override fun providerVMClass(): Class<ReceivingAddressVM> =
        ReceivingAddressVM::class.java

    /**
     * Removes this page's address listener and pending region requests, both keyed by TAG, so late
     * results are not delivered after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        CityData.getInstance().removeAddressListener(TAG)
        CityData.getInstance().removeRequestByPageId(TAG)
    }

    /**
     * Only an OK result for REQUEST_CODE is used. A non-blank code refreshes both labels. The tip
     * supplies the detail text, using its address, or district plus name when that is empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            val tip = data?.getParcelableExtra<Tip>("data")
            val adcode = data?.getStringExtra("code")

            adcode?.takeIf { it.isNotBlank() }?.let {
                getCityName(it)
                getAreName(it)
            }
            tip?.let {
                if (!Utils().isEmpty(it.address)) {
                    findViewById<TextView>(R.id.tv_address).setText(it.address)
                } else {
                    findViewById<TextView>(R.id.tv_address).setText(StringUtil.getStringNotNull(it.district + it.name))
                }
                // Storing the point's coordinates also marks the form as changed for confirm.
                it.point?.let { point ->
                    point.latitude
                    mLat = point.latitude.toString()
                    point.longitude
                    mLong = point.longitude.toString()
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
