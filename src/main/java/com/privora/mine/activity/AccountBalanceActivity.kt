/*
 * Screen that shows the current corporation's total, available and frozen balances and a list of
 * balance accounts, and opens a detail screen for a tapped account. initView sets up the
 * RecyclerView and creates accountAdapter. initData shows a loading dialog and asks
 * AccountBalanceVM for data by corpNo. Each non-null result fills the amount views and switches
 * between the list and the empty text. The observer reaches the adapter through a null-safe call,
 * so a result that arrives while accountAdapter is still null fills the amounts but not the list.
 * A failed balance request is handled in requestError, which shows the empty state and a toast.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.AppLocalData
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.getTextView2
import com.privora.base.widget.getTextView3
import com.privora.mine.R
import com.privora.mine.adapter.AccountBalanceAdapter
import com.privora.mine.viewmodel.AccountBalanceVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter

class AccountBalanceActivity :BaseViewModelActivity<AccountBalanceVM>(){

    private  var accountAdapter:AccountBalanceAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_account_balance
    }

    override fun initData() {
        initLoadingDialog()
        viewModel.getPersonalBalanceList(AppLocalData.getInstance().corpNo)
            .observe(this){
                // A null result changes no view, and the loading indicator is hidden only on this
                // non-null path.
                if (it != null){
                    // Each sum is converted to a string and formatted by NumbersUtils.addCommaDots
                    // before it is bound to its TextView.
                    val totalText = NumbersUtils.addCommaDots(it.totalAmountSum.toString())
                    val availableText = NumbersUtils.addCommaDots(it.availableAmountSum.toString())
                    val frozenText = NumbersUtils.addCommaDots(it.frozenAmountSum.toString())
                    getTextView2(totalText.toString(),this@AccountBalanceActivity,findViewById(R.id.tv_total_balance))
                    getTextView3(availableText.toString(),this@AccountBalanceActivity,findViewById(R.id.tv_available_amount))
                    getTextView3(frozenText.toString(),this@AccountBalanceActivity,findViewById(R.id.tv_frozen_balance))
                    findViewById<TextView>(R.id.tv_money_text)?.visibility = View.VISIBLE
                    // ifEmpty { null } turns an empty list into null, so a missing list and an
                    // empty list both fall through to the run block that shows no_order_tv.
                    it.balanceAccoountList?.ifEmpty { null }?.let {
                        findViewById<RecyclerView>(R.id.rv_balance)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.no_order_tv).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_amt).visibility = View.VISIBLE
                        accountAdapter?.setDatas(it)
                        // The explicit Unit makes the let block non-null, so the elvis branch
                        // below runs only when there is no list, whatever setDatas returns.
                        Unit
                    }?: kotlin.run {
                        findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_amt).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_balance).visibility = View.GONE
                    }
                    hideLoading()
                }
            }
    }



    override fun initView() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(this)
        immerse()
        // Uses a vertical LinearLayoutManager, so the accounts scroll as a single column.
        findViewById<RecyclerView>(R.id.rv_balance)?.layoutManager = buildLayoutManager()
        // The adapter starts with null data and gets its items later through setDatas in the
        // initData observer.
        accountAdapter =
            AccountBalanceAdapter(this, null).also { adapter->
                adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        adapter.getItemAtPosition(position)
                        startWithParam<AccountDetailBusinessActivity>(this@AccountBalanceActivity){
                            // The item at the tapped position is passed as the balance_detail
                            // extra to AccountDetailBusinessActivity.
                            putExtra("balance_detail",adapter.getItemAtPosition(position))
                        }
                    }
                    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                        // Returning false leaves long clicks unconsumed.
                        return false
                    }
                })
            }
        findViewById<RecyclerView>(R.id.rv_balance).adapter = accountAdapter
    }


    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }



    override fun isGoneTitleBar() = true
    override fun startHttp() {

    }

    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoadingDialog()
        // Only errors tagged with the balance request id change the layout; any other error gets
        // the base handling and the dialog dismissal and nothing more.
        if (exception?.id == HttpRequestID.GET_ACCOUNT_BALANCE){
            findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_balance).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_money_text)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_amt).visibility = View.VISIBLE
            toast(exception?.e?.message.toString())
        }

    }

    override fun providerVMClass(): Class<AccountBalanceVM> {
        return AccountBalanceVM::class.java
    }

    override fun onResume() {
        super.onResume()


    }

    /**
     * Clicks registered with setOnClickListener(this) arrive here, and the close icon is matched
     * by looking its view up again by id.
     */
    override fun notFastClick(v: View?) {
       when(v){
           findViewById<ImageView>(R.id.iv_finish) ->{
               finish()
           }
       }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun doReConnected() {

    }
}
