/*
 * Shows a bottom sheet where the user enters a bid price and a purchase quantity for one auction
 * lot, checks them against the lot, and submits the bid. setData must be called with the lot
 * before confirming: it stores the lot, clears both inputs and fills the price and increment
 * labels. Two text watchers keep purchaseNum and acceptInputPrice in step with the inputs, and the
 * confirm handler reads those fields rather than the text. A valid confirm goes to submitBid,
 * which posts the result on the event bus and closes the sheet. A single BiddingRulesDialog is
 * created on first use and reused after that.
 */
package com.privora.auction.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privora.auction.R
import com.privora.base.AppLocalData
import com.privora.base.bean.BidOfferReq
import com.privora.base.http.OrderLotList
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.getUnitType
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class BidPriceDialog(context: Context) : BottomPopupView(context) {
    /**
     * Built lazily by the rules link and kept so later taps show the same instance.
     */
    private var biddingRulesDialog: BiddingRulesDialog? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bid_price_layout
    }

    /**
     * Kept in step with the quantity input by its watcher, and reset to 0 when that input is
     * blank.
     */
    var purchaseNum = 0//采购数量
    /**
     * Starts at -1.0 and is set by the price watcher. Text that does not parse becomes NaN, which
     * fails the minimum-price check on confirm.
     */
    var acceptInputPrice = -1.0
    /**
     * Set by setData. While it is null, confirm returns without any message, and the thresholds in
     * the price watcher are built from the string form of null values.
     */
    var orderLotList: OrderLotList? = null
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {

            // Blank inputs are rejected here first. This matters because the price watcher does
            // not reset acceptInputPrice when the field is cleared, so the field could still hold
            // a stale price.
            if (findViewById<EditText>(R.id.offerPrice).text.toString().isBlank()) {
                toast("出价金额不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.quantity).text.toString().isBlank()) {
                toast("采购数量不能为空")
                return@setOnClickListener
            }
            if (orderLotList != null) {
                // The base is curMaxPrice unless its string form is "0", in which case it is
                // bidingMinPrice. upPrice is added to that base to give the lowest price accepted.
                val minBidPrice =
                    if (StringUtil.getString(
                            orderLotList?.curMaxPrice.toString()
                        ) != "0"
                    ) {//当前金额不为零就是现价加幅度
                        NumbersUtils.getMoney(
                            StringUtil.getString(
                                NumbersUtils.add(
                                    orderLotList!!.curMaxPrice.toString(),
                                    orderLotList!!.upPrice.toString()
                                ).toString()
                            )
                        )
                    } else {//起拍价加幅度
                        NumbersUtils.getMoney(
                            StringUtil.getString(
                                NumbersUtils.add(
                                    orderLotList!!.bidingMinPrice.toString(),
                                    orderLotList!!.upPrice.toString()
                                ).toString()
                            )
                        )
                    }
                //采购数量不能少于起拍量
                if (purchaseNum.toDouble() < orderLotList?.bidingMinQuantity!!.toDouble()) {
                    toast("购买数量不能小于起拍量")
                    return@setOnClickListener
                }
                //采购数量不能大于竞拍量
                if (purchaseNum.toDouble() > orderLotList?.bidingQuantity!!.toDouble()) {
                    toast("购买数量不能大于竞拍量")
                    return@setOnClickListener
                }
                // The check is written as a negation so that NaN is also rejected, since any
                // comparison with NaN is false. With a minimum of 105, an input of 104.5 stops
                // here and 105 passes.
                if (!(acceptInputPrice >= minBidPrice.toDouble())) {
                    toast("出价金额不能小于当前价与加价幅度之和")
                    return@setOnClickListener
                }
                submitBid()
            }
        }
        findViewById<EditText>(R.id.offerPrice).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit of the price field. Blank text leaves acceptInputPrice unchanged
            // and leaves the icon as it was.
            override fun afterTextChanged(s: Editable?) {
                findViewById<EditText>(R.id.offerPrice)?.text?.toString()
                    ?.takeIf { it.isNotBlank() }?.let {
                        acceptInputPrice = it.trim().toDoubleOrNull() ?: Double.NaN
                        //两倍加价幅度
                        val twiceUpPrice = NumbersUtils.getRound2(
                            StringUtil.getString(
                                NumbersUtils.multiply(
                                    "2",
                                    orderLotList?.upPrice.toString()
                                )
                            )
                        )
                        val shotRateThreshold =
                            if (StringUtil.getString(
                                    orderLotList?.curMaxPrice.toString()
                                ) != "0"
                            ) {//当前金额不为零就是现价加幅度
                                NumbersUtils.getMoney(
                                    StringUtil.getString(
                                        NumbersUtils.add(
                                            orderLotList?.curMaxPrice.toString(),
                                            twiceUpPrice.toString()
                                        ).toString()
                                    )
                                )
                            } else {//起拍价加幅度
                                NumbersUtils.getMoney(
                                    StringUtil.getString(
                                        NumbersUtils.add(
                                            orderLotList?.bidingMinPrice.toString(),
                                            twiceUpPrice.toString()
                                        ).toString()
                                    )
                                )
                            }

                        // The icon is shown only when the typed price reaches the base plus twice
                        // the increment. Otherwise it is hidden. NaN always hides it.
                        if (acceptInputPrice >= shotRateThreshold.toDouble()) {
                            findViewById<ImageView>(R.id.iv_shot_rate).visibility = View.VISIBLE
                        } else findViewById<ImageView>(R.id.iv_shot_rate).visibility = View.GONE
                    }
            }
        })
        findViewById<EditText>(R.id.quantity).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Blank text sets purchaseNum to 0 through the run branch. Otherwise the trimmed
                // text is parsed as an Int.
                findViewById<EditText>(R.id.quantity)?.text?.toString()
                    ?.takeIf { it.isNotBlank() }?.let {
                        purchaseNum = it.trim().toInt()

                    } ?: kotlin.run {
                    purchaseNum = 0
                }
            }

        })
        findViewById<TextView>(R.id.purchase_link_tv).setOnClickListener {
            // The rules sheet is built with isDestroyOnDismiss(false), so the cached instance can
            // be shown again after it is dismissed.
            biddingRulesDialog?.let {
                XPopup.Builder(context)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(it)
                    .show()
            } ?: run {
                XPopup.Builder(context)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(BiddingRulesDialog(context).also {
                        biddingRulesDialog = it
                    })
                    .show()
            }
            // The lot duration is pushed to the rules sheet after show is called, on every tap, so
            // the sheet always reflects the current lot.
            biddingRulesDialog?.setData(orderLotList?.duration)
        }
    }

    /**
     * 提交出价
     */
    private fun submitBid() {
        // Builds the request from the dialog's current values and sends it on MainScope. On
        // errorCode "00000", the returned data is posted on "refresh_offer_num" and the dialog
        // closes. Any other code shows msg. Exceptions show a message and the dialog stays open.
        val orderBidOfferReq = BidOfferReq()
        // This outer try covers only the launch call. Exceptions thrown inside the coroutine are
        // caught by the inner try.
        try {
            MainScope().launch {
                try {
                    // Each field is read when the coroutine runs, so the request carries the last
                    // values set by the watchers and the stored company data.
                    orderBidOfferReq.run {
                        corpName = AppLocalData.getInstance().corpInfo?.corpName
                        corpNo = AppLocalData.getInstance().corpNo
                        mobile = AppLocalData.getInstance().mobile
                        quantity = purchaseNum.toString()
                        price = acceptInputPrice.toDouble()
                        lotCode = orderLotList?.lotCode
                    }
                    val data = PublicRepository.orderBidOfferRequest(orderBidOfferReq)
                    if (data.errorCode == "00000") {
                        LiveEventBus.get<Any>("refresh_offer_num").post(data.data)
                        dismiss()
                    } else
                        toast(data.msg)
                } catch (e: Exception) {
                    toast("出价失败，请重试")
                }
            }
        } catch (e: Exception) {

        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(lot: OrderLotList?) {
        // The lot is stored before the inputs are cleared. setText("") fires the watchers, and the
        // quantity watcher resets purchaseNum to 0, but acceptInputPrice keeps its previous value.
        orderLotList = lot
        findViewById<EditText>(R.id.offerPrice).setSelection(findViewById<EditText>(R.id.offerPrice).text.length)
        findViewById<EditText>(R.id.quantity).setInputType(InputType.TYPE_CLASS_NUMBER)
        findViewById<EditText>(R.id.offerPrice).inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        findViewById<EditText>(R.id.quantity).setText("")
        findViewById<EditText>(R.id.offerPrice).setText("")

        // Shows the same base as the confirm check, curMaxPrice or bidingMinPrice when it is "0",
        // formatted with getRound2 and without the increment added.
        findViewById<TextView>(R.id.tvCurrentPriceTv).text =
            if (StringUtil.getString(
                    lot?.curMaxPrice.toString()
                ) != "0"
            )
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        lot?.curMaxPrice.toString()
                    )
                )
            else
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        lot?.bidingMinPrice.toString()
                    )
                )
        // Builds an HTML line showing the per-bid increment and the minimum quantity plus its
        // unit, with both values coloured orange.
        findViewById<TextView>(R.id.addAmplitude).text = Html.fromHtml(
            "（加价幅度<font color='#FF6600'>￥${NumbersUtils.getRound2(StringUtil.getString(lot?.upPrice.toString()))}/次</font>,起拍量<font color='#FF6600'>${
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        lot?.bidingMinQuantity.toString()
                    )
                )
            }${getUnitType(lot?.unit)}</font>）"
        )
    }
}
