/*
 * Lets the user add a new pickup record or edit an existing one, holding driver, escorter and
 * vehicle details that can be typed in or filled by text recognition through the view model.
 * initData reads an optional Picker from the "pickUpInfo" extra and prefills the fields. initView
 * then titles the screen by whether that Picker exists, wires the clicks and shows a one-time
 * highlight guide. notFastClick either sends text for recognition, which overwrites the fields, or
 * validates the fields and hands a fresh Picker to doPost. doPost updates when an id is present
 * and adds otherwise, then showMsg broadcasts a refresh and closes the screen.
 */
package com.privora.mine.activity

import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.privora.base.http.BaseException
import com.privora.base.http.IdentifyPickupInfo
import com.privora.base.http.Picker
import com.privora.base.http.exception.ResultException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.IDCardVertifyUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.privora.mine.R
import com.privora.mine.viewmodel.AddOrEditPickerVM
import com.hyy.highlightpro.HighlightPro
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.parameter.MarginOffset
import com.hyy.highlightpro.shape.RectShape
import com.hyy.highlightpro.util.getDp
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.act_add_pickup_oil_info.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/mine/AddOrEditPickerActivity")
class AddOrEditPickerActivity : BaseViewModelActivity<AddOrEditPickerVM>() {

    /**
     * Holds the guide overlay only while it is showing; showGuideSteps checks it for null so a
     * second overlay is not stacked on the first.
     */
    private var highlightPro: HighlightPro? = null

    /**
     * Null means add mode. When set, its pickupInfoId is copied into the request so doPost chooses
     * update instead of add.
     */
    private var pickUpInfo: Picker? = null

    override fun getLayoutId(): Int {
        return R.layout.act_add_pickup_oil_info
    }

    override fun initData() {
        // A missing extra leaves pickUpInfo null and every field empty.
        pickUpInfo = intent.getParcelableExtra<Picker>("pickUpInfo")
        pickUpInfo?.let {
            // getStringNotNull is applied to each text field so a null value from the Picker is
            // not passed to setText.
            et_driver_name.setText(StringUtil.getStringNotNull(it.driver))
            et_driver_phone.setText(StringUtil.getStringNotNull(it.driverPhone))
            et_driver_id_card.setText(StringUtil.getStringNotNull(it.driverIdCard))
            et_escorter_name.setText(StringUtil.getStringNotNull(it.escorter))
            et_escorter_phone.setText(StringUtil.getStringNotNull(it.escorterPhone))
            et_escorter_id_card.setText(StringUtil.getStringNotNull(it.escorterIdCard))
            et_plate_number.setText(StringUtil.getStringNotNull(it.plateNumber))
            et_hang_number.setText(StringUtil.getStringNotNull(it.trailerNumber))
            swichCompat.isChecked = it.defaultInfo
        }
    }

