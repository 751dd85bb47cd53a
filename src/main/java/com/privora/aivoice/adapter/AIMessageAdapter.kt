/*
 * Renders the AI voice-assistant chat list. Each Message is drawn by one of the twelve delegates
 * registered in init, picked through each delegate's isForViewType test on messageType and, for
 * cards, subType. Most delegates copy card fields onto views and attach click handlers that log a
 * user action and then navigate, post a LiveEventBus event or call PublicRepositoryData. The
 * purchase-demand card is interactive: it switches between a summary, an edit form and an inline
 * add-address form, steered by the adapter-wide msgCardInteractiveType and by values the hosting
 * screen passes in through setProcureCity, addAddress, updateAddress and setOilType. Each of those
 * setters stores its value in an adapter field and calls notifyDataSetChanged, so every bound row
 * reads the new value on rebind. The private helpers at the end format freight, prices, brands,
 * labels and resolved addresses for the recommendation and purchase cards.
 */
package com.privora.aivoice.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.aivoice.R
import com.privora.aivoice.activity.AIMessageActivity
import com.privora.aivoice.activity.AddAddressActivity
import com.privora.aivoice.dialog.AiFareDetailDialog
import com.privora.aivoice.dialog.UpdatePurchaseDialog
import com.privora.aivoice.util.AudioPlayer
import com.privora.aivoice.widget.ChildPresenter
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.AddressItemBean
import com.privora.base.bean.ImReqOrderReq
import com.privora.base.http.AddressItem
import com.privora.base.http.AddressParam
import com.privora.base.http.Message
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.http.RecommendModelResItem
import com.privora.base.http.SelectCityData
import com.privora.base.redpoit.PublicRepositoryData
import com.privora.base.type.OilType
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.start
import com.privora.base.utils.toast
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.loadLocalResPic2
import com.privora.base.widget.reqInquiryJumpService
import com.privora.base.widget.checkPhoneNum
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The adapter is tied to AIMessageActivity, which serves as the Context for navigation, colors,
 * dialogs and pickers throughout. The incoming list is cast to MutableList before it is handed to
 * MultiItemTypeAdapter.
 */
class AIMessageAdapter(val context: AIMessageActivity, dataList: List<Message>?) : MultiItemTypeAdapter<Message>(context, dataList as MutableList<Message>?) {

    /**
     * Registers one delegate per message kind. The library picks a delegate for each item by
     * calling each delegate's isForViewType, so a new card subType needs a delegate added here
     * with a matching test.
     */
    init {
        addItemViewDelegate(TextMsgDelegate())
        addItemViewDelegate(VoiceTextMsgDelegate())
        addItemViewDelegate(ViewOrderDetailMsgDelegate())
        addItemViewDelegate(TurnToStaffMsgDelegate())
        addItemViewDelegate(SpecialPromotionDelegate(context))
        addItemViewDelegate(CardTextMsgDelegate())
        addItemViewDelegate(PurchaseDemandItemMsgDelegate())
        addItemViewDelegate(SessionInterruptionItemMsgDelegate())
        addItemViewDelegate(TypeEmptyErrorMsgDelegate())
        addItemViewDelegate(NoMatchShopMsgDelegate())
        addItemViewDelegate(RecommendedListItemMsgDelegate())
        addItemViewDelegate(MeVoiceMsgDelegate())
    }

