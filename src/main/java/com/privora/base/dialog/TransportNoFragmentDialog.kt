/*
 * Collects an electronic waybill number and up to two voucher images, then posts them on an event
 * bus. Taps on each image slot are reported through oilOne and oilTwo, and the host passes the
 * uploaded URLs back through setOneUrl and setTwoUrl. Those methods store each URL in the slot's
 * tag, show the image, and try to read a QR code from it to prefill the number field. The slot
 * tags, the number text and the submit button's enabled state are the shared state that emptyData
 * resets. Submit validates that state, joins the tags into a TransportNoBean, posts it on
 * "transport_no_key", then clears and dismisses.
 */
package com.privora.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.privora.base.R
import com.privora.base.R.id as ViewIds
import com.privora.base.bean.TransportNoBean
import com.privora.base.utils.QRCodeUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.UploadImgViewGroup
import com.privora.base.widget.isNullOrEmpty
import com.privora.base.widget.recognitionRQCode
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 电子运单号弹窗
 */
class TransportNoFragmentDialog : Dialog {

    private var activity: Activity? = null
    private var deliveryNo: String? = null

    /**
     * oilOne and oilTwo run when the first or second image slot is tapped. All views are wired in
     * init, so they are ready as soon as the dialog is constructed.
     */
    constructor(
        oilOne: () -> Unit,
        oilTwo: () -> Unit,
        activity: Activity,
        deliveryNo: String
    ) : super(activity, R.style.dialog_style) {
        init(oilOne, oilTwo, activity, deliveryNo)
    }

