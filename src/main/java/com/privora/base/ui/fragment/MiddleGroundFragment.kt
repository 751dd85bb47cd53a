/*
 * Shows one ad popup page inside a HomeCommonDialog. The host calls setData with the dialog and
 * the ad model before the view is built, because onCreateView reads both only once. The ad image
 * is loaded into the view. How many button texts are non-blank decides the layout: two buttons,
 * one button, or a clickable image alone. Clicks log a user action, open the ad link through
 * HomeUtil.toLink and dismiss the dialog, while the right button may instead start login or a VIP
 * follow-up request. Lifecycle overrides pass events on to the Sensors Data tracking helpers.
 */
package com.privora.base.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.VipFollowUpReq
import com.privora.base.dialog.HomeCommonDialog
import com.privora.base.http.AdCommonModel
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.AppUtils
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.HomeUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.widget.RoundImage
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 中部广告弹窗
 */
class MiddleGroundFragment : Fragment() {
    private var bean: AdCommonModel? = null
    private var dialog: HomeCommonDialog? = null
    /**
     * Only stores the references. The bean is captured by the listeners when the view is built,
     * but the dialog field is read again at each click.
     */
    fun setData(dialog: HomeCommonDialog?, bean: AdCommonModel?) {
        this.dialog = dialog
        this.bean = bean
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with no parent, so the given inflater and container are not used.
        val view = View.inflate(requireActivity(), R.layout.fragment_middle_popup_box, null)
        val popupImage = view.findViewById<RoundImage>(R.id.img_popup)
        val llcontainer = view.findViewById<LinearLayout>(R.id.ll_container)
        val tvLiftBtn = view.findViewById<TextView>(R.id.tv_lift_btn)
        val tvRightBtn = view.findViewById<TextView>(R.id.tv_right_btn)
        val tvOnebtn = view.findViewById<TextView>(R.id.tv_one_btn)
        // With a null bean the views keep their layout state and get no listeners.
        bean?.let {
            val imgUrl = it.imageUrl
            // The image is loaded only when a dialog is set, using the dialog's context.
            dialog?.let {d->
                GlideUtil().loadImage(
                    d.context, imgUrl,
                    popupImage
                )
            }

            // setOnClickListener makes the image clickable, so the branches below must come after
            // it to turn that off when buttons are shown.
            popupImage.setOnClickListener { v ->

                AppUtils.saveUserActionLog(
                    0, "click",
                    "home_popView_btn_main", "云供油APP-首页-运营广告位-弹窗主按钮", "首页"
                )
                // Unlike the buttons, the image opens the link only when a dialog is present.
                dialog?.let {dialog->
                    HomeUtil.toLink(it, requireActivity(), true)
                    dialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            val buttonTextOne = it.buttonTextOne
            val buttonTextTwo = it.buttonTextTwo
            // For example, buttonTextOne "OK" with buttonTextTwo " " counts the second text as
            // blank and takes the single-button branch.
            if (!buttonTextOne.isNullOrBlank() && !buttonTextTwo.isNullOrBlank()) {
                //两个按钮补充显示
                tvLiftBtn.visibility = View.VISIBLE
                tvRightBtn.visibility = View.VISIBLE
                llcontainer.visibility = View.VISIBLE
                tvLiftBtn.text = it.buttonTextOne
                tvRightBtn.text = it.buttonTextTwo
                tvOnebtn.visibility = View.GONE
                tvLiftBtn.isEnabled = true
                tvRightBtn.isEnabled = true
                tvOnebtn.isEnabled = false
                popupImage.isClickable = false
            } else if (!buttonTextOne.isNullOrBlank()) {
                //第一个按钮有内容，第二个按钮没内容
                tvLiftBtn.visibility = View.GONE
                llcontainer.visibility = View.VISIBLE
                tvRightBtn.visibility = View.GONE
                tvOnebtn.visibility = View.VISIBLE
                tvOnebtn.text = it.buttonTextOne
                popupImage.isClickable = false
                tvLiftBtn.isEnabled = false
                tvRightBtn.isEnabled = false
                tvOnebtn.isEnabled = true
            } else {
                //两个都没内容
                llcontainer.visibility = View.GONE
                tvLiftBtn.isEnabled = false
                popupImage.isClickable = true
                tvRightBtn.isEnabled = false
                tvOnebtn.isEnabled = false
            }

            // Listeners are attached in every branch, but the branches above disable the buttons
            // not in use, so those never fire.
            tvLiftBtn.setOnClickListener { v ->
                AppUtils.saveUserActionLog(
                    0, "click",
                    "home_popView_btn_left", "云供油APP-首页-运营广告位-弹窗左按钮", "首页"
                )
                HomeUtil.toLink(it, requireActivity(), true)
                dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            tvRightBtn.setOnClickListener { v ->
                AppUtils.saveUserActionLog(
                    0, "click",
                    "home_popView_btn_right", "云供油APP-运营广告位-弹窗右按钮", "首页"
                )
                // An exact title match turns this button into a VIP follow-up request instead of a
                // link.
                if ("是否需要VIP客服跟进弹窗" == it.title) {
                    dialog?.dismiss()
                    // The dialog is already dismissed. A user who is not logged in is sent to
                    // login with the "follow_up" tag, and no request is sent.
                    if (!LoginUtils.isLogin()) {
                        AuthLoginSdk.getInstance().login("follow_up")
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return@setOnClickListener
                    }
                    getIsFollowUp()
                } else {
                    // Copies the second target and URL into the primary fields so toLink opens
                    // them. This changes the shared bean, so a later link from the same model also
                    // uses the second target. With no targetTwo nothing opens, but the dialog is
                    // still dismissed.
                    it.targetTwo?.let { target ->
                        it.target = target
                        it.targetUrl = it.targetUrlTwo
                        HomeUtil.toLink(it, requireActivity(), true)
                    }
                    dialog?.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            tvOnebtn.setOnClickListener { v ->
                AppUtils.saveUserActionLog(
                    0, "click",
                    "home_popView_btn_one", "云供油APP-首页-运营广告位-弹窗一个按钮", "首页"
                )
                HomeUtil.toLink(it, requireActivity(), true)
                dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        return view
    }

    /**
     * Sends a follow-up request for the stored user number and does nothing without one. The
     * result is not used.
     */
    private fun getIsFollowUp() {
        try {
            val userNo = AppLocalData.getInstance().userNo
            userNo?.let { no ->
                val req = VipFollowUpReq()
                req.userNo = no
                // A new MainScope is made on each call. Request failures are logged inside it.
                val scope = MainScope()
                scope.launch {
                    try {
                        PublicRepository.getIsFollowUp(req)
                    } catch (e: Exception) {
                        Log.e("MiddleGroundFragment", "VIP follow-up request failed", e)
                    }
                }
            }

        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the fragment also calls the dialog's onDestroy.
        dialog?.onDestroy()
    }

    /**
     * This override and the ones below only forward lifecycle and visibility changes to the
     * tracking helper after the normal handling.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
