/*
 * Lists the members of the company whose number is held in AppLocalData, as a single-layout
 * recycler list with pull-to-refresh and load-more turned off. fetchListItems asks
 * TeamManagerListVM for the members and passes the result to loadSuccessComplete. initView listens
 * for "modify_member_info" events and reloads the list through onRefresh, so changes made on the
 * review or edit screens show up here. Each row shows the member's name, mobile and role labels,
 * and the member's status decides which of the role line, refusal reason, review icon and edit
 * icon are visible. The review and edit icons open their screens with the row's member under
 * "corpMemberInfo".
 */
package com.privora.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.privora.base.AppLocalData
import com.privora.base.http.CorpMemberVO
import com.privora.base.redpoit.RedPointData
import com.privora.base.type.RoleType
import com.privora.base.type.StatusType
import com.privora.base.ui.BaseViewModelListActivity
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.widget.MultiTextView
import com.privora.mine.R
import com.privora.mine.viewmodel.TeamManagerListVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Description         :团队成员
 */
class TeamManagerActivity : BaseViewModelListActivity<TeamManagerListVM, CorpMemberVO>() {
  override fun initView() {
    super.initView()
    buildTitleBar().setTitleBar("团队成员管理")
    // The event payload is ignored; any post, such as the one the review screen sends after a
    // successful audit, just triggers a full reload.
    LiveEventBus.get("modify_member_info", CorpMemberVO::class.java).observe(this) {
      onRefresh()
    }
    RedPointData.INSTANCE.readPointData("member")
  }

  override fun createAdapter(): MultiItemTypeAdapter<CorpMemberVO>? {
    val adapter = MultiItemTypeAdapter<CorpMemberVO>(this, datas)
    adapter.addItemViewDelegate(object : ItemViewDelegate<CorpMemberVO> {
      override fun getItemViewLayoutId(): Int {
        return R.layout.act_team_manager_item
      }

      // Every row uses the same layout, so this delegate accepts every item at every position.
      override fun isForViewType(item: CorpMemberVO, position: Int): Boolean {
        return true
      }

      override fun convert(holder: ViewHolder?, t: CorpMemberVO, position: Int) {
        if (holder == null) return
        // Holds the row's root view; its context is only used to look up colours.
        val context = holder.itemView
        val roleName = holder.getView<MultiTextView>(R.id.tv_name)
        // A missing or blank name shows the placeholder "未设置" in grey (color_999999), and a set
        // name shows in black; the role line below follows the same rule.
        roleName?.text = if (t.memberName.isNullOrBlank()) "未设置" else t.memberName
        roleName?.setRightTextColor(
          ResourceUtil.getColor(
            context.context, if (t.memberName.isNullOrBlank()) R.color.color_999999 else R.color.black
          )
        )
        val memberName = holder.getView<MultiTextView>(R.id.tv_phone)
        memberName?.text = StringUtil.getStringNotNull(t.mobile)
        // Despite its name, this is the tv_company view, and it receives the role labels built by
        // getRoleStatus.
        val phoneNumber = holder.getView<MultiTextView>(R.id.tv_company)
        val groupTip = holder.getView<Group>(R.id.g_refuse_view)
        val ivApply = holder.getView<ImageView>(R.id.iv_user_status)
        val ivEdit = holder.getView<ImageView>(R.id.iv_edit)
        val roleStatus = getRoleStatus(t.role)
        phoneNumber?.text = if (roleStatus.isBlank()) "未设置" else roleStatus
        phoneNumber?.setRightTextColor(
          ResourceUtil.getColor(
            context.context, if (roleStatus.isBlank()) R.color.color_999999 else R.color.black
          )
        )
        // Refused members (NOT_ENTER_EMPLOYEES) hide the role line and both icons and show the
        // reason group. REVIEWED shows the role line and both icons. ON_JOB shows the role line
        // and only the edit icon. Any other status value changes no visibility here.
        when (t.status) {
          StatusType.NOT_ENTER_EMPLOYEES.first -> {
            phoneNumber?.visibility = View.GONE
            groupTip?.visibility = View.VISIBLE
            ivApply?.visibility = View.GONE
            ivEdit?.visibility = View.GONE
            val refuseTip = holder.getView<TextView>(R.id.tv_reason)
            // An empty or blank remark falls back to "已拒绝" as the shown reason.
            refuseTip?.text = StringUtil.getStringNotNull(
              if (t.remark.isNullOrBlank()) "已拒绝" else t.remark
            )
          }

          StatusType.REVIEWED.first -> {
            phoneNumber?.visibility = View.VISIBLE
            groupTip?.visibility = View.GONE
            ivApply?.visibility = View.VISIBLE
            ivEdit?.visibility = View.VISIBLE
          }

          StatusType.ON_JOB.first -> {
            phoneNumber?.visibility = View.VISIBLE
            groupTip?.visibility = View.GONE
            ivApply?.visibility = View.GONE
            ivEdit?.visibility = View.VISIBLE
          }
        }

        // The listeners are set on every bind so that they capture this row's member t; the key
        // "corpMemberInfo" is the one TeamManagerReviewActivity reads.
        ivApply?.setOnClickListener {
          startWithParam(TeamManagerReviewActivity::class.java, this@TeamManagerActivity) {
            putExtra("corpMemberInfo", t)
          }
        }

        ivEdit?.setOnClickListener {
          startWithParam(EditTeamPersonActivity::class.java, this@TeamManagerActivity) {
            putExtra("corpMemberInfo", t)
          }
        }
      }

      override fun onCreateViewHolder(holder: ViewHolder?) {

      }
    })
    return adapter
  }

  /**
   * Splits the role codes on an ASCII comma, a full-width comma or a space and maps each known
   * RoleType code to its label in input order. Each label is followed by two spaces, and the
   * trailing ones are trimmed. Unknown or empty pieces are dropped. For example, the
   * ADMINISTRATORS code and the FINANCE code joined by a comma give both labels separated by two
   * spaces. Null, or a string of only unknown codes, gives "", which the row shows as "未设置".
   */
  private fun getRoleStatus(role: String?): String {
    if (role == null) {
      return ""
    }
    val roleGroup = role.split(",", "，", " ")
    if (roleGroup.isNotEmpty()) {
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
      return roleString.trimEnd()
    }
    return ""
  }

  override fun getRefreshLayoutId(): Int {
    return R.layout.item_common_refresh_layout
  }

  override fun fetchListItems(params: Map<String, Any>) {
    // The params map from the list base class is not used; only the company number selects which
    // members are fetched.
    viewModel.getTeamMembers(AppLocalData.instance.corpNo).observe(this) {
      loadSuccessComplete(it)
    }
  }

  override fun getInterceptRequest(): Boolean {
    return true
  }

  /**
   * Auto refresh, pull-to-refresh and load-more are all off, so reloads in this class come from
   * the onRefresh call in the "modify_member_info" listener.
   */
  override fun isAutoRefresh(): Boolean {
    return false
  }

  override fun isRecycleViewType(): Boolean {
    return true
  }

  override fun providerVMClass(): Class<TeamManagerListVM> {
    return TeamManagerListVM::class.java
  }

  override fun setCanLoadMore(): Boolean {
    return false
  }

  override fun setCanRefresh(): Boolean {
    return false
  }
}