    @SuppressLint("ClickableViewAccessibility", "WrongViewCast")
    private fun init(
        oilOne: () -> Unit,
        oilTwo: () -> Unit,
        activity: Activity,
        deliveryNo: String
    ) {
        this.activity = activity
        this.deliveryNo = deliveryNo
        // The back key cannot close the dialog, but a tap outside can. Closing that way skips
        // emptyData, so the images and the number stay in place the next time this instance is
        // shown.
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_transport_no_certificate)

        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).setBackgroup(R.drawable.shape_orange_three)
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).setBackgroup(R.drawable.shape_orange_three)
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one)
            .setTopTextColor(R.color.bw_color_FF6600)
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two)
            .setTopTextColor(R.color.bw_color_FF6600)

        // The second slot starts hidden, and setOneUrl reveals it once the first slot gets a
        // non-empty URL.
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).visibility = View.GONE
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).setOnClickListener {
            oilOne()
        }
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).setOnClickListener {
            oilTwo()
        }
        // The dialog is dismissed and then cleared, so the next show starts from an empty state.
        findViewById<Button>(ViewIds.btn_back).setOnClickListener {
            dismiss()
            emptyData()
        }
        initData()

        // If the other slot still holds a URL, the button state is left unchanged. Otherwise the
        // button is enabled only when this slot's tag is set and the number field is non-empty.
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).setOnImgDeleteListener {
            if (findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).tag != null) {
                return@setOnImgDeleteListener
            }
            findViewById<Button>(ViewIds.btn_add).isEnabled = findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).tag != null && !TextUtils.isEmpty(findViewById<EditText>(ViewIds.tv_transport_no).text.toString())
        }
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).setOnImgDeleteListener {
            if (findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).tag != null) {
                return@setOnImgDeleteListener
            }
            findViewById<Button>(ViewIds.btn_add).isEnabled = findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).tag != null && !TextUtils.isEmpty(findViewById<EditText>(ViewIds.tv_transport_no).text.toString())
        }
    }

    private fun initData() {
        //提交
        findViewById<Button>(ViewIds.btn_add).setOnClickListener {
            val new_upload_img_bill_one = findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one)
            val new_upload_img_bill_two = findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two)
            // The checks run in this order: at least one image tag, then a non-empty number, then
            // a length of at least 24 characters. Each failure shows a toast and keeps the dialog
            // open.
            if (new_upload_img_bill_one.tag == null && new_upload_img_bill_two.tag == null) {
                toast("请上传电子运单图片")
                return@setOnClickListener
            }
            if (isNullOrEmpty(findViewById<EditText>(ViewIds.tv_transport_no).text.toString())) {
                toast("请正确填写电子运单号")
                return@setOnClickListener
            }
            // The length is measured on the untrimmed text, while the bean receives the trimmed
            // text.
            if (findViewById<EditText>(ViewIds.tv_transport_no).text.length < 24) {
                toast("请正确填写电子运单号")
                return@setOnClickListener
            }

            var urlsStr: String
            // Tags "a.jpg" and "b.jpg" give "a.jpg,b.jpg", and a single set tag gives just that
            // URL. The casts rely on the tags holding Strings, which setOneUrl and setTwoUrl
            // ensure.
            if (new_upload_img_bill_one.tag != null && new_upload_img_bill_two.tag != null) {
                urlsStr =
                    (new_upload_img_bill_one.tag as String) + "," + (new_upload_img_bill_two.tag as String)
            } else if (new_upload_img_bill_one.tag != null) {
                urlsStr = new_upload_img_bill_one.tag as String
            } else {
                urlsStr = new_upload_img_bill_two.tag as String
            }
            toast("电子运单提交成功")
            val bean = TransportNoBean()
            bean.transportNo = findViewById<EditText>(ViewIds.tv_transport_no).text.toString().trim()
            bean.transportVouchers = urlsStr
            // Observers of "transport_no_key" typed as TransportNoBean receive the result before
            // the form is cleared.
            LiveEventBus.get<TransportNoBean>("transport_no_key").post(bean)
            emptyData()
            dismiss()
        }
        findViewById<ImageView>(ViewIds.iv_close).setOnClickListener {
            dismiss()
            emptyData()
        }

        findViewById<EditText>(ViewIds.tv_transport_no).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only from 24 characters up, which matches the submit check.
                // setOneUrl and setTwoUrl can later enable it for any non-empty text.
                findViewById<Button>(ViewIds.btn_add).isEnabled = (!TextUtils.isEmpty(s.toString()) && s?.length!! >= 24)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })


    }

    /**
     * Starts a QR read, stores the URL in the tag that submit reads, and shows the image. The
     * second slot is revealed only for a non-empty URL. Submit is then enabled for any non-empty
     * number without the 24-character check, but submit still rejects short numbers.
     */
    fun setOneUrl(url: String) {
        getImgQRInfo(url)
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).tag = url
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).showImageView(url)
       if (!isNullOrEmpty(url)){
           findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).visibility = View.VISIBLE
       }else{
           findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).visibility = View.GONE
       }

        findViewById<Button>(ViewIds.btn_add).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(ViewIds.tv_transport_no).text.toString())
    }

    /**
     * Works like setOneUrl for the second slot but leaves slot visibility unchanged.
     */
    fun setTwoUrl(url: String) {
        getImgQRInfo(url)
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).tag = url
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).showImageView(url)
        findViewById<Button>(ViewIds.btn_add).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(ViewIds.tv_transport_no).text.toString())
    }

    private fun getImgQRInfo(url: String) {
        // 识别图片中的二维码，结果填入运单号
        MainScope().launch {
            val qRCodeVO = QRCodeUtil.syncDecodeQRCode(url) as String?
            val ss = recognitionRQCode(qRCodeVO)
            Log.e("======================", "ssetOneUrl11=${ss}")
            if (!Utils().isEmpty(ss)) {
                findViewById<EditText>(ViewIds.tv_transport_no).setText(ss)
            }
        }

    }

    /**
     * Returns the dialog to its initial state. Clearing the text also fires the watcher, which
     * disables submit as well.
     */
    fun emptyData() {
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).tag = null
        findViewById<Button>(ViewIds.btn_add).isEnabled = false
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_one).showNoPic()
        findViewById<EditText>(ViewIds.tv_transport_no).setText("")
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).tag = null
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).showNoPic()
        findViewById<UploadImgViewGroup>(ViewIds.uv_get_oil_two).visibility = View.GONE

    }
}