    override fun initView() {
        // The title depends on pickUpInfo, so it is correct only if initData has already run.
        buildTitleBar().setTitleBar(if (pickUpInfo == null) "添加提油信息" else "编辑提油信息")
        tv_confirm.setOnClickListener(this)
        tv_paste_recognition.setOnClickListener(this)
        tv_image_recognition.setOnClickListener(this)
        et_input_content.setOnClickListener(this)
        // Gaining focus shows the example and hides view_l_color. Nothing here reverses this when
        // focus is lost.
        et_input_content.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_example_style.visibility = View.VISIBLE
                view_l_color.visibility = View.GONE
            }
        }
        et_input_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The button label switches on blankness, so whitespace-only input still shows the
            // paste label. Both labels lead to the same click branch.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isNotBlank()) {
                        tv_paste_recognition.text = "识别"
                    } else {
                        tv_paste_recognition.text = "粘贴识别"
                    }
                }
            }
        })
        // The guide is shown only when the view model emits true.
        viewModel.isFirstVisit().observe(this, { first ->
            if (first) {
                showGuideSteps()
            }
        })
    }

    private fun showGuideSteps() {
        // While an overlay is open this guard skips the whole setup, so repeated emissions do not
        // create a second guide.
        if (highlightPro == null) {
            highlightPro = HighlightPro.with(this)
            // param is a lambda that builds the parameter, and setHighlightParameter is given the
            // lambda itself.
            val param = {
                HighlightParameter.Builder()
                    .setHighlightViewId(R.id.tv_paste_recognition)
                    .setTipsViewId(R.layout.layout_mongolian_layer)
                    .setHighlightShape(RectShape(getDp(4f), getDp(4f), 4f))
                    .setHighlightHorizontalPadding(getDp(6F))
                    .setHighlightVerticalPadding(getDp(6F))
                    .setConstraints(Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight)
                    .setMarginOffset(MarginOffset(topMarginOffset = getDp(1)))
                    .build()
            }
            highlightPro?.setHighlightParameter(param)
            // The alpha byte 0x90 gives a translucent black backdrop over the screen.
            highlightPro?.setBackgroundColor(Color.parseColor("#90000000"))
            //移除回调
            highlightPro?.setOnDismissCallback {
                // Clearing the field on dismiss lets a later call show the guide again.
                highlightPro = null
            }
            highlightPro?.interceptBackPressed(true)
            highlightPro?.show()
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread here, so the dismiss runs on the UI thread.
            val handler = Handler()
            // After 3000 ms the overlay is dismissed. If the user already closed it, the field is
            // null and the safe call does nothing.
            handler.postDelayed({
                //3秒后自动消失
                highlightPro?.dismiss()
                highlightPro = null
            }, 3000)
        }
    }

    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        //处理业务错误信息
        exception?.let {
            // Only a ResultException has its message toasted here; every other error is left to
            // the base class.
            when (it.e) {
                is ResultException -> {
                    toast(it.e.msg)
                }
            }
        }
    }

    override fun providerVMClass(): Class<AddOrEditPickerVM>? {
        return AddOrEditPickerVM::class.java
    }

    /**
     * Left empty: no request is made when the screen opens.
     */
    override fun startHttp() {
    }

    override fun notFastClick(v: View?) {
        if (v == tv_image_recognition) {
            toast("此功能待开发中")
        } else if (v == tv_paste_recognition) {
            // Text in the input box takes priority. Otherwise seven fields are joined with no
            // separator, leaving out the trailer number. For example, name "A" and phone "139"
            // with the rest empty give "A139".
            val editVal = et_input_content.text.toString()
            val leastVal = (et_driver_name.text.toString() +
                    et_driver_phone.text.toString() +
                    et_driver_id_card.text.toString() +
                    et_escorter_name.text.toString() +
                    et_escorter_phone.text.toString() +
                    et_escorter_id_card.text.toString() +
                    et_plate_number.text.toString())
            val finalReceived = if (editVal.isBlank()) leastVal else editVal
            // When both sources are blank the user gets a toast and no request is sent.
            if (finalReceived.isBlank()) {
                toast("暂无内容可识别，请复制提  油信息后再进行识别")
                return
            }
            recognition(finalReceived)
        } else if (v == tv_confirm) {
            // The checks run in a fixed order and return at the first failure, so only one toast
            // appears per tap.
            val driver_name = et_driver_name.text.toString()
            val driver_phone = et_driver_phone.text.toString()
            val driver_id_card = et_driver_id_card.text.toString()
            if (driver_name.isBlank()) {
                toast("请输入司机姓名")
                return
            }
            // A blank value is rejected before checkPhoneNum is called.
            if (driver_phone.isBlank() || !checkPhoneNum(driver_phone)) {
                toast("请输入正确的司机手机号码")
                return
            }
            if (driver_id_card.isBlank()) {
                toast("请输入司机身份证号码")
                return
            }
            // The ID format is checked only after the value is known to be non-blank, so each case
            // gets its own message.
            if (!IDCardVertifyUtil.validate_effective(driver_id_card)) {
                toast("请输入正确的司机身份证号码")
                return
            }
            val escorter = et_escorter_name.text.toString()
            val escorter_phone = et_escorter_phone.text.toString()
            val escorter_id_card = et_escorter_id_card.text.toString()
            if (escorter.isBlank()) {
                toast("请输入押运人员姓名")
                return
            }
            if (escorter_phone.isBlank() || !checkPhoneNum(escorter_phone)) {
                toast("请输入正确的押运人员手机号码")
                return
            }
            if (escorter_id_card.isBlank()) {
                toast("请输入押运人员身份证号码")
                return
            }
            if (!IDCardVertifyUtil.validate_effective(escorter_id_card)) {
                toast("请输入正确的押运人员身份证号码")
                return
            }
            val plate_number = et_plate_number.text.toString()
            // The trailer number is optional and is never validated.
            val hang_number = et_hang_number.text.toString()
            if (plate_number.isBlank()) {
                toast("请输入车牌号码")
                return
            }
            val requestPickerParam = Picker()
            // In add mode this is an empty string, which doPost treats as an add.
            requestPickerParam.pickupInfoId= pickUpInfo?.pickupInfoId?:""
            requestPickerParam.driver= driver_name
            requestPickerParam.driverIdCard = driver_id_card
            requestPickerParam.driverPhone = driver_phone
            requestPickerParam.escorter = escorter
            requestPickerParam.escorterIdCard = escorter_id_card
            requestPickerParam.escorterPhone = escorter_phone
            requestPickerParam.plateNumber = plate_number
            requestPickerParam.trailerNumber = hang_number
            requestPickerParam.defaultInfo = swichCompat.isChecked
            doPost(requestPickerParam)
        }
    }

    private fun recognition(finalReceived: String) {
        // The dialog is hidden only inside the observer, that is, when a recognition result
        // arrives.
        showLoadingDialog()
        var request = IdentifyPickupInfo()
        request.text = finalReceived
        viewModel.textRecognition(request).observe(this, { result ->
            hideLoadingDialog()
            // Every field is overwritten, including any the user typed. A null trailer number
            // becomes an empty string.
            et_driver_name.setText(result.driver)
            et_driver_phone.setText(result.driverPhone)
            et_driver_id_card.setText(result.driverIdCard)
            et_escorter_name.setText(result.escorter)
            et_escorter_phone.setText(result.escorterPhone)
            et_escorter_id_card.setText(result.escorterIdCard)
            et_plate_number.setText(result.plateNumber)
            et_hang_number.setText(result.trailerNumber ?: "")
        })
    }

    private fun doPost(requestPickerParam: Picker) {
        // A non-empty id routes to updatePicker, and a null or empty id routes to addPicker.
        var info = requestPickerParam.pickupInfoId
        if (!info.isNullOrEmpty()) {
            viewModel.updatePicker(requestPickerParam).observe(this, { result ->
                showMsg("更新成功")
            })
        } else {
            viewModel.addPicker(requestPickerParam).observe(this, { result ->
                showMsg("添加成功")
            })
        }
    }

    private fun showMsg(msg: String) {
        // The payload is an empty string, so listeners can react only to the event key. The event
        // is posted before finish() so a listening screen can reload.
        LiveEventBus.get<String>("refreshPickOilInfo").post("")
        toast(msg)
        finish()
    }
}