    /**
     * 文本消息
     */
    private inner class TextMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_text_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        /**
         * Matches both plain TEXT replies and PROLOGUE messages. Both are shown the same way, as
         * the replyText body with no title.
         */
        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "TEXT" || item.messageType == "PROLOGUE"
        }

        /**
         * The layout is shared with VoiceTextMsgDelegate and CardTextMsgDelegate. Here the title
         * row is hidden and only replyText fills the message view.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            val tv_msg = holder?.getView(R.id.tv_msg) as? TextView
            val tv_title = holder?.getView(R.id.tv_title) as? TextView
            tv_title?.visibility = View.GONE
            tv_msg?.text = t.replyText
        }
    }

    /**
     * 文本消息
     */
    private inner class VoiceTextMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_text_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            // Demo text cards arrive as CARD messages. Unlike plain text, they take both title and
            // body from cardBody instead of replyText.
            return item.messageType == "CARD" && item.subType == "voice_demo_text"
        }

        /**
         * The title is made visible explicitly because the shared layout also serves delegates
         * that hide it.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            val tv_msg = holder?.getView(R.id.tv_msg) as? TextView
            val tv_title = holder?.getView(R.id.tv_title) as? TextView
            tv_title?.visibility = View.VISIBLE
            tv_title?.text=t.cardBody?.title
            tv_msg?.text = t.cardBody?.text
        }
    }

    /**
     * 查看订单详情卡片
     */
    private inner class ViewOrderDetailMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_view_order_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "CARD" && item.subType == "view_order_detail"
        }

        /**
         * The button opens the purchase-order detail route and passes the card's orderId under the
         * "code_id" key. The listener is set again on every bind, so it always captures the
         * message currently in this holder. setData then fills the body text and tags the holder.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            (holder?.getView(R.id.tv_common_btn) as? TextView)?.setOnClickListener {
                // The postcard is built inside the click handler, so orderId is read when the user
                // taps, not when the row is bound.
                val postcard = ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                postcard.withString("code_id", t.cardBody?.orderId)
                    .navigation()
            }

            setData(holder,t, position)
        }
    }

    /**
     * 轉人工
     */
    private inner class TurnToStaffMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_turn_to_staff_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "CARD" && item.subType == "turn_to_staff"
        }

        /**
         * Tapping the button first records a click log keyed by messageId and then asks
         * reqInquiryJumpService to open online customer service. setData then fills the shared
         * body text and tag.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            (holder?.getView(R.id.tv_common_btn) as? TextView)?.setOnClickListener {
                AppUtils.saveUserActionLog(0L, "click", "click_to_manual_customer_service_btn-${t.messageId}", "云供油APP-点击转人工客服-按钮",
                    "在线客服", "语音会话页面")
                reqInquiryJumpService(context)
            }

            setData(holder,t, position)
        }
    }

    /**
     * 活动推荐文本卡片
     */
    private inner class CardTextMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_text_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {
        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "CARD"&& item.subType == "activity_recommend_other"||item.subType=="activity_recommend_turn_to_staff"
        }

        /**
         * The two recommendation subtypes use the same text layout but differ in look and action.
         * "activity_recommend_other" shows cardBody.text in blue.
         * "activity_recommend_turn_to_staff" always shows a fixed HTML sentence whose tail is
         * blue, so its cardBody.text is used only as the log content.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            val tv_msg = holder?.getView(R.id.tv_msg) as? TextView
            val tv_title = holder?.getView(R.id.tv_title) as? TextView
            tv_title?.visibility = View.GONE
            if (t.subType == "activity_recommend_other"){
                tv_msg?.text = t.cardBody?.text
                // The text color is set on every bind for both subtypes because the holder may
                // earlier have been bound to the other subtype.
                tv_msg?.setTextColor(ResourceUtil.getColor(this@AIMessageAdapter.context,R.color.color_208EFF))
            }else if (t.subType == "activity_recommend_turn_to_staff"){
                tv_msg?.setTextColor(ResourceUtil.getColor(this@AIMessageAdapter.context,R.color.color_111111))
                tv_msg?.text =
                    Html.fromHtml("更多油价信息，<font color='#208EFF'>点击联系人工客服</font>")
            }
            // A single listener branches on subType at tap time. The "other" branch opens the
            // special-price list and logs, and the staff branch logs and then jumps to customer
            // service.
            tv_msg?.setOnClickListener {
                if (t.subType == "activity_recommend_other") {
                    //查看其它区域活动商品
                    ARouter.getInstance().build("/home/SpecialPriceListActivity").navigation()
                    // When the card has no text, a fixed label takes its place in the log content.
                    val content = t.cardBody?.text ?: "查看其它区域活动商品"
                    AppUtils.saveUserActionLog(
                        0L,
                        "click",
                        "click_ai_voice_view_other_shop_btn",
                        "云供油APP-AI语音助手-${content}",
                        "语音会话页面",
                        "首页"
                    )
                } else if (t.subType == "activity_recommend_turn_to_staff") {
                    //在线客服
                    val eventKey = "click_ai_voice_turn_to_staff_btn_btn${t.messageId}"
                    val content = t.cardBody?.text ?: "更多油价信息，点击联系人工客服"
                    AppUtils.saveUserActionLog(
                        0L,
                        "click",
                        eventKey,
                        "云供油APP-AI语音助手-${content}",
                        "在线客服",
                        "语音会话页面"
                    )
                    reqInquiryJumpService(context)
                }
            }
        }
    }

    /**
     * 无匹配商品卡片
     */
    private inner class NoMatchShopMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_no_match_shop_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "CARD" && item.subType == "no_match"
        }

        /**
         * The button logs a click keyed by messageId and opens the oil mall list. The card body
         * text comes from the shared setData.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            (holder?.getView(R.id.tv_common_btn) as? TextView)?.setOnClickListener {
                AppUtils.saveUserActionLog(
                    0L, "click", "click_go_mall_look_btn-${t.messageId}", "云供油APP-点击去商场看看-按钮",
                    "油品商城", "语音会话页面"
                )
                ARouter.getInstance().build("/home/OilMallListActivity").navigation()
            }

            setData(holder,t, position)
        }
    }

    /**
     * 采购需求卡片
     */
    inner class PurchaseDemandItemMsgDelegate : ItemViewDelegate<Message> {

        /**
         * A single delegate instance serves every purchase-demand row, so this field holds the
         * divider of whichever row was bound most recently. convert assigns it before calling
         * initAddressAdapter, which reads it during the same bind.
         */
        private var purchaseLine3: View?=null
        /**
         * Assigned in initAddressAdapter except when that method returns early in add-address
         * mode. The item click listener uses it to redraw the address list after a selection.
         */
        lateinit var selectAdapter : AISelectAddressAdapter
        var isHas :Boolean=false
        /**
         * The list order sets the picker positions. selectPicker turns position 0 into pickupWay 1
         * and position 1 into pickupWay 2.
         */
        private val deliveryMethod = arrayListOf( "自提","配送")
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_purchase_demand_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "CARD" && item.subType == "purchase_demand" || item.subType == "loss_delivery_address"

        }

        /**
         * Sets up the company delivery-address list inside a purchase card and picks its default
         * entry. It reads the shared corpInfo from AppLocalData. Its results are the delegate-wide
         * addressItem, the list adapter and the visibility of the list, the divider and the
         * user-info form. convert calls it first, and then overrides much of that visibility with
         * its own rules.
         */
        fun initAddressAdapter( t: Message,rl_view: RecyclerView, llAddressList: LinearLayout?,llSelectUserInfo: LinearLayout?,rlDelivery: RelativeLayout?,tvAddAddress:TextView?){
            rl_view.isNestedScrollingEnabled = false
            rl_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val adapter = AISelectAddressAdapter(context)
            // In add-address mode (type 2) the method stops after setting the layout manager. The
            // list keeps whatever adapter it had, and selectAdapter and addressItem are left
            // unchanged.
            if(msgCardInteractiveType==2){
                return
            }
            val  corpInfo = AppLocalData.getInstance().corpInfo
            // If corpInfo or its takeDeliveryAddr is null, none of the visibility rules below run.
            // An empty adapter is still installed at the end.
            if (corpInfo?.takeDeliveryAddr!=null) {
                val params: ViewGroup.LayoutParams? = llAddressList?.layoutParams
                val list = corpInfo.takeDeliveryAddr?.takeIf { it.isNotEmpty() }
                // With no saved addresses the list is hidden and the divider shown. On a delivery
                // card (pickupWay 2) the user-info form is opened so the user can enter an address
                // directly.
                if (list == null) {
                    llAddressList?.visibility = View.GONE
                    rl_view.visibility = View.GONE
                    purchaseLine3?.visibility = View.VISIBLE
                   if (t.cardBody?.pickupWay==2 &&llSelectUserInfo!=null){
                       llSelectUserInfo.visibility=View.VISIBLE
                   }
                } else {
                    // The list appears only for delivery cards or the "loss_delivery_address"
                    // subtype. Self-pickup cards hide both the list and the delivery-way row.
                    if (t.cardBody?.pickupWay==2||t.subType == "loss_delivery_address") {
                        // More than two addresses cap the list at 170dp so that it scrolls inside
                        // the card. For example, three addresses give a 170dp box and two give
                        // wrap-content height. params is the layout params object of the view, so
                        // setting its height changes the view.
                        if (list.size>2){
                            params?.height=DensityUtil.dip2px(this@AIMessageAdapter.context,170)
                        }else{
                            params?.height= ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        llAddressList?.visibility = View.VISIBLE
                        rl_view.visibility = View.VISIBLE

                        purchaseLine3?.visibility = View.GONE
                        rlDelivery?.visibility = View.VISIBLE
                        // The user-info form stays open only while no address has been chosen,
                        // either from a default or from a tap.
                        if (addressItem==null){
                            llSelectUserInfo?.visibility=View.VISIBLE
                        }else{
                            llSelectUserInfo?.visibility=View.GONE
                        }
                        Log.e("====================", "888888 === ${t.cardBody?.pickupWay}")

                    } else {
                        Log.e("====================", "2222222222222 === ${t.cardBody?.pickupWay}")
                        rlDelivery?.visibility = View.GONE
                        llAddressList?.visibility = View.GONE
                    }
                    adapter.setData(list)
                    // Scans every address and selects each one flagged defaultAddress == 1. If
                    // several are flagged, the last wins. With defaults at positions 0 and 2,
                    // addressItem and selectPosition end up at position 2.
                    list.indices.forEach{
                        if (list[it].defaultAddress==1){
                            isHas=true
                            addressItem=corpInfo.takeDeliveryAddr?.get(it)
                            adapter.selectPosition = it
                        }
                    }
                }
            }

            selectAdapter=adapter
            adapter.itemClickListener=object :RecycleViewBaseAdapter.OnItemClickListener{
                override fun onItemClick(view: View, position: Int) {
                    // Re-reads the address by position from corpInfo. This equals the list given
                    // to the adapter only while corpInfo has not been replaced since binding. The
                    // whole list is redrawn so the adapter can show the new selection.
                    addressItem=AppLocalData.getInstance().corpInfo?.takeDeliveryAddr?.get(position)
                    isHas=true
                    selectAdapter.notifyDataSetChanged()
                }

            }
            rl_view.adapter = adapter


        }
        /**
         * Delegate-wide address selected from the company list. reqPurchase sends it as the
         * delivery address, and its id (0 when null) goes into the AddressParam saved from the
         * add-address form.
         */
        var addressItem: AddressItem? = null
        /**
         * Binds one purchase-demand card, covering both the read-only summary and the edit form in
         * the same layout. The order is: address list setup, delivery-section visibility by mode,
         * summary rows, edit-form seeding by mode, the place/address text, then every click
         * listener. Later steps override visibility set by earlier ones, so moving a block changes
         * what shows. All listeners are set again on each bind so they capture this row's message
         * and views.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {

            val tv_oil_type = holder?.getView(R.id.tv_oil_type) as? MultiTextView
            val tv_oil_model = holder?.getView(R.id.tv_oil_model) as? MultiTextView
            val tv_oil_number = holder?.getView(R.id.tv_oil_number) as? MultiTextView
            val tv_pickup_oil = holder?.getView(R.id.tv_pickup_oil) as? MultiTextView
            val llAddressList= holder?.getView(R.id.ll_procure_city) as? LinearLayout
            val tv_procure_city = holder?.getView(R.id.tv_name_city) as? TextView
            val tv_procure_city_value = holder?.getView(R.id.tv_procure_city) as? TextView

            val tv_title = holder?.getView(R.id.tv_title) as? TextView
            val purchase_info = holder?.getView(R.id.purchase_info) as? LinearLayout
            val purchaseLine=holder?.getView(R.id.purchase_line) as? View
            val purchaseLine2=holder?.getView(R.id.purchase_line2) as? View
            purchaseLine3=holder?.getView(R.id.purchase_line3) as? View
            val rl_view = holder?.getView(R.id.rl_view) as? ChildPresenter
            val rl_delivery_way = holder?.getView(R.id.rl_delivery) as? RelativeLayout
            val llAddresset = holder?.getView(R.id.ll_delivery) as? LinearLayout
            val llSelectAddressList= holder?.getView(R.id.ll_address_list) as? LinearLayout
            val llSelectUserInfo= holder?.getView(R.id.ll_select_user_info) as? LinearLayout
            val tvAddAddress= holder?.getView(R.id.tv_add_address) as? TextView
            val tvAddAddressBtn= holder?.getView(R.id.iv_add_address) as? ImageView
            val tvAddress= holder?.getView(R.id.tv_address) as? TextView
            val etInputName= holder?.getView(R.id.et_input_name) as? EditText
            val etInputiIphone= holder?.getView(R.id.et_input_iphone) as? EditText
            val tv_modify = holder?.getView(R.id.tv_modify) as? TextView
            val tv_confirm_action = holder?.getView(R.id.tv_confirm_action) as? TextView

            val update_layout = holder?.getView(R.id.cl_update_layout) as? ConstraintLayout
            val oil_type_value = holder?.getView(R.id.tv_oil_type_value) as? TextView
            val oil_model_value = holder?.getView(R.id.tv_oil_update_model_value) as? TextView
            val applyTextView = holder?.getView(R.id.tv_oil_update_number) as? TextView
            val apply_number = holder?.getView(R.id.tv_oil_update_number_value) as? EditText
            val applyPickup = holder?.getView(R.id.tv_procure_update_city) as? TextView
            val tv_pickup_update_oil_value = holder?.getView(R.id.tv_pickup_update_oil_value) as? TextView
            val tv_procure_update_city_value = holder?.getView(R.id.tv_procure_update_city_value) as? TextView
            val apply_oil_modify = holder?.getView(R.id.tv_update_modify) as? TextView
            val apply_oil_confirm = holder?.getView(R.id.tv_update_action) as? TextView

            // ChildPresenter is passed where a RecyclerView is expected. The address list is
            // prepared only when the layout actually has this view.
            if (rl_view!=null){
                initAddressAdapter(t,rl_view, llSelectAddressList,llSelectUserInfo,rl_delivery_way,tvAddAddress)
            }
            // Delivery cards show the delivery section, and its content depends on mode. Type 2
            // shows only the new-address form. Otherwise isUpdateInfo hides the whole section, or
            // else the saved-address list is shown and the form hidden. Self-pickup cards hide all
            // three parts.
            if (t.cardBody?.pickupWay==2||t.subType=="loss_delivery_address"){
                rl_delivery_way?.visibility= View.VISIBLE
                llSelectAddressList?.visibility= View.VISIBLE
                tvAddAddress?.visibility= View.VISIBLE
                if (msgCardInteractiveType == 2){
                    llSelectUserInfo?.visibility= View.VISIBLE
                    llSelectAddressList?.visibility= View.GONE
                    tvAddAddress?.visibility= View.GONE
                }else{
                    if (isUpdateInfo){
                        rl_delivery_way?.visibility= View.GONE
                        llSelectUserInfo?.visibility= View.GONE
                        llSelectAddressList?.visibility= View.GONE
                    }else{
                        llSelectUserInfo?.visibility= View.GONE
                        llSelectAddressList?.visibility= View.VISIBLE
                    }
                }
            }else{
                rl_delivery_way?.visibility= View.GONE
                llSelectAddressList?.visibility= View.GONE
                llSelectUserInfo?.visibility= View.GONE
            }

            // 触摸地址列表时把按下事件转给整条消息
            rl_view?.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action== MotionEvent.ACTION_DOWN){
                    holder?.itemView!!.performClick()
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles taps after the row has seen the down press.
                false
            }

            // Fills the read-only summary. pickupWay 1 labels the row "自提" and shows cityName
            // under "采购城市：". Any other non-null value labels it "配送" and shows the delivery
            // address under "配送地点：". This block runs after the mode block above, so it can hide
            // the delivery-way row and address list again.
            if (t.cardBody?.pickupWay==1){
                tv_pickup_oil?.text = "自提"
                if (t.cardBody?.cityName!=null) {
                    tv_procure_city_value?.text = StringUtil.getStringNotNull(t.cardBody?.cityName)
                    llAddressList?.visibility= View.VISIBLE
                    tv_procure_city?.text = "采购城市："
                }else{
                    llAddressList?.visibility= View.GONE
                }
            }else if (t.cardBody?.pickupWay!=null ){
                tv_pickup_oil?.text = "配送"
                tv_procure_city?.text = "配送地点："
                if (t.cardBody?.deliveryAddressSelf!=null){
                    // The most specific region id is preferred. A district that is null or 0 falls
                    // back to city, and a city that is null or 0 falls back to the raw
                    // detailAddress. Both id branches resolve the region name through getDataByID
                    // before the detail text is appended.
                    val district = t.cardBody?.deliveryAddressSelf?.district?.takeIf { it != 0 }
                    if (district != null) {
                        rl_delivery_way?.visibility= View.GONE
                        llSelectAddressList?.visibility= View.GONE
                        llAddressList?.visibility= View.VISIBLE
                        getDataByID(district.toString(),t.cardBody?.deliveryAddressSelf?.detailAddress,tv_procure_city_value)
                    }else{
                        val city = t.cardBody?.deliveryAddressSelf?.city?.takeIf { it != 0 }
                        if (city != null) {
                            rl_delivery_way?.visibility= View.GONE
                            llSelectAddressList?.visibility= View.GONE
                            getDataByID(city.toString(),t.cardBody?.deliveryAddressSelf?.detailAddress,tv_procure_city_value)
                        }else{
                            val detailAddress = t.cardBody?.deliveryAddressSelf?.detailAddress
                            if (detailAddress!=null){
                                rl_delivery_way?.visibility= View.GONE
                                llSelectAddressList?.visibility= View.GONE
                            }
                            // With no usable id and no detail text, the whole place row is hidden
                            // instead of showing an empty value.
                            if (detailAddress!=null&&tv_procure_city_value!=null){
                                tv_procure_city_value?.text= StringUtil.getStringNotNull(detailAddress)
                            }else{
                                llAddressList?.visibility= View.GONE
                            }
                        }
                    }
                }else{
                    llAddressList?.visibility= View.GONE
                }
            }else{
                tv_pickup_oil?.text = ""
            }
            // Oil type is converted to display text with getOilType. Quantity goes through
            // NumbersUtils.getRound2 and gets the unit name appended. A missing quantity shows "0"
            // plus the unit.
            if (t.cardBody!=null){
                if (t.cardBody?.oilType!=null){
                    if (tv_oil_type!=null)
                    tv_oil_type?.text = StringUtil.getStringNotNull(getOilType(t.cardBody?.oilType!!))
                }
                if (t.cardBody?.oilModel!=null) {
                    if (tv_oil_model!=null)
                    tv_oil_model?.text = StringUtil.getStringNotNull(t.cardBody?.oilModel)
                }
                if (t.cardBody?.quantity!=null) {
                    if (tv_oil_number!=null)
                    tv_oil_number?.text =
                        NumbersUtils.getRound2(StringUtil.getString(t.cardBody?.quantity.toString())) + getUnitType( t.cardBody?.unit)
                }else{
                    tv_oil_number?.text = "0" + getUnitType( t.cardBody?.unit)
                }
            }

            // The edit form's quantity label carries the unit, so the number typed in is read in
            // the card's own unit.
            if (applyTextView!=null)
            applyTextView?.text = "采购数量（${getUnitType( t.cardBody?.unit)}）："

            // In edit mode (type 3) values picked through setOilType take priority over the card.
            // The displayed type name comes from oilType when non-empty. The tag keeps the numeric
            // type the request will send, numberOilType or else the card's oilType.
            if (msgCardInteractiveType==3){
                if (oil_type_value!=null){
                   oil_type_value.text= if(!Utils().isEmpty(oilType)){
                        oilType
                    }else{
                        t.cardBody?.let { getOilType(it.oilType!!) }
                    }

                }
                if (oil_type_value!=null){
                    oil_type_value.tag=if(numberOilType!=null){
                        numberOilType
                    }else{
                        t.cardBody?.oilType
                    }

                }
                if (oil_model_value!=null){
                    oil_model_value.text= if(!Utils().isEmpty(model)){
                        model
                    }else{
                        t.cardBody?.oilModel
                    }

                }
            }else{
                // Outside edit mode the form is seeded from the card. When quantity exists it is
                // put both as text and as tag; when it is missing the field only shows a required
                // hint.
                if (t.cardBody!=null){
                    var bean=t.cardBody
                    if (bean?.oilType!=null){
                        if (oil_type_value!=null)
                            oil_type_value?.text = getOilType(bean?.oilType!!)
                        if (oil_type_value!=null)
                            oil_type_value?.tag = t.cardBody?.oilType.toString()
                    }
                    if (bean?.oilModel!=null) {
                        if (oil_model_value!=null)
                            oil_model_value?.text = bean?.oilModel
                    }

                    if (bean?.quantity==null){
                        if (apply_number!=null)
                            apply_number?.hint = "必填"
                    }else{
                        if (apply_number!=null)
                            apply_number?.setText(NumbersUtils.getRound2(StringUtil.getString(bean?.quantity.toString())))
                        if (apply_number!=null)
                            apply_number?.tag = bean?.quantity
                    }

                }
            }

            // In summary mode the shared selectPickupWay is reset from this card on each bind.
            // Because the field is adapter-wide, the last summary card bound sets the value the
            // edit form and confirm button later read.
            if (msgCardInteractiveType==1){
                selectPickupWay  = t.cardBody?.pickupWay
                // Seeds the edit form's place row the same way as the summary. The difference is
                // that missing values show a "必填" hint instead of hiding the row.
                if (t.cardBody?.pickupWay==1){
                    if (t.cardBody?.cityName!=null) {
                        tv_procure_update_city_value?.text = t.cardBody?.cityName
                    }else{
                        tv_procure_update_city_value?.hint = "必填"
                    }
                    applyPickup?.text = "采购城市："
                    tv_pickup_update_oil_value?.text = "自提"
                }else{
                    applyPickup?.text = "配送地点："
                    tv_pickup_update_oil_value?.text = "配送"

                    if (t.cardBody?.deliveryAddressSelf!=null){
                        val district = t.cardBody?.deliveryAddressSelf?.district?.takeIf { it != 0 }
                        if (district != null) {
                            getDataByID(district.toString(),t.cardBody?.deliveryAddressSelf?.detailAddress,tv_procure_update_city_value)
                        }else{
                            val city = t.cardBody?.deliveryAddressSelf?.city?.takeIf { it != 0 }
                            if (city != null) {
                                getDataByID(city.toString(),t.cardBody?.deliveryAddressSelf?.detailAddress,tv_procure_update_city_value)

                            }else{
                                val detailAddress = t.cardBody?.deliveryAddressSelf?.detailAddress
                                if (detailAddress!=null&&tv_procure_update_city_value!=null){
                                    tv_procure_update_city_value?.text= StringUtil.getStringNotNull(detailAddress)
                                }else{
                                    if (tv_procure_update_city_value!=null)
                                        tv_procure_update_city_value?.hint = "必填"
                                }
                            }
                        }
                    }else{
                        if (tv_procure_update_city_value!=null)
                            tv_procure_update_city_value?.hint = "必填"
                    }
                }

            }

            if (msgCardInteractiveType==3){
                // For self-pickup, a city chosen through setProcureCity is shown in preference to
                // the card's cityName.
                if (selectPickupWay!=null&&selectPickupWay==1){
                    if (tv_procure_update_city_value!=null)
                    tv_procure_update_city_value?.text = selectCityData?.city ?:t.cardBody?.cityName
                }else{

                        // For delivery in edit mode, an address the user picked in
                        // UpdatePurchaseDialog (selectDialogAddress) replaces the card's own. It
                        // is resolved by district, then city, then raw detail, the same way as the
                        // summary.
                        if (selectDialogAddress?.detailAddress!=null){
                            if (selectDialogAddress!=null){
                                val district = selectDialogAddress?.district?.takeIf { it != 0 }
                                if (district != null) {
                                    getDataByID(district.toString(),selectDialogAddress?.detailAddress,tv_procure_update_city_value)
                                }else{
                                    val city = selectDialogAddress?.city?.takeIf { it != 0 }
                                    if (city != null) {
                                        getDataByID(city.toString(),selectDialogAddress?.detailAddress,tv_procure_update_city_value)

                                    }else{
                                        val detailAddress = selectDialogAddress?.detailAddress
                                        if (detailAddress!=null&&tv_procure_update_city_value!=null){
                                            tv_procure_update_city_value?.text= StringUtil.getStringNotNull(detailAddress)
                                        }else{
                                            if (tv_procure_update_city_value!=null)
                                                tv_procure_update_city_value?.hint = "必填"
                                        }
                                    }
                                }
                            }else{
                                if (tv_procure_update_city_value!=null)
                                    tv_procure_update_city_value?.hint = "必填"
                            }
                        }else{
                            // No picked address yet, so the card's original detailAddress is shown
                            // as it stands.
                            if (tv_procure_update_city_value!=null)
                            tv_procure_update_city_value?.text = t.cardBody?.deliveryAddressSelf?.detailAddress
                        }
                }
            }else{

                // Outside edit mode the add-address form's address text comes from
                // addressItemBean, set through addAddress. When city and address differ, both are
                // joined: city "X" with address "Y" gives "XY". When they are equal, address is
                // shown alone. When the bean is null the two sides are equal, and the "点击选择" hint
                // is shown.
                if ( addressItemBean?.city!=addressItemBean?.address){
                    if (addressItemBean==null){
                        if (tvAddress!=null)
                            tvAddress?.hint = "点击选择"
                    }else{
                        if (tvAddress!=null)
                            tvAddress?.text = "${addressItemBean?.city}${addressItemBean?.address}"
                    }
                }else{
                    if (addressItemBean==null){
                        if (tvAddress!=null)
                            tvAddress?.hint = "点击选择"
                    }else{
                        if (tvAddress!=null)
                            tvAddress?.text = addressItemBean?.address
                    }
                }
            }


            // Oil type and model taps are passed to the base adapter's mOnViewClickListener with
            // the flag true. The place row passes false for self-pickup, so the listener can tell
            // the two kinds of pick apart.
            if (oil_type_value!=null){
                oil_type_value.setOnClickListener {
                    mOnViewClickListener?.onClick(it, position, t,true)
                }
            }
            if (oil_model_value!=null){
                oil_model_value.setOnClickListener {
                    mOnViewClickListener?.onClick(it, position, t,true)
                }
            }
            // Opens the pickup-way picker. Choosing an entry updates the shared selectPickupWay,
            // relabels the place row and clears its value, because a city and an address are not
            // interchangeable.
            if (tv_pickup_update_oil_value!=null){
                tv_pickup_update_oil_value.setOnClickListener {
                    selectPicker(deliveryMethod,tv_pickup_update_oil_value,applyPickup,tv_procure_update_city_value)
                }
            }
            // The choice is made at tap time from selectPickupWay. Self-pickup asks the host for a
            // city through the listener, and anything else opens UpdatePurchaseDialog to choose a
            // delivery address.
            if (tv_procure_update_city_value!=null){
                tv_procure_update_city_value.setOnClickListener {
                    if (selectPickupWay!=null&& selectPickupWay==1){
                        mOnViewClickListener?.onClick(it, position, t,false)
                    }else{
                        updateAddressPick()
                    }
                }
            }

            // Cancels editing. It shows the summary again, hides the form, restores the title and
            // dividers, and sets the shared mode back to 1.
            if (apply_oil_modify!=null) {
                apply_oil_modify.setOnClickListener {
                    apply_oil_confirm?.setText("立即采购＞")
                    purchase_info?.visibility = View.VISIBLE
                    update_layout?.visibility = View.GONE
                    tv_title?.setText("采购需求：")
                    purchaseLine2?.visibility = View.VISIBLE
                    purchaseLine?.visibility = View.VISIBLE
                    llAddresset?.visibility= View.VISIBLE
                    msgCardInteractiveType = 1
                }
            }
            // Submits the edited demand. It requires non-empty place text, oil type tag, model
            // text and quantity, plus a chosen pickup way, and otherwise toasts "请完成信息填写". Ids
            // come from the card, and edited values come from the form and the adapter fields set
            // by setOilType, setProcureCity and updateAddress.
            if(apply_oil_confirm!=null) {
                apply_oil_confirm.setOnClickListener {

                        Log.e("===================","${tv_procure_update_city_value?.text}==AA==${oil_type_value?.tag}===BB=${oil_model_value?.text}==CC==${apply_number?.text}==DD=${selectPickupWay}")
                    if(!Utils().isEmpty(
                            tv_procure_update_city_value?.text.toString()
                        ) && !Utils().isEmpty(oil_type_value?.tag.toString()) && !Utils().isEmpty(
                            oil_model_value?.text.toString()
                        ) &&  selectPickupWay!=null&& !Utils().isEmpty(apply_number?.text.toString())
                    ) {
                        val req = ImReqOrderReq()
                        req.id = t.cardBody?.id
                        req.sessionId = t.sessionId
                        req.messageId = t.messageId
                        req.demandId = t.cardBody?.demandId
                        req.oilModel = oil_model_value?.text.toString()
                        // The numeric type picked through setOilType wins over the card's original
                        // oilType. The model is taken from the view text, which already reflects
                        // either source.
                        req.oilType = if (numberOilType != null) numberOilType else t.cardBody?.oilType
                        req.pickupWay = selectPickupWay

                        req.unit = t.cardBody?.unit
                        // A quantity that is not a valid number stops the submit with the same
                        // toast, before anything is sent.
                        req.quantity = apply_number?.text.toString().toDoubleOrNull() ?: run {
                            toast("请完成信息填写")
                            return@setOnClickListener
                        }
                        // Delivery sends an address object, the dialog pick or else the card's
                        // own. Self-pickup sends city and province names and codes instead, each
                        // falling back to the card's value separately when the picked
                        // SelectCityData field is empty.
                        if (selectPickupWay!=null&&selectPickupWay==2){
                            val item=selectDialogAddress?:t.cardBody?.deliveryAddressSelf
                            req.deliveryAddress = item
                        }else{
                            req.cityName =  if (!Utils().isEmpty(selectCityData?.city))selectCityData?.city else t.cardBody?.cityName
                            req.cityCode = if (!Utils().isEmpty(selectCityData?.cityCode))selectCityData?.cityCode?.toInt() else t.cardBody?.cityCode
                            req.provinceName = if (!Utils().isEmpty(selectCityData?.province))selectCityData?.province else t.cardBody?.provinceName
                            req.provinceCode = if (!Utils().isEmpty(selectCityData?.provinceCode))selectCityData?.provinceCode?.toInt() else t.cardBody?.provinceCode
                        }
                        AppUtils.saveUserActionLog(
                            0L,
                            "click",
                            "click_confirm_purchase_btn-${t.messageId}",
                            "云供油APP-点击确立采购-按钮",
                            "语音会话页面"
                        )
                        // launch returns at once, so this try only covers starting the coroutine.
                        // Errors thrown inside updatePurchaseDemandResult are not caught here. MainScope
                        // runs the call on the main thread.
                        try {
                            MainScope().launch {
                                updatePurchaseDemandResult(
                                    req,
                                    this@AIMessageAdapter,
                                    apply_oil_confirm,
                                    tv_title,
                                    update_layout,
                                    purchaseLine,
                                    purchaseLine2,
                                    llAddresset,
                                    purchase_info
                                )
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        toast("请完成信息填写")
                    }
                }
            }

            // Has two roles. In add-address mode (type 2) its label reads "取消", and it closes the
            // form, clears the inputs, restores both button labels and returns to mode 1.
            // Otherwise it launches checkPurchaseDemandAndEdit with the views that function needs,
            // and then logs the click.
            if (tv_modify!=null) {
                tv_modify.setOnClickListener {
                    if (msgCardInteractiveType ==2){
                        tv_modify?.text = "修改需求"
                        msgCardInteractiveType = 1
                        llSelectUserInfo?.visibility= View.GONE
                        llSelectAddressList?.visibility= View.VISIBLE
                        tvAddAddress?.visibility= View.VISIBLE
                        etInputName?.setText("")
                        etInputiIphone?.setText("")
                        tvAddress?.setHint("点击选择")
                        tv_confirm_action?.setText("立即采购＞")
                    }else{
                        try {
                            MainScope().launch {
                                checkPurchaseDemandAndEdit(
                                    t,
                                    this@AIMessageAdapter,
                                    update_layout,
                                    purchaseLine,
                                    purchaseLine2,
                                    llAddresset,
                                    purchase_info,
                                    apply_oil_confirm,
                                    tv_title,
                                    apply_number
                                )
                            }
                        } catch (e: Exception) {
                        }
                        AppUtils.saveUserActionLog(
                            0L,
                            "click",
                            "click_update_purchase_demand_btn-${t.messageId}",
                            "云供油APP-点击修改需求-按钮",
                            "语音会话页面"
                        )
                    }
                }
            }
            // In add-address mode, the inputs are checked in order: phone, address, name, then
            // phone format through checkPhoneNum. The first failure toasts and stops. The saved
            // address is then posted on the "save_fresh_address" bus channel and the form is
            // reset. In other modes the tap places the order through reqPurchase.
            if(tv_confirm_action!=null) {
                tv_confirm_action.setOnClickListener {
                     if (msgCardInteractiveType ==2){
                         if (Utils().isEmpty(etInputiIphone?.text.toString().trim())){
                             toast("请完成信息填写")
                             return@setOnClickListener
                         }
                         if (Utils().isEmpty(tvAddress?.text.toString().trim())){
                             toast("请完成信息填写")
                             return@setOnClickListener
                         }
                         if (Utils().isEmpty(etInputName?.text.toString().trim())){
                             toast("请完成信息填写")
                             return@setOnClickListener
                         }
                         if(!checkPhoneNum(etInputiIphone?.text.toString().trim())){
                             toast("手机号码错误")
                             return@setOnClickListener
                         }
                         // Location fields come from addressItemBean, set through addAddress,
                         // while name and phone come from the inputs. The last argument is the id
                         // of the selected company address, or 0 when there is none.
                         val param=    AddressParam(
                             addressItemBean?.cityCode.toString(),
                             AppLocalData.getInstance().corpNo,1,
                             addressItemBean?.address.toString(),
                             addressItemBean?.district.toString(),
                             addressItemBean?.latitude.toString(),
                             addressItemBean?.longitude.toString(),
                             addressItemBean?.provinceId.toString(),
                             etInputName?.text.toString(),
                             etInputiIphone?.text.toString(),addressItem?.id?:0)
                         LiveEventBus.get<AddressParam>("save_fresh_address").post(param)
                         msgCardInteractiveType = 1
                         llSelectUserInfo?.visibility= View.GONE
                         llSelectAddressList?.visibility= View.VISIBLE
                         tvAddAddress?.visibility= View.VISIBLE
                         tv_modify?.text = "修改需求"
                         tv_confirm_action?.setText("立即采购＞")
                         etInputiIphone?.setText("")
                         etInputName?.setText("")
                         // Clearing addressItemBean and rebinding every row resets all purchase
                         // cards' address text to the "点击选择" hint.
                         addressItemBean=null
                         notifyDataSetChanged()
                     }else{
                         reqPurchase(t)
                     }
                }
            }


          // Opens the inline add-address form in place of the address list. It relabels the modify
          // button "取消" and the confirm button "保存使用", sets the shared mode to 2 and logs the
          // click.
          tvAddAddress?.setOnClickListener {
                llSelectUserInfo?.visibility= View.VISIBLE
                llSelectAddressList?.visibility= View.GONE
                tv_modify?.text = "取消"
                tvAddAddress?.visibility = View.GONE
               this@AIMessageAdapter.msgCardInteractiveType = 2
               tv_confirm_action?.setText("保存使用")
                AppUtils.saveUserActionLog(0L, "click", "click_add_address_btn-${t.messageId}", "云供油APP-点击添加地址-按钮", "语音会话页面")
           }

             // Both the add icon and the address text open AddAddressActivity and switch to mode
             // 2. The chosen address reaches the card only when the host calls addAddress.
             tvAddAddressBtn?.setOnClickListener {
                 start(AddAddressActivity::class.java, this@AIMessageAdapter.context)

                 this@AIMessageAdapter.msgCardInteractiveType = 2
           }
            tvAddress?.setOnClickListener {
                 start(AddAddressActivity::class.java, this@AIMessageAdapter.context)
                 this@AIMessageAdapter.msgCardInteractiveType = 2
             }
            setTagData(holder,t, position)
        }

        /**
         * Places the order with orderType 1 for the card's id. For delivery cards the address
         * picked from the company list (addressItem) is preferred over the card's own. The request
         * is passed to PublicRepositoryData.confirmPurchaseDemand and the tap is then logged.
         */
        private fun reqPurchase( t: Message) {
            val req = ImReqOrderReq()
            req.id = t.cardBody?.id
            req.orderType = 1
            if (t.cardBody?.pickupWay == 2) {
                req.deliveryAddress = addressItem ?: t.cardBody?.deliveryAddressSelf
            }
            PublicRepositoryData.INSTANCE.confirmPurchaseDemand(req)
            AppUtils.saveUserActionLog(0L, "click", "click_go_purchase_btn-${t.messageId}", "云供油APP-点击立即采购-按钮",
                "语音会话页面")
        }

    }

    /**
     * 会话中断部分字段处理
     */
    private inner class SessionInterruptionItemMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_session_interruption_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "CARD" && item.subType == "session_interruption"
        }

        /**
         * Shows the demand as it stood when the session broke off, with two actions: re-purchase
         * and continue. Unlike the purchase card, quantity is shown as the raw value without
         * getRound2 formatting, and a missing quantity shows an empty string.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            val tv_oil_type = holder?.getView(R.id.tv_oil_type) as? MultiTextView
            val tv_oil_model = holder?.getView(R.id.tv_oil_model) as? MultiTextView
            val tv_oil_number = holder?.getView(R.id.tv_oil_number) as? MultiTextView
            val tv_pickup_oil = holder?.getView(R.id.tv_pickup_oil) as? MultiTextView
            val ll_procure_city = holder?.getView(R.id.ll_container_city) as? LinearLayout
            val tv_procure_city = holder?.getView(R.id.tv_name_city) as? TextView
            val tv_procure_city_value = holder?.getView(R.id.tv_city) as? TextView

            if (t.cardBody?.oilType != null) {
                tv_oil_type?.text = getOilType(t.cardBody?.oilType!!)
            }
            if (t.cardBody?.oilModel != null) {
                tv_oil_model?.text = t.cardBody?.oilModel
            }
            if (t.cardBody?.quantity != null) {
                tv_oil_number?.text = "${t.cardBody?.quantity}${getUnitType( t.cardBody?.unit)}"
            } else{
                tv_oil_number?.text = ""
            }

            // The place row follows pickupWay. For 1 it shows cityName and hides the row when
            // cityName is null; for 2 it resolves the delivery address by district, then city,
            // then detail; for null it hides the row. Any other value leaves the row's visibility
            // as it was.
            if (t.cardBody?.pickupWay == 1){
                tv_pickup_oil?.text = "自提"
                tv_procure_city?.text = "采购城市："
                tv_procure_city_value?.text = t.cardBody?.cityName.toString()
                if (t.cardBody!=null&&t.cardBody?.cityName!=null){
                    ll_procure_city?.visibility= View.VISIBLE
                }else{
                    ll_procure_city?.visibility= View.GONE
                }

            }else if (t.cardBody?.pickupWay == 2){
                tv_pickup_oil?.text = "配送"
                tv_procure_city?.text = "配送地点："
                if (t.cardBody?.deliveryAddressSelf!=null){
                    val district = t.cardBody?.deliveryAddressSelf?.district?.takeIf { it != 0 }
                    if (district != null) {
                        ll_procure_city?.visibility= View.VISIBLE
                        getDataByID(district.toString(),t.cardBody?.deliveryAddressSelf?.detailAddress,tv_procure_city_value)
                    }else{
                        val city = t.cardBody?.deliveryAddressSelf?.city?.takeIf { it != 0 }
                        if (city != null) {
                            ll_procure_city?.visibility= View.VISIBLE
                            getDataByID(city.toString(),t.cardBody?.deliveryAddressSelf?.detailAddress,tv_procure_city_value)
                        }else{
                            val detailAddress = t.cardBody?.deliveryAddressSelf?.detailAddress
                            if (detailAddress!=null){
                                ll_procure_city?.visibility= View.VISIBLE
                            }
                            if (detailAddress!=null&&tv_procure_city_value!=null){
                                tv_procure_city_value?.text= StringUtil.getStringNotNull(detailAddress)
                            }else{
                                ll_procure_city?.visibility= View.GONE
                            }
                        }
                    }
                }else{
                    ll_procure_city?.visibility= View.GONE
                }
            }else if (t.cardBody?.pickupWay == null){
                ll_procure_city?.visibility= View.GONE
            }

            val tv_re_purchase = holder?.getView(R.id.tv_re_purchase) as? TextView
            val tv_confirm_action = holder?.getView(R.id.tv_confirm_action) as? TextView

            // Both actions act only when the card has an id; without one the tap is only logged.
            // Re-purchase calls repurchase, and continue calls furtherPurchase.
            tv_re_purchase?.setOnClickListener {
                t.cardBody?.id?.let { cardId -> PublicRepositoryData.INSTANCE.repurchase(cardId) }
                AppUtils.saveUserActionLog(0L, "click", "click_re_purchase_btn-${t.messageId}", "云供油APP-点击重新采购-按钮",
                    "语音会话页面")
            }

            tv_confirm_action?.setOnClickListener {
                t.cardBody?.id?.let { cardId -> PublicRepositoryData.INSTANCE.furtherPurchase(cardId) }
                AppUtils.saveUserActionLog(0L, "click", "click_continue_purchase_btn-${t.messageId}", "云供油APP-点击继续采购-按钮",
                    "语音会话页面")
            }
        }
    }

    /**
     * 推荐商品卡片
     */
    private inner class
    RecommendedListItemMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_recommend_list_shop_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "CARD" && item.subType == "recommend_resource"
        }

        // A recommendation card can hold two offers, areaLowest and commonLowest. Each is shown or
        // hidden on its own, and the divider appears only when both exist.
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {

            val area_lowest = holder?.getView(R.id.area_lowest) as? LinearLayout
            val common_lowest = holder?.getView(R.id.common_lowest) as? LinearLayout
            val view_line = holder?.getView(R.id.view_line) as? View

            if (t.cardBody?.areaLowest != null && t.cardBody?.commonLowest != null){
                view_line?.visibility = View.VISIBLE
            }else{
                view_line?.visibility = View.GONE
            }

            if (t.cardBody?.areaLowest != null){
                area_lowest?.visibility = View.VISIBLE
                // Copies demandId and deliveryMethod from the card into the offer object itself.
                // The buy button posts that object, so it has to carry them. The assignment is
                // repeated on every bind.
                t.cardBody?.areaLowest?.demandIdSelf=t.cardBody?.demandId
                t.cardBody?.areaLowest?.deliveryMethod=t.cardBody?.deliveryMethod

                setAreaData(holder,t, position)
            }else{
                area_lowest?.visibility = View.GONE
            }

            if (t.cardBody?.commonLowest != null){
                common_lowest?.visibility = View.VISIBLE
                t.cardBody?.commonLowest?.demandIdSelf=t.cardBody?.demandId
                t.cardBody?.commonLowest?.deliveryMethod=t.cardBody?.deliveryMethod
                setCommonData( holder,t, position)

            }else{
                common_lowest?.visibility = View.GONE
            }
        }

        // Fills the common-source offer. The buy button posts the offer on "im_order_id_event" and
        // logs. The title names the depot, and the remaining rows show unit, model, city,
        // quantity, minimum quantity, distance, freight, total, brand, price and labels through
        // the shared helpers.
        private fun setCommonData(holder: ViewHolder?, t: Message, position: Int) {
            val tv_one = holder?.getView(R.id.tv_one) as? TextView
            val tv_two = holder?.getView(R.id.tv_two) as? TextView
            val tv_three = holder?.getView(R.id.tv_three) as? TextView
            val tv_four = holder?.getView(R.id.tv_four) as? TextView
            val iv_img = holder?.getView(R.id.iv_img) as? ImageView
            val tv_title = holder?.getView(R.id.tv_title) as? TextView
            val oilBrandTV = holder?.getView(R.id.oilBrandTV) as? TextView
            val modelTV = holder?.getView(R.id.modelTV) as? TextView
            val ll_platform_tag = holder?.getView(R.id.ll_platform_tag) as? LinearLayout
            val tv_city = holder?.getView(R.id.city) as? TextView
            val oil_brand_pre = holder?.getView(R.id.oilBrandPre) as? TextView
            val iv_self_tip = holder?.getView(R.id.iv_self_tip) as? ImageView
            val purchase_quantity = holder?.getView(R.id.purchase_quantity) as? TextView
            val estimateFreeOrMarketPriceTv= holder?.getView(R.id.estimateFreeOrMarketPriceTv) as? TextView
            val selfTotalPriceTV= holder?.getView(R.id.selfTotalPriceTV) as? TextView
            val tv_distance= holder?.getView(R.id.tv_distance) as? TextView
            val ll_distance= holder?.getView(R.id.ll_distance) as? LinearLayout
            val tvMinQuantity= holder?.getView(R.id.tv_minQuantity) as? TextView
            val selfOrSalePriceTV= holder?.getView(R.id.selfOrSalePriceTV) as? TextView
            val sign= holder?.getView(R.id.sign) as? TextView
            val bugNowTV = holder?.getView(R.id.bugNowTV) as? TextView

            bugNowTV?.setOnClickListener {
                LiveEventBus.get<Any>("im_order_id_event").post(t.cardBody?.commonLowest)
                AppUtils.saveUserActionLog(0L, "click", "click_confirm_place_order_btn-${t.messageId}", "云供油APP-点击确认下单-按钮",
                    "收银台","语音会话页面")
            }

            if (tv_title != null) {
                val oilBrandName = t.cardBody?.commonLowest?.oilDepotName
                tv_title.text =  "已为您找到常用【${StringUtil.getStringNotNull(oilBrandName)}】价格最佳的商品，请问是否直接下单？"

            }

            // deliveryMethod 1 hides distance and estimated freight. Every other value, null
            // included, shows them.
            if(t.cardBody?.commonLowest?.deliveryMethod==1){
                ll_distance?.visibility = View.GONE
                estimateFreeOrMarketPriceTv?.visibility = View.GONE
            }else {
                ll_distance?.visibility = View.VISIBLE
                estimateFreeOrMarketPriceTv?.visibility = View.VISIBLE
            }

            if (sign != null) {
                val unit = t.cardBody?.commonLowest?.unit
                sign.text = "/${getUnitType( unit)}"
            }

            if (modelTV != null) {
                val oilTypeCopy = t.cardBody?.commonLowest?.oilType
                val oilType = getOilType(oilTypeCopy!!)
                val oilModelCopy = t.cardBody?.commonLowest?.oilModel
                modelTV.text = "${StringUtil.getStringNotNull(oilType)}${StringUtil.getStringNotNull(oilModelCopy)}"
            }

            if (t.cardBody?.commonLowest?.oilDepotCityName.isNullOrBlank()) {
                tv_city?.visibility = android.view.View.GONE
            } else {
                tv_city?.visibility = android.view.View.VISIBLE
                tv_city?.text = StringUtil.getStringNotNull(t.cardBody?.commonLowest?.oilDepotCityName)
            }

            if (purchase_quantity != null) {
                val quantity = t.cardBody?.commonLowest?.quantity
                val unit = t.cardBody?.commonLowest?.unit
                purchase_quantity.text = "采购数量 : $quantity${getUnitType( unit)}"
            }

            // The minimum-order line is shown only when showMinQuantity is exactly true, as
            // minQuantity plus unit followed by "起购".
            if (t.cardBody?.commonLowest?.showMinQuantity==true) {
                if (tvMinQuantity != null) {
                    tvMinQuantity.visibility = View.VISIBLE
                }
                if (tvMinQuantity != null) {
                    val minQuantity = t.cardBody?.commonLowest?.minQuantity
                    val unit = t.cardBody?.commonLowest?.unit
                    tvMinQuantity.text =
                        StringUtil.getStringNotNull(StringUtil.getString(minQuantity.toString())) +getUnitType(unit)+ "起购"
                }
            }else{
                if (tvMinQuantity != null) {
                    tvMinQuantity.visibility = View.GONE
                }
            }

            // Distance is written only when present, so a recycled row with a null distance keeps
            // its previous text.
            if (t.cardBody?.commonLowest?.distance != null) {
                if (tv_distance != null) {
                    tv_distance.text = NumbersUtils.getRound2(t.cardBody?.commonLowest?.distance.toString())
                }
            }

            // The fee-detail icon opens AiFareDetailDialog through detailPick. It does nothing
            // when the offer has no deliveryMethod.
            t.cardBody?.commonLowest?.let { commonLowest ->
                if (iv_self_tip != null) {
                    iv_self_tip.setOnClickListener {
                        val deliveryMethod = commonLowest.deliveryMethod
                        if (deliveryMethod != null) {
                            detailPick(deliveryMethod, commonLowest)
                        }
                    }
                }
            }

            /***折后运费**/
            discountAmount(t.cardBody?.commonLowest,estimateFreeOrMarketPriceTv,selfTotalPriceTV)
            /**采购来源**/
            setOilBrand(t.cardBody?.commonLowest,oilBrandTV, oil_brand_pre,holder)
            /**阶梯价格**/
            ladderPrice(t.cardBody?.commonLowest,selfOrSalePriceTV)
            /***标签**/
            platformTag(t.cardBody?.commonLowest,iv_img!!, tv_one,tv_two,tv_three,tv_four, ll_platform_tag)

            setTagData(holder,t, position)
        }

        // Fills the area-lowest offer the same way as setCommonData, with the area-prefixed views.
        // Here no title is set, the model text is built without getStringNotNull, and the tip icon
        // reads the offer when tapped instead of when bound.
        private fun setAreaData(holder: ViewHolder?, t: Message, position: Int) {
            val tv_area_one = holder?.getView(R.id.tv_area_one) as? TextView
            val tv_area_two = holder?.getView(R.id.tv_area_two) as? TextView
            val tv_area_three = holder?.getView(R.id.tv_area_three) as? TextView
            val tv_areafour = holder?.getView(R.id.tv_area_four) as? TextView
            val iv_area_img = holder?.getView(R.id.iv_area_img) as? ImageView

            val area_oilBrandTV = holder?.getView(R.id.area_oilBrandTV) as? TextView
            val area_ll_platform_tag = holder?.getView(R.id.ll_platform_area_tag) as? LinearLayout
            val area_city = holder?.getView(R.id.area_city) as? TextView
            val area_modelTV = holder?.getView(R.id.area_modelTV) as? TextView
            val area_oil_brand_pre = holder?.getView(R.id.area_oilBrandPre) as? TextView
            val iv_area_tip = holder?.getView(R.id.iv_area_tip) as? ImageView
            val areaPurchase_quantity = holder?.getView(R.id.areaPurchase_quantity) as? TextView
            val areaEstimateFreeOrMarketPriceTv= holder?.getView(R.id.AreaEstimateFreeOrMarketPriceTv) as? TextView
            val areaSelfTotalPriceTV= holder?.getView(R.id.Area_TotalPriceTV) as? TextView
            val area_tv_distance= holder?.getView(R.id.tv_area_distance) as? TextView
            val area_ll_distance= holder?.getView(R.id.ll_area_distance) as? LinearLayout
            val tvAreaMinQuantity= holder?.getView(R.id.tv_area_minQuantity) as? TextView

            val areaSelfOrSalePriceTV= holder?.getView(R.id.area_selfOrSalePriceTV) as? TextView

            val bugNowAreaBtn= holder?.getView(R.id.bugNow_area_Btn) as? TextView

            // Posts the area offer on the same "im_order_id_event" channel with the same log key
            // as the common offer. Which offer was chosen is known only from the object posted.
            bugNowAreaBtn?.setOnClickListener {
                LiveEventBus.get<Any>("im_order_id_event").post(t.cardBody?.areaLowest)
                AppUtils.saveUserActionLog(0L, "click", "click_confirm_place_order_btn-${t.messageId}", "云供油APP-点击确认下单-按钮",
                    "收银台","语音会话页面")
            }

            if(t.cardBody?.areaLowest?.deliveryMethod==1){
                area_ll_distance?.visibility = View.GONE
                areaEstimateFreeOrMarketPriceTv?.visibility = View.GONE
            }else {
                area_ll_distance?.visibility = View.VISIBLE
                areaEstimateFreeOrMarketPriceTv?.visibility = View.VISIBLE
            }

            if (area_modelTV != null) {
                val oilTypeCopy = t.cardBody?.areaLowest?.oilType
                val oilType = getOilType(oilTypeCopy!!)
                val oilModelCopy = t.cardBody?.areaLowest?.oilModel
                area_modelTV.text = "${oilType}${oilModelCopy}"
            }

            if (t.cardBody?.areaLowest?.oilDepotCityName.isNullOrBlank()) {
                area_city?.visibility = android.view.View.GONE
            } else {
                area_city?.visibility = android.view.View.VISIBLE
                area_city?.text = StringUtil.getStringNotNull(t.cardBody?.areaLowest?.oilDepotCityName)
            }

            if (areaPurchase_quantity != null) {
                val quantity = t.cardBody?.areaLowest?.quantity
                val unit = t.cardBody?.areaLowest?.unit
                areaPurchase_quantity.text = "采购数量 : $quantity${getUnitType( unit)}"
            }

            if (t.cardBody?.areaLowest?.showMinQuantity==true) {
                if (tvAreaMinQuantity != null) {
                    tvAreaMinQuantity.visibility = View.VISIBLE
                }
                if (tvAreaMinQuantity != null) {
                    val minQuantity = t.cardBody?.areaLowest?.minQuantity
                    val unit = t.cardBody?.areaLowest?.unit
                    tvAreaMinQuantity.text =
                        StringUtil.getStringNotNull(StringUtil.getString(minQuantity.toString())) +getUnitType(unit)+ "起购"
                }
            }else{
                if (tvAreaMinQuantity != null) {
                    tvAreaMinQuantity.visibility = View.GONE
                }
            }

            if(t.cardBody?.areaLowest?.distance!=null){
                if(area_tv_distance!=null){
                    area_tv_distance.text=NumbersUtils.getRound2(t.cardBody?.areaLowest?.distance.toString())
                }
            }

            if (iv_area_tip!=null){
                iv_area_tip.setOnClickListener {
                    val deliveryMethod = t.cardBody?.areaLowest?.deliveryMethod
                    val cardAreaLowest = t.cardBody?.areaLowest
                    if (deliveryMethod!=null&& cardAreaLowest!=null){
                        detailPick(deliveryMethod,cardAreaLowest)
                    }
                }

            }
            /***折后运费**/
            discountAmount(t.cardBody?.areaLowest,areaEstimateFreeOrMarketPriceTv,areaSelfTotalPriceTV)
            /**采购来源**/
            setOilBrand(t.cardBody?.areaLowest,area_oilBrandTV, area_oil_brand_pre,holder)
            /**阶梯价格**/
            ladderPrice(t.cardBody?.areaLowest,areaSelfOrSalePriceTV)
            /***标签**/
            platformTag(t.cardBody?.areaLowest,iv_area_img!!, tv_area_one,tv_area_two,tv_area_three,tv_areafour, area_ll_platform_tag)

            setTagData(holder,t, position)
        }
    }

    /**
     * 其它类型部分字段处理
     */
    private inner class TypeEmptyErrorMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_type_empty_error_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            // Catches messages with no messageType and draws an empty layout for them. Its convert
            // binds nothing.
            return item.messageType == null
        }

        override fun convert(holder: ViewHolder?, t: Message, position: Int) {

        }
    }

    /**
     * 我发送的语音消息
     */
    private inner class MeVoiceMsgDelegate : ItemViewDelegate<Message> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_me_msg_layout
        }

        override fun onCreateViewHolder(viewHolder: ViewHolder?) {

        }

        override fun isForViewType(item: Message, position: Int): Boolean {
            return item.messageType == "VOICE"
        }

        /**
         * Draws the user's own voice bubble. The text shown under it is analyseText, then
         * voiceText, then nothing. With no text, the bubble uses the plainer rounded background
         * variant instead of the one with a text area.
         */
        override fun convert(holder: ViewHolder?, t: Message, position: Int) {
            val ll_ai_voice = holder?.getView(R.id.ll_ai_voice) as? LinearLayout
            val iv_voice = holder?.getView(R.id.iv_voice) as? ImageView
            val tv_voice_text = holder?.getView(R.id.tv_voice_text) as? TextView

            //有语音转的文本
            if (!TextUtils.isEmpty(t.analyseText)) {
                tv_voice_text?.setText(t.analyseText)
                ll_ai_voice?.setBackgroundResource(R.drawable.round_corner_bg_msg_me_95ec69)
                tv_voice_text?.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(t.voiceText)) {
                //无语音转的文本，但是有本地文本
                ll_ai_voice?.setBackgroundResource(R.drawable.round_corner_bg_msg_me_95ec69)
                tv_voice_text?.setText(t.voiceText)
                tv_voice_text?.visibility = View.VISIBLE
            }else{
                ll_ai_voice?.setBackgroundResource(R.drawable.round_corner_bg_msg_me_95ec69_r10)
                tv_voice_text?.visibility = View.GONE
            }

            val tv_duration=holder?.getView(R.id.tv_duration) as? TextView
            Log.v("luyin","时长${t.voiceDuration}")
            // Duration is divided by 1000 and shown with a '' suffix. An integer duration of 4500
            // shows as 4''.
            t.voiceDuration?.apply {
                tv_duration?.text="${this/1000}''"
            }
            // Tapping toggles playback through the shared AudioPlayer. The local file dataPathSelf
            // is preferred over the remote voice. Tapping the clip that is already playing stops
            // it and returns. If another clip is playing, that clip is stopped and this one
            // starts.
            ll_ai_voice?.setOnClickListener {
                val path = if (!TextUtils.isEmpty(t.dataPathSelf)) {
                    t.dataPathSelf
                } else {
                    t.voice
                }
                //如果有其它语音正在播放，则把上一条数据停止播放
                if (AudioPlayer.getInstance().isPlayingRecord && path != AudioPlayer.getInstance().currentPlayUrlOrPath) {
                    AudioPlayer.getInstance().stopPlayRecord()
                } else if (AudioPlayer.getInstance().isPlayingRecord && path == AudioPlayer.getInstance().currentPlayUrlOrPath) {
                    //如果播放的是同一条数据，则停止
                    AudioPlayer.getInstance().stopPlayRecord()

                    return@setOnClickListener
                }
                iv_voice?.setImageResource(R.drawable.anim_play_voice_message)
                // The cast assumes the playing-voice drawable is an AnimationDrawable. The
                // animation runs until playComplete fires.
                val anim = iv_voice?.drawable as AnimationDrawable
                anim.start()
                Log.e("luyin", t.dataPathSelf + "")
                Log.e("luyin", t.voice + "")

                // 开始播放，可以传入URL，也可以传入本地文件路径
                AudioPlayer.getInstance().playRecord(path, object : AudioPlayer.AudioPlayCallback {
                    override fun playComplete() {
                        // The completion callback posts to the view's thread before stopping the
                        // animation and restoring the static icon, because view updates need that
                        // thread.
                        iv_voice?.post {
                            anim.stop()
                            iv_voice.setImageResource(R.drawable.icon_play_voice_bs_03)
                        }
                    }
                })
            }

        }
    }


    /**
     * City picked for self-pickup edits. The type-3 form and the confirm request read it in
     * preference to the card's own city values.
     */
    var selectCityData: SelectCityData? = null
    /**
     * Stores the pick and rebinds every row, so each purchase card sees the new city.
     */
    fun setProcureCity(data: SelectCityData?) {
        selectCityData= data
        notifyDataSetChanged()
    }
    /**
     * Location entered through AddAddressActivity for the inline add-address form. It is read for
     * the address text and for the saved AddressParam, and it is cleared after a successful save.
     */
    var addressItemBean: AddressItemBean?=null
    fun addAddress(item: AddressItemBean) {
        addressItemBean= item
        notifyDataSetChanged()
    }
    /**
     * Delivery address chosen in UpdatePurchaseDialog. It takes precedence over the card's
     * deliveryAddressSelf in type-3 display and in the confirm request.
     */
    var selectDialogAddress: AddressItem? = null
    fun updateAddress(item: AddressItem) {
        selectDialogAddress= item
        notifyDataSetChanged()
    }

    /**
     * Oil picks for the edit form: display name, model, and the numeric type that the request
     * actually sends.
     */
    var oilType: String? = null
    var model: String? = null
    var numberOilType: Int? = null
    /**
     * Stores the three picks and rebinds all rows. In type 3, empty strings count as no pick, and
     * the card's values are shown instead.
     */
    fun setOilType(type: String, model: String, numberOilType: Int?) {
        this.oilType =type
        this.model =model
        this.numberOilType =numberOilType
        notifyDataSetChanged()
    }

    /**
     * Pickup way for the edit form and confirm request: 1 for self-pickup, 2 for delivery. Summary
     * binds reset it from the card, and the picker changes it.
     */
    var selectPickupWay:Int?=null
    private var updateAddressDialog: UpdatePurchaseDialog?=null
    var msgCardInteractiveType : Int=1 //1 采购需求 2，新增地址 3修改需求
    /**
     * When true, binding in modes other than 2 hides the delivery-way row, address list and
     * user-info form of delivery cards.
     */
    var isUpdateInfo=false
    /**
     * Shows the pickup-way picker and turns the chosen text back into a pickup way by its list
     * position.
     */
    private fun selectPicker(pickupWays: ArrayList<String>, tv: TextView?, procureUpdateCity: TextView?,
                             tvProcureUpdateCityValue: TextView?) {
        SelectItemUtil().showPickerItem(context, pickupWays, object : SelectItemUtil.OnSelectNumClickListener {
            override fun onSelectNumClick(text: String) {
                tv?.text = text
                // Position plus one gives the code. "自提" at 0 gives 1 and "配送" at 1 gives 2. Text
                // not in the list gives -1 + 1 = 0, which takes the delivery label branch.
                selectPickupWay = pickupWays.indexOf(text) + 1
                if (selectPickupWay == 1) {
                    procureUpdateCity?.text = "采购城市："
                } else {
                    procureUpdateCity?.text = "配送地点："
                }
                // The old place value is cleared and "必填" shown, so confirm is blocked until a
                // value of the new kind is chosen.
                tvProcureUpdateCityValue?.text = ""
                tvProcureUpdateCityValue?.hint = "必填"
            }
        })
    }

    /**
     * Creates a new UpdatePurchaseDialog on each tap and shows it through XPopup. It does not
     * auto-dismiss and does not close on an outside touch. initAddressList is called after show.
     */
    private fun updateAddressPick () {
        updateAddressDialog = UpdatePurchaseDialog(context)
        val builder = XPopup.Builder(updateAddressDialog!!.context).autoDismiss(false).dismissOnTouchOutside(false)
        builder.asCustom(updateAddressDialog!!).show()
        updateAddressDialog!!.initAddressList()
    }
    private var detailDialog: AiFareDetailDialog?= null
    /**
     * Builds a new fee detail dialog each time it is shown. Its data is
     * set after show.
     */
    private fun detailPick(type:Int,model: RecommendModelResItem) {
        if (detailDialog != null) {
            detailDialog = AiFareDetailDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(detailDialog)
                .show()
        } else {
            detailDialog = AiFareDetailDialog(context)
            XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(true)
                .asCustom(detailDialog)
                .show()
        }
        detailDialog?.setData(type,model)

    }

    /**
     * Sets the freight and total-price lines for one offer, each formatted with
     * NumbersUtils.getRound2. The total uses HTML so the amount gets its own color.
     */
    private fun discountAmount( item: RecommendModelResItem?, area_estimateFreeOrMarketPriceTv:TextView?,
                               area_selfTotalPriceTV:TextView?, ) {

        if (area_estimateFreeOrMarketPriceTv!=null){
            area_estimateFreeOrMarketPriceTv.text = "预估运费：￥${NumbersUtils.getRound2(item?.freight.toString())}"
        }
        if (area_selfTotalPriceTV!=null){
            area_selfTotalPriceTV.text = Html.fromHtml("总金额：<font color='#222222'>￥${NumbersUtils.getRound2(item?.sumPrice.toString())}</font>")
        }

    }

    /**
     * Loads the product image from oil type and model and then lays out up to four platform
     * labels. All four slots are hidden first, so slots without a label stay hidden on recycled
     * rows.
     */
    private fun platformTag(item: RecommendModelResItem?, area_ivImg:ImageView, area_tvOne: TextView?, area_tvTwo: TextView?, area_tvThree: TextView?,
                            area_tvFour: TextView?, areaLlPlatformTag: LinearLayout?) {
        val oilDepotSourceInfoDTO= OilDepotVO()
        oilDepotSourceInfoDTO.city = item?.city
        oilDepotSourceInfoDTO.latitude = item?.latitude
        oilDepotSourceInfoDTO.longitude = item?.longitude
        oilDepotSourceInfoDTO.oilDepotAddress = item?.oilDepotAddress
        val purchaseShopVO= OilShopRecord()
        purchaseShopVO.oilType = item?.oilType
        purchaseShopVO.oilModel = item?.oilModel
        loadLocalResPic2(context,purchaseShopVO,area_ivImg)
        area_tvOne?.visibility = View.GONE
        area_tvTwo?.visibility = View.GONE
        area_tvThree?.visibility = View.GONE
        area_tvFour?.visibility = View.GONE
        var list= item?.oilResourceLabelInfo?.takeIf { it.isNotEmpty() }
        if (list!=null) {
            areaLlPlatformTag?.visibility = View.VISIBLE
            // Labels map to slots by index. Five labels fill four slots, and the fifth has no case
            // in the when and is dropped.
            list.forEachIndexed { index, oilResourceLabelInfo ->
                when (index) {
                    0 -> {
                        fillTextData(oilResourceLabelInfo,area_tvOne)
                    }
                    1 -> {
                        fillTextData(oilResourceLabelInfo,area_tvTwo)
                    }
                    2 -> {
                        fillTextData(oilResourceLabelInfo,area_tvThree)
                    }
                    3 -> {
                        fillTextData(oilResourceLabelInfo,area_tvFour)
                    }
                }
            }
        }else{
            areaLlPlatformTag?.visibility = View.GONE

        }

    }
    /**
     * Shows the sale price per unit, or sets null text when salePrice is missing.
     */
    private fun ladderPrice(item: RecommendModelResItem?, selfOrSalePriceTV: TextView?) {
        if (selfOrSalePriceTV!=null){
            selfOrSalePriceTV.text = item?.salePrice?.let { "采购价格 :￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(item.unit)}" }
        }

    }

    /**
     * Shows the brand badge and the source line from oilBrand. The four known OilType brand codes
     * show their string resource in the badge and before the depot name. Any other code, a null
     * brand or a null item hides the badge and uses "供油优选" before the depot name.
     */
    private fun setOilBrand(item: RecommendModelResItem?, oilBrandTV: TextView?,
                            oilBrandPre: TextView?,holder: ViewHolder?) {
        var oilBrand= item?.oilBrand
        if (item!=null&&oilBrand!=null) {
            oilBrandTV?.visibility = View.VISIBLE
            when (oilBrand) {
                OilType.BRAND_ZSY_NUM -> {
                    oilBrandTV?.setText(context.getString(R.string.oilBrand_zsy))
                    oilBrandPre?.text = context.getString(R.string.oilBrand_zsy) + "    " + StringUtil.getStringNotNull(item.oilDepotName)
                }
                OilType.BRAND_ZSH_NUM -> {
                    oilBrandTV?.setText(context.getString(R.string.oilBrand_zsh))
                    oilBrandPre?.text = context.getString(R.string.oilBrand_zsh) + "    " + StringUtil.getStringNotNull(item.oilDepotName)
                }
                OilType.BRAND_ZHY_NUM -> {
                    oilBrandTV?.setText(context.getString(R.string.oilBrand_zhy))
                    oilBrandPre?.text = context.getString(R.string.oilBrand_zhy) + "    " + StringUtil.getStringNotNull(item.oilDepotName)
                }
                OilType.BRAND_ZHJT_NUM -> {
                    oilBrandTV?.setText(context.getString(R.string.oilBrand_zhjt))
                    oilBrandPre?.text = context.getString(R.string.oilBrand_zhjt) + "    " + StringUtil.getStringNotNull(item.oilDepotName)
                }


                else -> {
                    oilBrandTV?.visibility = View.GONE
                    oilBrandPre?.text = "供油优选" + "    " + StringUtil.getStringNotNull(item.oilDepotName)

                }
            }
        }else{
            oilBrandTV?.visibility = View.GONE
            oilBrandPre?.text = "供油优选" + "    " + StringUtil.getStringNotNull(item?.oilDepotName)

        }



    }

    /**
     * Shows one label with its name and styles it by labelMode. Modes 3 to 6 each set their own
     * color and background. Mode 2 hides the label, and mode 1 and unknown modes leave the current
     * styling.
     */
    private fun fillTextData(oilResourceLabelInfo: OilResourceLabelInfo?, tv: TextView?) {
        tv?.visibility = View.VISIBLE
        tv?.text =StringUtil.getStringNotNull( oilResourceLabelInfo?.labelName)
        when (oilResourceLabelInfo?.labelMode) {
            1 ->{
            }
            2 ->{
                tv?.visibility = View.GONE
            }
            3 ->{
                tv?.setTextColor(ResourceUtil.getColor(context, R.color.color_FE370A))
                tv?.setBackgroundResource(R.drawable.label_promotion)
            }
            4 ->{
                tv?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF6600))
                tv?.setBackgroundResource(R.drawable.label_lock_price)
            }
            5 ->{
                tv?.setTextColor(ResourceUtil.getColor(context, R.color.color_F7A417))
                tv?.setBackgroundResource(R.drawable.label_self)
            }
            6 ->{
                tv?.setTextColor(ResourceUtil.getColor(context, R.color.color_FF100D))
                tv?.setBackgroundResource(R.drawable.label_day_arrival)
            }
            else ->{
            }
        }

    }
    /**
     * Resolves a region id to a display name through CityData, with the request tagged
     * "address_tag". OilDepotAddressCallback receives the target view and the detail text. With a
     * null id the detail text is written at once.
     */
    private fun getDataByID(areaID: String?, oilDepotAddress: String?, oilDepotAddressArea: TextView?) {
        if (areaID != null) {
            val requestAddress =  RequestAddress()
            requestAddress.id = areaID
            requestAddress.pageId="address_tag"
            requestAddress.callback = OilDepotAddressCallback(oilDepotAddressArea, oilDepotAddress)
            CityData.getInstance().getDataById(requestAddress)

        } else {
            oilDepotAddressArea?.text = StringUtil.getStringNotNull(oilDepotAddress)

        }
    }

    /**
     * Common body for simple cards: the card's text goes into tv_content_msg and the holder is
     * tagged.
     */
    private fun setData(holder: ViewHolder?, t: Message, position: Int) {
        val tv_msg = holder?.getView(R.id.tv_content_msg) as? TextView
        tv_msg?.text = t.cardBody?.text
        setTagData(holder,t, position)

    }

    /**
     * Stores the message as the holder's object tag and records the position it was last bound at.
     * Most card delegates end their bind with this call.
     */
    private fun setTagData(holder: ViewHolder?, t: Message, position: Int) {
        holder?.setObjectTag(t)
        holder?.setLastBindPosition(position)
    }
}
