/*
 * Shows one member passed in under "corpMemberInfo" and lets the reviewer change the member's
 * roles, approve or refuse. The role row opens EditMemberRolesActivity, and a "roleResult" event
 * writes the chosen role back into corpMemberVO and relabels it. Approving (result 1) needs a
 * non-blank role, while refusing (result 2) does not. Both send an AuditMemberParam with the typed
 * remark. On success the screen posts "modify_member_info", which makes the member list reload,
 * and then finishes.
 */
package com.privora.mine.activity

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.bean.AuditMemberParam
import com.privora.base.http.BaseException
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.exception.ResultException
import com.privora.base.type.RoleType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.mine.viewmodel.TeamManagerReviewVM
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Description         :审核成员
 */
class TeamManagerReviewActivity : BaseViewModelActivity<TeamManagerReviewVM>() {

  /**
   * The member under review. If the intent lacks the extra, this stays null, the fields stay
   * unfilled, and a refusal would send null id, role and userNo.
   */
  private var corpMemberVO: CorpMemberVO? = null

  override fun getLayoutId(): Int {
    return R.layout.act_team_manager_review
  }

  override fun initData() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    // Updates corpMemberVO in place, so a later submit sends the newly chosen role rather than the
    // one passed in.
    LiveEventBus.get("roleResult", String::class.java).observe(this) {
      corpMemberVO?.role = it
      getRoleTip(it)
    }
    val data =
      intent.getParcelableExtra<CorpMemberVO>("corpMemberInfo")
    corpMemberVO = data
    if (data == null) return
    findViewById<MultiTextView>(R.id.tv_user_name)?.text =
      StringUtil.getStringNotNull(data.memberName)
    getRoleTip(data.role)
    findViewById<MultiTextView>(R.id.tv_user_phone)?.text = StringUtil.getStringNotNull(data.mobile)
    findViewById<MultiTextView>(R.id.tv_user_company)?.text =
      StringUtil.getStringNotNull(data.corpName)
    findViewById<MultiTextView>(R.id.tv_user_register_time)?.text =
      StringUtil.getStringNotNull(data.registerTime)
    findViewById<MultiTextView>(R.id.tv_user_apply_time)?.text =
      StringUtil.getStringNotNull(data.createTime)
  }


  private fun getRoleTip(role: String?) {
    // A blank role returns early and keeps the current label. A null role skips the split through
    // the safe calls, so nothing is set either. Codes map to labels as in the member list, but a
    // string of only unknown codes sets empty text instead of a placeholder.
    if (role?.isBlank() == true) return
    val roleGroup = role?.split(",", "，", " ")
    if (roleGroup?.isNotEmpty() == true) {
      var roleString = ""
      for (i in roleGroup) {
        if (i == RoleType.ADMINISTRATORS.first) {
          roleString += (RoleType.ADMINISTRATORS.second + "  ")
        } else if (i == RoleType.ENTERPRISE.first) {
          roleString += (RoleType.ENTERPRISE.second + "  ")
        } else if (i == RoleType.FINANCE.first) {
          roleString += (RoleType.FINANCE.second + "  ")
        } else if (i == RoleType.DOCUMENTARY.first) {
          roleString += (RoleType.DOCUMENTARY.second + "  ")
        }
      }
      findViewById<MultiTextView>(R.id.tv_user_role)?.text = roleString.trimEnd()
    }
  }

  override fun initView() {
    buildTitleBar().setTitleBar(resources.getString(R.string.team_review_title))
    // The activity is the listener for these three views, and notFastClick tells them apart by
    // comparing the clicked view with each one.
    findViewById<ConstraintLayout>(R.id.cl_role_tips).setOnClickListener(this)
    findViewById<ShadowLayout>(R.id.sl_refuse).setOnClickListener(this)
    findViewById<ShadowLayout>(R.id.sl_agrees).setOnClickListener(this)
  }

  /**
   * No request is made on start, because all shown data comes from the intent.
   */
  override fun startHttp() {
  }

  override fun requestError(error: BaseException?) {
    super.requestError(error)
    // Only ResultException errors get their server message toasted, after the base class has
    // handled the error.
    if (error?.e is ResultException) {
      toast((error.e as ResultException).msg)
    }
  }

  override fun notFastClick(v: View?) {
    if (v == findViewById<ConstraintLayout>(R.id.cl_role_tips)) {
      startWithParam(EditMemberRolesActivity::class.java, this) {
        putExtra("corpMemberInfo", corpMemberVO)
      }
    } else if (v == findViewById<ShadowLayout>(R.id.sl_refuse)) {
      submitAuditResult(2)
    } else if (v == findViewById<ShadowLayout>(R.id.sl_agrees)) {
      submitAuditResult(1)
    }
  }

  private fun submitAuditResult(result: Int) {
    // 审核成功判断角色是否为空
    if (result == 1 && corpMemberVO?.role.isNullOrBlank()) {
      toast("请选择成员角色")
      return
    }
    val requestBody = AuditMemberParam()
    requestBody.remark = findViewById<EditText>(R.id.et_reason)?.text.toString()
    requestBody.result = result
    requestBody.id = corpMemberVO?.id
    requestBody.role = corpMemberVO?.role
    requestBody.userNo = corpMemberVO?.userNo
    // On success the screen toasts, then posts the member to "modify_member_info" so that
    // TeamManagerActivity reloads, then closes.
    viewModel.auditMember(requestBody).observe(this) {
      toast("审核提交成功")
      LiveEventBus.get<Any>("modify_member_info").post(corpMemberVO)
      finish()
    }
  }

  override fun providerVMClass(): Class<TeamManagerReviewVM> {
    return TeamManagerReviewVM::class.java
  }
}
