/*
 * Shows one team member's name, phone, role and status, and lets each be edited. The member comes
 * in as the "corpMemberInfo" extra and lives in corpMemberVO, which every handler changes before
 * onRefreshUi redraws the labels. Updates arrive over LiveEventBus: a whole member on
 * "modify_member_info", a role string on "roleResult" and a picked status on "select_status". Only
 * a status pick sends an edit request through the view model. On success, the member is posted
 * again on "modify_member_info", which this screen also observes.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.bean.EditMemberParam
import com.privora.base.bean.StatusParam
import com.privora.base.http.BaseException
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.exception.ResultException
import com.privora.base.type.EditType
import com.privora.base.type.RoleType
import com.privora.base.type.StatusType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.dialog.BottomDialog
import com.privora.mine.viewmodel.EditTeamPersonVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup

/**
 * 管理企业-部门-人员-team 人员信息编辑
 */
class EditTeamPersonActivity : BaseViewModelActivity<EditTeamPersonVM>() {

    /**
     * The member being edited. It is handed to the name, phone and role editors, and any of its
     * fields that are null go out as null in the edit request.
     */
    private var corpMemberVO: CorpMemberVO? = null
    /**
     * Kept as a field so the "select_status" observer can close the dialog once a status is
     * picked.
     */
    private var bottomDialog: BottomDialog? = null
    private var selectStatus: StatusParam? = null

    override fun getLayoutId(): Int {
        return R.layout.act_edit_team_person
    }

    override fun initData() {
        //编辑姓名/手机号
        LiveEventBus.get("modify_member_info", CorpMemberVO::class.java).observe(this) {
            this.corpMemberVO = it
            onRefreshUi()
        }
        //人员状态
        LiveEventBus.get("select_status", StatusParam::class.java).observe(this) {
            this.selectStatus = it
            // Dismisses only while the dialog is showing.
            if (bottomDialog != null && bottomDialog!!.isShow) {
                bottomDialog?.dismiss()
            }
            when {
                it.statusType == StatusType.NOT_ENTER_EMPLOYEES.first -> {
                    this.corpMemberVO?.status = StatusType.NOT_ENTER_EMPLOYEES.first
                }
                it.statusType == StatusType.ON_JOB.first -> {
                    this.corpMemberVO?.status = StatusType.ON_JOB.first
                }
            }
            editTeamInfo()
        }
        //人员角色
        LiveEventBus.get("roleResult", String::class.java).observe(this) {
            // The role screen's result is stored but not sent to the server here.
            this.corpMemberVO?.role = it
            getRoleStatus(it)
            // Posting on the channel this activity observes makes that observer run onRefreshUi
            // again with the new role.
            LiveEventBus.get<Any>("modify_member_info").post(corpMemberVO)
        }
        // Read after the observers are set up, so a null extra leaves every handler working on
        // nothing.
        corpMemberVO = intent.getParcelableExtra("corpMemberInfo")
        buildTitleBar().setTitleBar(getString(R.string.edit_team_info))
        onRefreshUi()
    }

    /**
     * 编辑团队人员信息
     */
    private fun editTeamInfo() {
        // The request carries all five fields of the current member, not only the changed one, so
        // name, phone and role are sent again with the new status.
        val editMemberParam = EditMemberParam()
        editMemberParam.memberMobile = corpMemberVO?.mobile
        editMemberParam.role = corpMemberVO?.role
        editMemberParam.status = corpMemberVO?.status
        editMemberParam.memberName = corpMemberVO?.memberName
        editMemberParam.id = corpMemberVO?.id
        viewModel.editMemberInfo(editMemberParam).observe(this) {
            // Posting here refreshes this screen through its own observer, along with any other
            // observer of the channel.
            LiveEventBus.get<Any>("modify_member_info").post(corpMemberVO)
            toast("编辑成功")
        }
    }

    private fun onRefreshUi() {
        this.corpMemberVO?.let { it ->
            findViewById<TextView>(R.id.tv_user_name)?.text = StringUtil.getStringNotNull(it.memberName)
            findViewById<TextView>(R.id.tv_phone)?.text = StringUtil.getStringNotNull(it.mobile)
            getRoleStatus(it.role)
            // Maps the status code to its label. An unknown or null code clears the label.
            when (it.status) {
                StatusType.NOT_ENTER_EMPLOYEES.first -> {
                    //未加入
                    findViewById<TextView>(R.id.tv_member_status)?.text = StatusType.NOT_ENTER_EMPLOYEES.second
                }
                StatusType.REVIEWED.first -> {
                    //待审核
                    findViewById<TextView>(R.id.tv_member_status)?.text = StatusType.REVIEWED.second
                }
                StatusType.ON_JOB.first -> {
                    //在职
                    findViewById<TextView>(R.id.tv_member_status)?.text = StatusType.ON_JOB.second
                }
                StatusType.LOCKED.first ->{
                    //锁定
                    findViewById<TextView>(R.id.tv_member_status)?.text = StatusType.LOCKED.second
                }
                StatusType.DISABLED.first ->{
                    //禁用
                    findViewById<TextView>(R.id.tv_member_status)?.text = StatusType.DISABLED.second
                }
                StatusType.DELETE.first ->{
                    //删除
                    findViewById<TextView>(R.id.tv_member_status)?.text = StatusType.DELETE.second
                }
                else -> findViewById<TextView>(R.id.tv_member_status)?.text = ""
            }
        }
    }

