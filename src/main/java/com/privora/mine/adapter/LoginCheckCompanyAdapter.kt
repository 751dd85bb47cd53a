/*
 * Shows a list of CorpInfo identities for the user to pick one, with one row layout and binding
 * chosen by the fromType given at construction. Each of the three inner delegates matches on
 * fromType alone, never on the item, so every row in one adapter uses the same delegate. Each
 * delegate's convert sets the row's name text, its selection style from selectTypeSelf and, for
 * two of them, the hazardous-chemical certification label. A tap on an enabled row makes it the
 * only selected entry in datas, redraws the list and posts the tapped CorpInfo under
 * "change_company". In the DANGER mode, a separate button forwards the item to the
 * OnToIdentityListener set through setOnToIdentityListener.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privora.base.constant.Constant
import com.privora.base.http.CorpInfo
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @Description: 选择公司列表适配器
 */
class LoginCheckCompanyAdapter(context: Context, dataList: List<CorpInfo>?, fromType: Int) :
    MultiItemTypeAdapter<CorpInfo>(context, dataList as MutableList<CorpInfo>?) {
    /**
     * Holds the fromType constructor argument, which the init block copies in. Because this
     * initializer is declared above the init block, it runs first; if the init block were moved
     * above this line, the null here would overwrite the copied value and no delegate would match.
     */
    private var fromType: Int? = null
    /**
     * Lateinit with no default, so setOnToIdentityListener must be called before a DANGER-mode
     * tv_to_identity tap. Otherwise the tap throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnToIdentityListener

    /**
     * Replaces any earlier listener; the adapter keeps only one.
     */
    fun setOnToIdentityListener(listener: OnToIdentityListener) {
        this.mListener = listener
    }

    /**
     * Registers all three delegates no matter what fromType is. Which one is used is decided later
     * by each isForViewType.
     */
    init {
        this.fromType = fromType
        // 登录或注册时选择身份
        addItemViewDelegate(LoginSelectIdentityDelegate())
        // 危化品认证时选择身份
        addItemViewDelegate(DangerSelectIdentityDelegate())
        // 提货选择身份
        addItemViewDelegate(OrderSelectIdentityDelegate())
    }


    /**
     * 登录或注册时选择身份
     */
    private inner class LoginSelectIdentityDelegate : ItemViewDelegate<CorpInfo> {
        /**
         * Ignores item and position: true for every row when the adapter was built with
         * LOGIN_TYPE, false otherwise.
         */
        override fun isForViewType(item: CorpInfo, position: Int): Boolean {
            return fromType != null && fromType == Constant.SelectIdentityFromType.LOGIN_TYPE
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_login_select_identity
        }

        /**
         * Left empty: no per-holder setup is done. Views are looked up and click listeners are
         * attached on every convert call instead.
         */
        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        /**
         * Binds one row: the name by corpType, then the selection style, then the certification
         * label, then the tap handler. Each bind replaces the previous click listener, so the
         * closure always holds the row's current t.
         */
        override fun convert(holder: ViewHolder?, t: CorpInfo, position: Int) {
            holder?.let {
                //布局初始化
                val llCompany = holder.getView(R.id.ll_company) as LinearLayout?
                val tvPersonName = holder.getView(R.id.tv_person_name) as TextView?
                val tvName = holder.getView(R.id.tv_name) as TextView?
                val shadowItem = holder.getView(R.id.shadow_item) as ShadowLayout?
                val tvDangerStatus = holder.getView(R.id.tv_danger_status) as TextView?
                val ivCompanyIcon = holder.getView(R.id.iv_company_icon) as ImageView?
                val tvDangerTitle = holder.getView(R.id.tv_danger_title) as TextView?

                //设置用户名或非个人公司名称
                when {
                    (t.corpType) == 2 -> {
                        // corpType 2 is shown as a single line, with "用户" appended to the name.
                        // For example, corpName "Li" becomes "Li用户", and the company block is
                        // hidden. For a corpType other than 1 or 2, neither branch runs, so the
                        // text and visibility stay as an earlier bind of this recycled view left
                        // them.
                        tvPersonName?.text = StringUtil.getStringNotNull(t.corpName) + "用户"
                        llCompany?.visibility = View.GONE
                        tvPersonName?.visibility = View.VISIBLE
                    }
                    (t.corpType) == 1 -> {
                        // corpType 1 shows the company block with the plain name and hides the
                        // person line.
                        tvName?.text = StringUtil.getStringNotNull(t.corpName)
                        llCompany?.visibility = View.VISIBLE
                        tvPersonName?.visibility = View.GONE
                    }
                }
                //公司身份选中样式
                when (t.selectTypeSelf) {
                    // Selected style: orange stroke, identity_yes icon and orange text on all
                    // three text views. The login layout has no branch for unenable, so such a row
                    // keeps whatever style the view had before.
                    IdentityStyleType.selected -> {
                        shadowItem?.setLayoutBackground(ContextCompat.getColor(mContext, R.color.white))
                        shadowItem?.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_FF6600))
                        ivCompanyIcon?.setImageResource(R.drawable.identity_yes)
                        tvPersonName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_FF6600
                            )
                        )
                        tvName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_FF6600
                            )
                        )
                        tvDangerTitle?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_FF6600
                            )
                        )
                    }
                    // Unselected style: transparent stroke, identity_no icon, black person name
                    // and grey company name and title.
                    IdentityStyleType.not_select -> {
                        shadowItem?.setLayoutBackground(ContextCompat.getColor(mContext, R.color.white))
                        shadowItem?.setStrokeColor(ContextCompat.getColor(mContext, R.color.transparent))
                        ivCompanyIcon?.setImageResource(R.drawable.identity_no)
                        tvPersonName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.black
                            )
                        )
                        tvName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_989EA9
                            )
                        )
                        tvDangerTitle?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_989EA9
                            )
                        )
                    }
                }
                //危化品认证状态
                when (t.dangerousCertificationStatus) {
                    // Maps the certification status to a label and colour. FAIL and NOT_UPLOAD
                    // share "未认证". Any other status value leaves the label unchanged.
                    Constant.DangerIdentifyStatus.CHECKING -> {
                        tvDangerStatus?.text = "认证中"
                        tvDangerStatus?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_76CF14))
                    }
                    Constant.DangerIdentifyStatus.FAIL,
                    Constant.DangerIdentifyStatus.NOT_UPLOAD -> {
                        tvDangerStatus?.text = "未认证"
                        tvDangerStatus?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_989EA9))
                    }
                    Constant.DangerIdentifyStatus.PASS -> {
                        tvDangerStatus?.text = "已认证"
                        tvDangerStatus?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_4981FA))
                    }
                }
                // The whole card is the tap target. The Sensors tracking call at the end runs on
                // every tap, even when the row is unenable and nothing else happens.
                shadowItem?.setOnClickListener { view ->
                    //更换公司选择
                    if (t.selectTypeSelf != IdentityStyleType.unenable) {
                        // Single-select pass over datas. The tapped entry becomes selected, any
                        // other selected entry drops to not_select, and unenable entries are never
                        // touched. Example: states [2, 1, 3], tap the second row, giving [1, 2,
                        // 3]. Matching uses ==, so which entries count as the tapped one follows
                        // CorpInfo's equals. If datas is null, the loop is skipped, but the redraw
                        // and the post below still run.
                        datas?.let {
                            for (item in it) {
                                if (t == item) {
                                    item.selectTypeSelf = IdentityStyleType.selected
                                } else {
                                    if (item.selectTypeSelf == IdentityStyleType.selected) {
                                        item.selectTypeSelf = IdentityStyleType.not_select
                                    }
                                }
                            }
                        }
                        // Redraws every row, not just two, because the previously selected row is
                        // not tracked and could be anywhere in the list.
                        notifyDataSetChanged()
                        // Posts the tapped CorpInfo itself, after its state is already set to
                        // selected, on the untyped "change_company" channel.
                        LiveEventBus.get<Any>("change_company").post(t)
                    }
                    // Reports the click to the Sensors auto-track helper with the tapped view.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    /**
     * 危化品认证时选择身份
     */
    private inner class DangerSelectIdentityDelegate : ItemViewDelegate<CorpInfo> {
        /**
         * Claims every row when fromType is DANGER_TYPE, again without looking at the item.
         */
        override fun isForViewType(item: CorpInfo, position: Int): Boolean {
            return fromType != null && fromType == Constant.SelectIdentityFromType.DANGER_TYPE
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_danger_select_identity
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        /**
         * Binds the DANGER layout: the plain corpName with no personal/company split, the three
         * selection styles, the certification label and the tv_to_identity button.
         */
        override fun convert(holder: ViewHolder?, t: CorpInfo, position: Int) {
            holder?.let {
                //布局初始化
                val tvName = holder.getView(R.id.tv_name) as TextView?
                val shadowItem = holder.getView(R.id.shadow_item) as ShadowLayout?
                val tvDangerStatus = holder.getView(R.id.tv_danger_status) as TextView?
                val ivCompanyIcon = holder.getView(R.id.iv_company_icon) as ImageView?
                val tvToIdentity = holder.getView(R.id.tv_to_identity) as TextView?
                val tvDangerTitle = holder.getView(R.id.tv_danger_title) as TextView?

                //设置用户名或非个人公司名称
                tvName?.text = StringUtil.getStringNotNull(t.corpName)
                //公司身份选中样式
                when (t.selectTypeSelf) {
                    IdentityStyleType.selected -> {
                        shadowItem?.setLayoutBackground(ContextCompat.getColor(mContext, R.color.white))
                        shadowItem?.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_FF6600))
                        ivCompanyIcon?.setImageResource(R.drawable.identity_yes)
                        tvName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_FF6600
                            )
                        )
                        tvDangerTitle?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_FF6600
                            )
                        )
                    }
                    IdentityStyleType.not_select -> {
                        shadowItem?.setLayoutBackground(ContextCompat.getColor(mContext, R.color.white))
                        shadowItem?.setStrokeColor(ContextCompat.getColor(mContext, R.color.transparent))
                        ivCompanyIcon?.setImageResource(R.drawable.identity_no)
                        tvName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_989EA9
                            )
                        )
                        tvDangerTitle?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_989EA9
                            )
                        )
                    }
                    // Only this delegate styles unenable rows: grey background, transparent
                    // stroke, identity_no icon and grey text. Taps on such rows are ignored by the
                    // guard in the click handler.
                    IdentityStyleType.unenable -> {
                        //不可用的公司
                        shadowItem?.setLayoutBackground(ContextCompat.getColor(mContext, R.color.color_EEF2F5))
                        shadowItem?.setStrokeColor(ContextCompat.getColor(mContext, R.color.transparent))
                        ivCompanyIcon?.setImageResource(R.drawable.identity_no)
                        tvName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_989EA9
                            )
                        )
                        tvDangerTitle?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_989EA9
                            )
                        )
                    }
                }
                //危化品认证状态
                when (t.dangerousCertificationStatus) {
                    Constant.DangerIdentifyStatus.CHECKING -> {
                        tvDangerStatus?.text = "认证中"
                        tvDangerStatus?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_76CF14))
                        // The "go certify" button is shown only for FAIL and NOT_UPLOAD. CHECKING
                        // and PASS hide it.
                        tvToIdentity?.visibility = View.GONE
                    }
                    Constant.DangerIdentifyStatus.FAIL,
                    Constant.DangerIdentifyStatus.NOT_UPLOAD -> {
                        tvDangerStatus?.text = "未认证"
                        tvDangerStatus?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_989EA9))
                        tvToIdentity?.visibility = View.VISIBLE
                    }
                    Constant.DangerIdentifyStatus.PASS -> {
                        tvDangerStatus?.text = "已认证"
                        tvDangerStatus?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_4981FA))
                        tvToIdentity?.visibility = View.GONE
                    }
                }
                shadowItem?.setOnClickListener { view ->
                    //更换公司选择
                    if (t.selectTypeSelf != IdentityStyleType.unenable) {
                        datas?.let {
                            for (item in it) {
                                if (t == item) {
                                    item.selectTypeSelf = IdentityStyleType.selected
                                } else {
                                    if (item.selectTypeSelf == IdentityStyleType.selected) {
                                        item.selectTypeSelf = IdentityStyleType.not_select
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged()
                        LiveEventBus.get<Any>("change_company").post(t)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // Sends the row's CorpInfo to the registered listener without changing the
                // selection, then tracks the click. This needs setOnToIdentityListener to have
                // been called first.
                tvToIdentity?.setOnClickListener { view ->
                    mListener.onToIdentity(t)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    /**
     * 提货选择身份
     */
    private inner class OrderSelectIdentityDelegate : ItemViewDelegate<CorpInfo> {
        /**
         * Claims every row when fromType is ORDER_TYPE.
         */
        override fun isForViewType(item: CorpInfo, position: Int): Boolean {
            return fromType != null && fromType == Constant.SelectIdentityFromType.ORDER_TYPE
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_order_select_identity
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        /**
         * Binds the ORDER layout: corpName only, with no suffix, no icon and no certification
         * label.
         */
        override fun convert(holder: ViewHolder?, t: CorpInfo, position: Int) {
            holder?.let {
                //布局初始化
                val tvPersonName = holder.getView(R.id.tv_person_name) as TextView?
                val shadowItem = holder.getView(R.id.shadow_item) as ShadowLayout?

                //设置用户名或非个人公司名称
                tvPersonName?.text = StringUtil.getStringNotNull(t.corpName)

                //公司身份选中样式
                when (t.selectTypeSelf) {
                    IdentityStyleType.selected -> {
                        shadowItem?.setLayoutBackground(ContextCompat.getColor(mContext, R.color.white))
                        shadowItem?.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_FF6600))
                        tvPersonName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.color_FF6600
                            )
                        )

                    }
                    // Unselected rows get black text and a transparent stroke. Like the login
                    // delegate, there is no unenable branch here, so such rows keep the previous
                    // style of the recycled view.
                    IdentityStyleType.not_select -> {
                        shadowItem?.setLayoutBackground(ContextCompat.getColor(mContext, R.color.white))
                        shadowItem?.setStrokeColor(ContextCompat.getColor(mContext, R.color.transparent))
                        tvPersonName?.setTextColor(
                            ResourceUtil.getColor(
                                mContext,
                                R.color.black
                            )
                        )

                    }
                }

                // Same single-select update, redraw and "change_company" post as in the other two
                // delegates.
                shadowItem?.setOnClickListener { view ->
                    //更换公司选择
                    if (t.selectTypeSelf != IdentityStyleType.unenable) {
                        datas?.let {
                            for (item in it) {
                                if (t == item) {
                                    item.selectTypeSelf = IdentityStyleType.selected
                                } else {
                                    if (item.selectTypeSelf == IdentityStyleType.selected) {
                                        item.selectTypeSelf = IdentityStyleType.not_select
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged()
                        LiveEventBus.get<Any>("change_company").post(t)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }


    /**
     * Int codes for CorpInfo.selectTypeSelf: 1 enabled and unselected, 2 enabled and selected, 3
     * disabled. The click handlers never set 3; they only read it to skip the row.
     */
    interface IdentityStyleType {
        companion object {
            //可用，未选中
            const val not_select = 1

            //可用，选中
            const val selected = 2

            //不可用
            const val unenable = 3
        }
    }


    /**
     * Callback for the DANGER-mode tv_to_identity button, receiving the tapped row's CorpInfo.
     */
    interface OnToIdentityListener {
        fun onToIdentity(item: CorpInfo)
    }
}
