/*
 * Lets the user choose a member's roles in a two-column grid and save them. initData builds four
 * role items in a fixed order and marks as checked those whose code appears in the member's role
 * string, then hands them to the adapter. Save reads the adapter's selection, requires one or two
 * roles and joins their codes with commas. It stores the result on the member and sends it through
 * the view model together with the member's other fields. On the observed result it posts the
 * joined string on "roleResult" and finishes. The tips view opens a RoleDialog filled with a
 * separate, unchecked set of the same four roles.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.bean.EditMemberParam
import com.privora.base.bean.EditMemberRoleParam
import com.privora.base.http.BaseException
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.exception.ResultException
import com.privora.base.type.RoleType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.mine.adapter.EditMemberRoleAdapter
import com.privora.mine.dialog.RoleDialog
import com.privora.mine.viewmodel.EditMemberRolesVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup

/**
 * 编辑用户角色
 */
class EditMemberRolesActivity : BaseViewModelActivity<EditMemberRolesVM>() {

    private var corpMemberVO: CorpMemberVO? = null
    /**
     * Backing list shared with the adapter; it is filled only when corpMemberVO is present,
     * otherwise the grid stays empty.
     */
    private val editMembers = arrayListOf<EditMemberRoleParam>()
    private var adapter: EditMemberRoleAdapter? = null
    /**
     * Assigned inside the apply block before show(), so the tips branch can pass data to the
     * dialog right after opening it.
     */
    private var bottomDialog: RoleDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.act_edit_role_layout
    }

    override fun initData() {
        corpMemberVO = intent?.getParcelableExtra("corpMemberInfo")
        // The layout manager is set here in initData, before the adapter is attached at the end of
        // this method.
        findViewById<RecyclerView>(R.id.rl_role).layoutManager = buildLayoutManager()
        corpMemberVO?.apply {
            val enterpriseRole = EditMemberRoleParam()
            // Member status is copied into every item, with 0 when it is null.
            val status = status
            enterpriseRole.resId = R.drawable.icon_admin
            enterpriseRole.status = status ?: 0
            enterpriseRole.check = false
            enterpriseRole.tips = "最高系统权限"
            enterpriseRole.content = "拥有全站操作权限，可分配员工权限，企业资料认证及询价、下单付款及提油操作"
            enterpriseRole.role = RoleType.ENTERPRISE.first
            enterpriseRole.post = RoleType.ENTERPRISE.second
            // Only .second of each Pair is read in the code shown here.
            val role2 = Pair("2", enterpriseRole)
            val financeRole = EditMemberRoleParam()
            financeRole.resId = R.drawable.icon_buyer
            financeRole.status = status ?: 0
            financeRole.check = false
            financeRole.tips = "询价采购"
            financeRole.content = "仅限询价、提交采购订单权限"
            financeRole.role = RoleType.FINANCE.first
            financeRole.post = RoleType.FINANCE.second
            val role3 = Pair("3", financeRole)
            val documentaryRole = EditMemberRoleParam()
            documentaryRole.resId = R.drawable.icon_documentary
            documentaryRole.status = status ?: 0
            documentaryRole.check = false
            documentaryRole.tips = "订单付款"
            documentaryRole.content = "仅限订单付款操作"
            documentaryRole.role = RoleType.DOCUMENTARY.first
            documentaryRole.post = RoleType.DOCUMENTARY.second
            val role4 = Pair("4", documentaryRole)
            val administratorsRole = EditMemberRoleParam()
            administratorsRole.resId = R.drawable.icon_enterprise
            administratorsRole.status = status ?: 0
            administratorsRole.check = false
            administratorsRole.tips = "提油操作"
            administratorsRole.content = "仅限提油申请，提油订单查看操作"
            administratorsRole.role = RoleType.ADMINISTRATORS.first
            administratorsRole.post = RoleType.ADMINISTRATORS.second
            val role1 = Pair("1", administratorsRole)
            // The stored string is split on ASCII commas, full-width commas and spaces, and each
            // piece is compared exactly with each RoleType code. Pieces that match nothing, such
            // as the empty piece between ", ", are ignored. For example, a string holding the
            // ENTERPRISE and FINANCE codes separated by "，" checks role2 and role3.
            this.role?.apply {
                val roles = this.split(",", "，", " ")
                if (roles.isNotEmpty()) {
                    roles.forEach {
                        when {
                            it == RoleType.ADMINISTRATORS.first -> {
                                role1.second.check = true
                            }
                            it == RoleType.ENTERPRISE.first -> {
                                role2.second.check = true
                            }
                            it == RoleType.FINANCE.first -> {
                                role3.second.check = true
                            }
                            it == RoleType.DOCUMENTARY.first -> {
                                role4.second.check = true
                            }
                        }
                    }
                }
            }
            // Display order is fixed, enterprise, finance, documentary, then administrators,
            // whatever the order of the stored string.
            editMembers.add(role2.second)
            editMembers.add(role3.second)
            editMembers.add(role4.second)
            editMembers.add(role1.second)

        }
        // 10 dp spacing is converted to pixels for the item decoration.
        findViewById<RecyclerView>(R.id.rl_role).addItemDecoration(RecyclerSpace(DensityUtil.dip2px(this, 10)))
        adapter = EditMemberRoleAdapter(this, editMembers)
        findViewById<RecyclerView>(R.id.rl_role).adapter = adapter
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        val manager = GridLayoutManager(this, 2)
        manager.orientation = RecyclerView.VERTICAL
        return manager
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.edit_member_title))
        findViewById<ShadowLayout>(R.id.sl_save)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tips)?.setOnClickListener(this)
    }

    /**
     * Hides the loading dialog so a failed save does not leave it on screen; only a
     * ResultException shows a toast, using its message.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoadingDialog()
        val e = exception?.e
        if (e is ResultException) {
            toast(e.message)
        }
    }

    override fun notFastClick(v: View?) {
        val sl = findViewById<ShadowLayout>(R.id.sl_save)
        when (v) {
            sl -> {
                // Null and empty are handled the same way: nothing is sent.
                val list = adapter?.getSelectedRoles()
                if (list.isNullOrEmpty()) {
                    toast("请选择编辑的觉色")
                    return
                }
                // At most two roles may be saved at once.
                if (list.size > 2) {
                    toast("最多只能同时选择两种角色")
                    return
                }
                // Each code is followed by a comma and the last one is dropped, e.g. codes A and B
                // give "A,B," and then "A,B". The list is known to be non-empty here.
                val sb = StringBuffer()
                list.forEach {
                    sb.append(it.role)
                    sb.append(",")
                }
                val newRole = sb.dropLast(1).toString()
                // The local member is changed before the request, so it keeps the new role even if
                // the request fails.
                corpMemberVO?.role = newRole
                editMember(newRole)
            }
            findViewById<TextView>(R.id.tv_tips) -> {
                XPopup.Builder(this).moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(RoleDialog(this).apply {
                        bottomDialog = this
                    }).show()
                // The dialog items use other icons and have no status set; all start unchecked and
                // only describe the roles.
                val data = arrayListOf<EditMemberRoleParam>()
                val enterpriseRole = EditMemberRoleParam()
                enterpriseRole.resId = R.drawable.icon_role_system_addmin
                enterpriseRole.check = false
                enterpriseRole.tips = "最高系统权限"
                enterpriseRole.content = "拥有全站操作权限，可分配员工权限，企业资料认证及询价、下单付款及提油操作"
                enterpriseRole.role = RoleType.ENTERPRISE.first
                enterpriseRole.post = RoleType.ENTERPRISE.second
                val role2 = Pair("2", enterpriseRole)
                val financeRole = EditMemberRoleParam()
                financeRole.resId = R.drawable.icon_role_buyer
                financeRole.check = false
                financeRole.tips = "询价采购"
                financeRole.content = "仅限询价、提交采购订单权限"
                financeRole.role = RoleType.FINANCE.first
                financeRole.post = RoleType.FINANCE.second
                val role3 = Pair("3", financeRole)
                val documentaryRole = EditMemberRoleParam()
                documentaryRole.resId = R.drawable.icon_role_financial
                documentaryRole.check = false
                documentaryRole.tips = "订单付款"
                documentaryRole.content = "仅限订单付款操作"
                documentaryRole.role = RoleType.DOCUMENTARY.first
                documentaryRole.post = RoleType.DOCUMENTARY.second
                val role4 = Pair("4", documentaryRole)
                val administratorsRole = EditMemberRoleParam()
                administratorsRole.resId = R.drawable.icon_role_product_manage
                administratorsRole.check = false
                administratorsRole.tips = "提油操作"
                administratorsRole.content = "仅限提油申请，提油订单查看操作"
                administratorsRole.role = RoleType.ADMINISTRATORS.first
                administratorsRole.post = RoleType.ADMINISTRATORS.second
                val role1 = Pair("1", administratorsRole)
                data.add(role2.second)
                data.add(role3.second)
                data.add(role4.second)
                data.add(role1.second)
                bottomDialog?.addData(data)
            }
            else -> {

            }
        }

    }

    /**
     * The loading dialog opened here is closed either by the result observer or by requestError.
     */
    private fun editMember(roleValue: String) {
        showLoadingDialog()
        val param = EditMemberParam()
        param.apply {
            memberMobile = corpMemberVO?.mobile
            role = roleValue
            status = corpMemberVO?.status
            memberName = corpMemberVO?.memberName
            this.id = corpMemberVO?.id
        }
        // Listeners on "roleResult" get the joined role string, not the member object.
        getViewModel().editMemberInfo(param).observe(this, {
            hideLoadingDialog()
            LiveEventBus.get<String>("roleResult").post(roleValue)
            finish()
        })
    }

    override fun providerVMClass(): Class<EditMemberRolesVM> {
        return EditMemberRolesVM::class.java
    }
}