    private fun getRoleStatus(role:String?) {
        role?.let {
            // Splits on an ASCII comma, a full-width comma or a space. Repeated separators give
            // empty pieces, which match no role and add nothing.
            val tempRole = it.split(",", "，", " ")
            if (tempRole.isNotEmpty()) {
                var str = ""
                // Each known code adds its label plus two spaces. Two known codes give "label1
                // label2" after trimEnd, and codes with no match are dropped.
                tempRole.forEach { data ->
                    when {
                        data == RoleType.ADMINISTRATORS.first -> {
                            str += RoleType.ADMINISTRATORS.second + "  "
                        }
                        data == RoleType.ENTERPRISE.first -> {
                            str += RoleType.ENTERPRISE.second + "  "
                        }
                        data == RoleType.FINANCE.first -> {
                            str += RoleType.FINANCE.second + "  "
                        }
                        data == RoleType.DOCUMENTARY.first -> {
                            str += RoleType.DOCUMENTARY.second + "  "
                        }
                    }
                }
                findViewById<TextView>(R.id.tv_role)?.text = str.trimEnd()
            }
        }
    }

    /**
     * The activity itself is the click listener for all four rows.
     */
    override fun initView() {
        findViewById<ConstraintLayout>(R.id.cl_user_name)?.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_user_phone)?.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_user_role)?.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_user_member_status)?.setOnClickListener(this)
    }

    override fun startHttp() {

    }

    override fun requestError(it: BaseException?) {
        super.requestError(it)
        // Only a ResultException gets its message shown. Other errors get just the base handling.
        if ((it?.e is ResultException)) {
            toast(((it?.e)as ResultException).msg)
        }
    }

    override fun notFastClick(v: View?) {
        // Decides which row was tapped by comparing the clicked view with each looked-up row.
        if (v == findViewById<ConstraintLayout>(R.id.cl_user_name)) {
            startEditInfoActivity(EditType.USER_NAME)
        } else if (v == findViewById<ConstraintLayout>(R.id.cl_user_phone)) {
            startEditInfoActivity(EditType.USER_PHONE)
        } else if (v == findViewById<ConstraintLayout>(R.id.cl_user_role)) {
            // The role editor gets the current member, so it opens with the roles already set.
            EditMemberRolesActivity::class.java.startWithParam(this) {
                putExtra("corpMemberInfo", this@EditTeamPersonActivity.corpMemberVO)
            }
        } else if (v == findViewById<ConstraintLayout>(R.id.cl_user_member_status)) {
             // Preselects the member's current status, or ON_JOB when the status is null.
             bottomDialog =
                BottomDialog(this, StatusParam().apply { statusType = corpMemberVO?.status?:StatusType.ON_JOB.first })
            XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(bottomDialog)
                .show()
            // Only two choices are offered: "在职" maps to ON_JOB, and "离职" maps to the
            // NOT_ENTER_EMPLOYEES code. The list is added after the dialog is shown.
            val data = arrayListOf<StatusParam>()
            val onJob = StatusParam()
            onJob.statusType = StatusType.ON_JOB.first
            onJob.statusValue = "在职"
            val leftJob = StatusParam()
            leftJob.statusType = StatusType.NOT_ENTER_EMPLOYEES.first
            leftJob.statusValue = "离职"
            data.add(onJob)
            data.add(leftJob)
            bottomDialog?.addData(data)
        }
    }

    /**
     * editType is one of the EditType values. It tells EditInfoActivity whether the name or the
     * phone is being edited.
     */
    private fun startEditInfoActivity(editType: Int) {
        EditInfoActivity::class.java.startWithParam(this) {
            putExtra("corpMemberInfo", this@EditTeamPersonActivity.corpMemberVO)
            putExtra("editType", editType)
        }
    }

    /**
     * Gives the base activity the view-model class that backs the viewModel used in editTeamInfo.
     */
    override fun providerVMClass(): Class<EditTeamPersonVM> {
        return EditTeamPersonVM::class.java
    }

}
