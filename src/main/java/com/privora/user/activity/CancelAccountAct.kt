/*
 * Drives an account deletion screen that switches between three states within one layout: the
 * request form, a success panel and a failure panel. The delete button stays disabled until the
 * agreement row is ticked. Tapping it calls CancelAccountVM.deleteAccount: its observer switches
 * to the success panel, while requestError switches to the failure panel. Both paths first call
 * showUi to hide the form and then adjust the result views. The isLogoutSucc flag, set by those
 * two paths, decides whether the bottom button closes the screen or sends the request again.
 */
package com.privora.user.activity

import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.UserUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.ShadowLayout
import com.privora.user.R
import com.privora.user.viewmodel.CancelAccountVM
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/CancelAccountAct")
class CancelAccountAct : BaseViewModelActivity<CancelAccountVM>(){

    override fun getLayoutId(): Int {
        return R.layout.act_cancel_account
    }

    override fun initData() {
        UserUtil.get()
    }


    /**
     * Service number inserted into the HTML snippets shown on the success and failure panels.
     */
    val phone="400-000-0000"
    override fun initView() {
        immerse()
        findViewById<TextView>(R.id.tv_delete_account).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.agree_container).setOnClickListener(this)
        findViewById<TextView>(R.id.link_member_tv).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_save).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_account_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image).setImageResource(R.drawable.icon_logout_fail)
        // Starts disabled so the request cannot be sent before the agreement row is ticked.
        findViewById<TextView>(R.id.tv_delete_account).isEnabled=false
    }

    override fun startHttp() {

    }

    /**
     * isChoose mirrors the agreement checkbox, and isLogoutSucc records the outcome of the latest
     * deletion request.
     */
    private var isChoose=false
    private var isLogoutSucc=false
    override fun notFastClick(v: View?) {
        // Clicks are dispatched by comparing the clicked view with each registered view, each one
        // looked up again by id.
        if (v==findViewById<TextView>(R.id.tv_delete_account)){
            logoutAccount()
        }else if (v==findViewById<RelativeLayout>(R.id.agree_container)){
           // Each tap flips the choice and syncs the checkbox icon with the delete button's
           // enabled and selected state. Two taps return to the disabled starting state.
           isChoose=(!isChoose)
            findViewById<ImageView>(R.id.checkbox).setImageResource(if (isChoose)R.drawable.icon_checked else R.drawable.normal_state)
            if (isChoose){
                findViewById<TextView>(R.id.tv_delete_account).isEnabled=true
                findViewById<TextView>(R.id.tv_delete_account).isSelected=true
            }else{
                findViewById<TextView>(R.id.tv_delete_account).isEnabled=false
                findViewById<TextView>(R.id.tv_delete_account).isSelected=false
            }
        }else if (v==findViewById<TextView>(R.id.link_member_tv)){
            startWithParam(BaseWebViewActivity::class.java, this@CancelAccountAct){
                // Opens the deletion notice page in the web view, building the address from the
                // configured h5Url base plus a fixed agreement path.
                putExtra("url",AppLocalData.instance.h5Url+"pages/agreement/agreement?type=accountLogoutNotice&hidden=true")
                putExtra("title","云供油账号注销须知")
            }
        }else if (v==findViewById<ShadowLayout>(R.id.sl_save)){
            // After success this button acts as a confirm and closes the screen. After failure it
            // sends the request again.
            if (isLogoutSucc){
               finish()
            }else{
               logoutAccount()
            }
        }else if (v==findViewById<TextView>(R.id.tv_back)){
            // Leaves the failure panel and restores, view by view, the form views that showUi hid.
            findViewById<ImageView>(R.id.image).visibility=GONE
            findViewById<TextView>(R.id.tv_title).visibility=GONE
            findViewById<TextView>(R.id.tv_reason).visibility=GONE
            findViewById<TextView>(R.id.tv_service_phone).visibility=GONE
            findViewById<LinearLayout>(R.id.ll_logout_succ).visibility=GONE
            findViewById<TextView>(R.id.tv_back).visibility=GONE
            findViewById<LinearLayout>(R.id.ll_account_logout_content).visibility=VISIBLE
            findViewById<LinearLayout>(R.id.ll_account_logout).visibility=VISIBLE
            findViewById<TextView>(R.id.tv_delete_account).visibility=VISIBLE
            findViewById<ImageView>(R.id.iv_account_back).visibility=VISIBLE
            findViewById<View>(R.id.view_top_line).visibility=VISIBLE
        }else if (v==findViewById<ImageView>(R.id.iv_account_back)){
            finish()
        }
    }

    private fun logoutAccount(){
        // Runs when deleteAccount emits a result. It hides the loading indicator, marks success
        // and switches to the success panel.
        viewModel.deleteAccount().observe(this) {
            hideLoading()
            toast("账号注销申请中...")
            // showUi must run first because it hides the form. The lines below then show only the
            // views the success panel needs, and hide tv_back, which the failure panel may have
            // shown.
            showUi()
            isLogoutSucc=true

            findViewById<TextView>(R.id.tv_title).text="账号注销申请成功"
            findViewById<TextView>(R.id.tv_reason).visibility=VISIBLE
            findViewById<TextView>(R.id.tv_service_phone).visibility=VISIBLE
            findViewById<ShadowLayout>(R.id.sl_save).visibility=VISIBLE
            findViewById<TextView>(R.id.tv_back).visibility=GONE
            findViewById<TextView>(R.id.tv_result).text="确认"
            findViewById<TextView>(R.id.tv_reason).text=("您的帐号注销申请已受理，我们将核实您在本应用内包含交易记录、油品库存等重要信息，并在7个工作日内将处理结果以短信形式发送到您的注册手机。")
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.icon_logout_succ)
            findViewById<TextView>(R.id.tv_service_phone).text=(Html.fromHtml("期间有任何疑问请拨打客服电话 <font color='#FF6600'>${phone}</font>"))
        }
    }

    /**
     * Shared base for both result panels: shows the title, image and result container, and hides
     * the form views, the top line and the back arrow.
     */
    private fun showUi() {
        findViewById<TextView>(R.id.tv_title).visibility=VISIBLE
        findViewById<ImageView>(R.id.image).visibility=VISIBLE
        findViewById<LinearLayout>(R.id.ll_logout_succ).visibility=VISIBLE
        findViewById<LinearLayout>(R.id.ll_account_logout_content).visibility=GONE
        findViewById<LinearLayout>(R.id.ll_account_logout).visibility= GONE
        findViewById<ImageView>(R.id.iv_account_back).visibility=GONE
        findViewById<View>(R.id.view_top_line).visibility=GONE
        findViewById<TextView>(R.id.tv_delete_account).visibility=GONE
    }

    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        // The !! throws if the base class passes null here.
        toast(exception!!.e.message.toString())
        // Clearing the flag makes the bottom button retry instead of closing.
        isLogoutSucc=false
        showUi()
        // Unlike the success panel, the failure panel shows tv_back so the user can return to the
        // form. It also relabels the bottom button as a new attempt.
        findViewById<TextView>(R.id.tv_back).visibility=VISIBLE
        findViewById<ImageView>(R.id.image).setImageResource(R.drawable.icon_logout_fail)
        findViewById<TextView>(R.id.tv_reason).visibility=VISIBLE
        findViewById<TextView>(R.id.tv_service_phone).visibility=GONE
        findViewById<TextView>(R.id.tv_result).text="重新申请"
        findViewById<TextView>(R.id.tv_reason).text=Html.fromHtml("您的帐号注销申请失败，请稍后再试。如需紧急处理请拨打客服电话  <font color='#FF6600'>$phone</font>")
        findViewById<TextView>(R.id.tv_title).text="账号注销申请失败"
        toast(exception.e.message.toString())
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }
    /**
     * Class given to the base activity for obtaining viewModel.
     */
    override fun providerVMClass(): Class<CancelAccountVM>? {
        return CancelAccountVM::class.java
    }


}
