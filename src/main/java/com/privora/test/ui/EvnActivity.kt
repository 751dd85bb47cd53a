/*
 * Lets a tester pick which backend URL the app uses, and toggle a flag that is saved under the key
 * isOpenHttpFiddler. initView turns the stored name-to-URL map into list rows. Tapping a row only
 * records the choice in currentEvn and currentUrl and redraws the list. The title bar's right
 * button opens a confirmation dialog whose confirm action saves the chosen URL, clears the stored
 * session and ends the process, so the app must be started again.
 */
package com.privora.test.ui

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.AppLocalData
import com.privora.base.dialog.BaseCommonDialog
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.ui.BaseActivity
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SpUtil
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.privora.test.R
import com.privora.test.bean.ENVBean
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.system.exitProcess
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/test/EvnActivity")
class EvnActivity : BaseActivity() {


    private var baseCommonDialog: BaseCommonDialog? = null
    /**
     * Holds one row per entry of urls, filled in initView in the map's iteration order; the
     * adapter is built over this same list.
     */
    private var datas = mutableListOf<ENVBean>()
    /**
     * Assigned only in initView, so reading it before that call throws.
     */
    private lateinit var urls: Map<String, String>
    /**
     * Name of the highlighted row; rows are checked by comparing against this name, not by
     * ENVBean.isCheck. It is null when the stored URL matches no entry, and then no row is
     * checked.
     */
    var currentEvn:String?= null
    /**
     * Stays null until a row is tapped, so confirming without a tap saves no URL but still logs
     * out.
     */
    var currentUrl:String?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_evn_layout
    }

    override fun startHttp() {
    }

    override fun initData() {
        buildTitleBar().setTitleBar("切换环境")
        buildTitleBar().setRightText("确定")
        buildTitleBar().isGoneRight()
        findViewById<SwitchCompat>(R.id.swichCompat).isChecked =
            SpUtil.getBoolean("isOpenHttpFiddler",false)
        // Saved on each toggle, independently of the confirm dialog.
        findViewById<SwitchCompat>(R.id.swichCompat).setOnCheckedChangeListener { _, isChecked ->
            SpUtil.saveBoolean("isOpenHttpFiddler",isChecked)
        }
        buildTitleBar().setRightOnClickListener {
            showDialog()
        }

    }

    private fun showDialog() {
        baseCommonDialog = BaseCommonDialog.Builder(this)
            .setCancelText(getString(R.string.cancel))
            .setCancelTextColor(ResourceUtil.getColor(this, R.color.color_888888))
            .setCancelTextSize(14)
            .addCancelListener {
                baseCommonDialog?.run {
                    if (this.isShowing) this.dismiss()
                }
            }
            .setConfirmText("确定")
            .setConfirmTextSize(14)
            .setConfirmColor(ResourceUtil.getColor(this, R.color.bw_color_FF6600))
            .addConfirmListener {
                baseCommonDialog?.run {
                    if (this.isShowing) this.dismiss()
                }
                // Skips saving when no row was tapped.
                if(!TextUtils.isEmpty(currentUrl)){
                    AppLocalData.getInstance().saveURL(currentUrl)
                }
                logout()
            }
            .setTitleText(resources.getString(R.string.tip))
            .setTitleTextColor(ResourceUtil.getColor(this, R.color.color_131313))
            .setTitleTextSize(18)
            .setContentText("修改环境需要重启APP生效，确定更换环境吗？")
            .setContentTextColor(ResourceUtil.getColor(this, R.color.color_131313))
            .setContentTextSize(14)
            .setBackground(ResourceUtil.getDrawable(this, R.drawable.two_dialog_btn_bg))
            .setHideContainerView(false)
            .setHideCloseView(true)
            .setPadding(0, 10, 0, 60)
            .build()
    }

    private fun logout() {
        AppLocalData.getInstance().token = ""
        AppLocalData.getInstance().role = ""
        AppLocalData.getInstance().clearCorpNo()
        // Notifies the refresh_user and main channels, each with an empty-string payload, before
        // any activity is finished.
        LiveEventBus.get<Any>("refresh_user").post("")
        LiveEventBus.get<Any>("main").post("")
        // Finishes every activity the lifecycle manager tracks, then kills this process and calls
        // exitProcess with status 0; exitProcess only runs if the process is still alive after
        // killProcess.
        for (activity in ActivityLifeCycleManager.getInstance().activityList) {
            activity.finish()
        }
        android.os.Process.killProcess(android.os.Process.myPid())    //获取PID
        exitProcess(0)
    }

    override fun initView() {
        urls = AppLocalData.getInstance().urlDomain
        for ((key, value) in urls) {
            // For example, with urls {dev=A, prod=B} and stored url B, the prod row gets isCheck
            // true and the label reads 当前环境ENV：prod.
            if(value == AppLocalData.getInstance().url){
                findViewById<TextView>(R.id.tv_curent_env).text = "当前环境ENV："+key
                currentEvn = key
                val bean = ENVBean()
                bean.isCheck = true
                bean.envName = key
                bean.envUrl = value
                datas?.add(bean)
            }else{
                val bean = ENVBean()
                bean.isCheck = false
                bean.envName = key
                bean.envUrl = value
                datas?.add(bean)
            }
        }

        findViewById<RecyclerView>(R.id.rv_env_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_env_list).adapter = createAdapter()

    }

    private fun createAdapter(): MultiItemTypeAdapter<ENVBean> {
        val commonAdapter = MultiItemTypeAdapter(this, datas)
        commonAdapter.addItemViewDelegate(object : ItemViewDelegate<ENVBean> {
            override fun getItemViewLayoutId(): Int {
                return R.layout.item_evn
            }

            override fun onCreateViewHolder(holder: ViewHolder?) {
            }

            override fun convert(holder: ViewHolder?, t: ENVBean, position: Int) {
                holder?.let {
                    holder.getView<TextView>(R.id.tv_env_name)!!.text = t.envName
                    // The checked state is worked out from currentEvn on every bind, so after
                    // notifyDataSetChanged only the tapped row shows as checked.
                    holder.getView<CheckBox>(R.id.receipt_cb)!!.isChecked =
                        currentEvn == t.envName
                }
            }

            // A single delegate claims every item, so all rows use item_evn.
            override fun isForViewType(item: ENVBean, position: Int): Boolean {
                return true
            }
        })

        commonAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int,
            ) {
                commonAdapter.datas?.run{
                    this.get(position)?.let{
                        this@EvnActivity.currentEvn = it.envName
                        this@EvnActivity.currentUrl = it.envUrl
                        // Redraws all rows so that the previous selection is unchecked.
                        commonAdapter.notifyDataSetChanged()
                    }
                }

            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int,
            ): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }

        })

        return commonAdapter
    }
}
