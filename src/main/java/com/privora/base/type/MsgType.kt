/*
 * String codes for chat message kinds and card layouts, matched against the type carried by each
 * message.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class MsgType {
    companion object {


        /**
         * A lowercase snake_case code, like the group that starts at RECENT_DEAL.
         */
        const val LOSS_DELIVERY_ADDRESS = "loss_delivery_address"
        /**
         * TEXT, CARD, VOICE, PICTURE and PROLOGUE are uppercase and the rest are lowercase
         * snake_case; Kotlin string equality is case-sensitive, so "text" would not match.
         */
        const val MSG_CONTENT_TEXT = "TEXT"                    //点击发送给imserver的内容产生的结果类型1，直接显示在右边气泡
        const val MSG_LEFT_CONTENT_CARD = "CARD"               //点击发送给imserver的内容产生的结果类型2，需要specific_message结构
        const val MSG_LEFT_CONTENT_VOICE = "VOICE"
        const val MSG_LEFT_RECOMMEND_PICTURE = "PICTURE"
        const val MSG_PROLOGUE = "PROLOGUE"                    //开场消息
        /**
         * From here on, each value names a card layout, and a message whose type matches none of
         * them fits no layout here.
         */
        const val RECENT_DEAL = "recent_deal"                   //单独显示近期交易
        const val HISTORY_UN_DEAL = "history_un_deal"           //历史未成交类型
        const val HISTORY_UN_DEAL_WITH_RESOURCE = "history_un_deal_with_resource"  //历史可能感兴趣类型
        const val RECOMMEND_RESOURCE = "recommend_resource"     //资源推荐类型
        const val PURCHASE_DEMAND = "purchase_demand"           //采购需求类型
        const val TURN_TO_STAFF = "turn_to_staff"               //转人工类型
        const val VIEW_ORDER_DETAIL = "view_order_detail"       //查看订单信息类型
        const val SESSION_INTERRUPTION = "session_interruption" //会话中断类型
        const val ACTIVITY_RECOMMEND = "activity_recommend"     //活动推荐
        /**
         * This is a separate value from ACTIVITY_RECOMMEND and ACTIVITY_RECOMMEND_TURN_TO_STAFF; a
         * prefix check would catch all three.
         */
        const val ACTIVITY_RECOMMEND_OTHER = "activity_recommend_other"     //活动推荐条形card
        const val NO_MATCH = "no_match"                         //清晰提问可获得更多专业回复
        const val ACTIVITY_RECOMMEND_TURN_TO_STAFF = "activity_recommend_turn_to_staff"       //竞价活动推荐
        /**
         * This is another exact snake_case code, matched like the card types above.
         */
        const val VOICE_DEMO_TEXT = "voice_demo_text"           //语音 demo结果


    }
}
