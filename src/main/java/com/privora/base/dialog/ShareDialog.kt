/*
 * Shows a bottom popup with two WeChat share targets, laid out as a two-column grid built from
 * parallel label and icon arrays. Callers prepare state before the user taps. setOilShopRecord
 * stores the record and builds the share title. One of the capture methods renders a view into the
 * chat thumbnail or the Moments bitmap. A tap picks its branch by the label text, logs a click
 * action when the record has a title, shares through WeChatShareUtil if WeChat is supported, and
 * then dismisses. The close icon dismisses and logs its own action.
 */
package com.privora.base.dialog

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.adapter.ShareAdapter
import com.privora.base.bean.IotResource
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.AppUtils
import com.privora.base.utils.BitmapUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.WeChatShareUtil
import com.lxj.xpopup.core.BottomPopupView

class ShareDialog(context: Context) : BottomPopupView(context) {

    /**
     * Parallel to pics, so index i pairs label texts[i] with icon pics[i]. The click handler
     * matches these exact label strings, so renaming a label here needs the same change there.
     */
    private val texts = arrayOf("微信", "朋友圈")
    private val pics = arrayOf(R.drawable.share_wx_logo, R.drawable.share_wx_cicle_logo)

    /**
     * Filled in onCreate from texts and pics, and handed to the adapter.
     */
    private val list = mutableListOf<IotResource>()

    private var shareAdapter: ShareAdapter? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share_layout
    }

    private var oilShopRecord: OilShopRecord? = null

    override fun onCreate() {
        super.onCreate()
        for (index in texts.indices) {
            list.add(IotResource(pics[index], texts[index]))
        }
        // Two columns, so the two targets sit side by side in one row.
        findViewById<RecyclerView>(R.id.rv_share).let { it.layoutManager = GridLayoutManager(it.context, 2) }
        shareAdapter = ShareAdapter(context, list)
        findViewById<RecyclerView>(R.id.rv_share).adapter = shareAdapter
        shareAdapter?.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {
                // Looks up the tapped item in the adapter's data. A null datas or a missing item
                // skips the whole handler.
                shareAdapter?.datas?.get(position)?.also {
                    // Built at tap time from the app's h5Url plus the shareUrl of whatever record
                    // setOilShopRecord last stored.
                    val shareUrl =
                        AppLocalData.getInstance().h5Url + StringUtil.getStringNotNull(oilShopRecord?.shareUrl)
                    Log.e("==================", shareUrl)
                    if (it.text == "微信") {
                        oilShopRecord?.also {
                            // The action log is written only when the record exists and has a
                            // title; its id is titleID plus _wechat.
                            if (it.title != null) {
                                AppUtils.saveUserActionLog(
                                    0L,
                                    "click",
                                    it.titleID + "_wechat",
                                    "云供油APP-" + it.title + "-功能按钮-微信",
                                    it.title
                                )
                            }
                        }

                        // Sharing happens only when WeChat support is reported, but dismiss runs
                        // either way.
                        if (WeChatShareUtil.getInstance().isSupportWX()) {
                            // title is the buffer from setOilShopRecord; before that call it is
                            // null, and toString() then gives the text null. thumbBitmap stays
                            // null if no capture method ran.
                            WeChatShareUtil.getInstance().shareMiniProgram(
                                StringUtil.getStringNotNull(oilShopRecord?.shareUrlIndex).toString(),
                                title.toString(), thumbBitmap, " ", 0, shareUrl
                            )
                        }
                        dismiss()
                    } else if (it.text == "朋友圈") {

                        oilShopRecord?.also {
                            if (it.title != null) {
                                AppUtils.saveUserActionLog(
                                    0L,
                                    "click",
                                    it.titleID + "_circle_friends",
                                    "云供油APP-" + it.title + "-功能按钮-朋友圈",
                                    it?.title
                                )
                            }
                        }

                        // Moments shares the page link with circleBitmap, passing 1 where the chat
                        // branch passes 0.
                        if (WeChatShareUtil.getInstance().isSupportWX()) {
                            WeChatShareUtil.getInstance().shareUrl(shareUrl, title.toString(), circleBitmap, " ", 1)
                        }
                        WeChatShareUtil.getInstance().shareUrl("", "", null, "", 1)
                        dismiss()
                    }
                }
            }
        })

        // Dismisses before logging. The close log uses titleID alone and adds a 首页 argument that
        // the share logs do not pass.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            if (oilShopRecord?.title != null) {
                AppUtils.saveUserActionLog(
                    0L, "click", oilShopRecord?.titleID,
                    "云供油APP-" + oilShopRecord?.title + "-功能按钮-关闭", oilShopRecord?.title, "首页"
                )
            }
        }
    }

    /**
     * Filled by the capture methods below, which must run before a tap for the share to carry an
     * image. Each call overwrites the previous bitmap.
     */
    private var thumbBitmap: Bitmap? = null
    private var circleBitmap: Bitmap? = null

    fun setDataView(multi_view: View) {
        //取得绘图
        thumbBitmap = BitmapUtil.getBitmap(multi_view, "wxChat")
    }

    fun setCircleView(multi_view: View) {
        //取得绘图
        circleBitmap = BitmapUtil.getBitmap(multi_view, "wxChatCircle")
    }

    /**
     * Same as setDataView but crops the capture with cropBitmap2. The !! means getBitmap must
     * return a bitmap for this view.
     */
    fun setDataView1(multi_view: View) {
        //取得绘图
        thumbBitmap = null
        thumbBitmap = BitmapUtil.cropBitmap2(
            BitmapUtil.getBitmap(multi_view, "wxChat")!!,
            context
        )
    }

    fun setCircleView3(multi_view: View) {
        //取得绘图
        circleBitmap = BitmapUtil.ImageCompressL(BitmapUtil.getBitmap(multi_view, "wxChatCircle"))
    }

    /**
     * Crops and then compresses. If cropBitmap2 returns null, the compress step is skipped and
     * circleBitmap becomes null.
     */
    fun setCircleView2(multi_view: View) {
        //取得绘图
        circleBitmap = BitmapUtil.cropBitmap2(
            BitmapUtil.getBitmap(multi_view, "wxChatCircle")!!,
            context
        )?.let {
            BitmapUtil.ImageCompressL(it)
        }
    }

    /**
     * Same pattern as setDataView1, using cropBitmap4 instead of cropBitmap2.
     */
    fun cropAuctionItemOneChat(multi_view: View) {
        thumbBitmap = null
        thumbBitmap = BitmapUtil.cropBitmap4(BitmapUtil.getBitmap(multi_view, "wxChat")!!, context)
    }

    fun cropAuctionItemOneCircle(multi_view: View) {
        circleBitmap = BitmapUtil.cropBitmap4(BitmapUtil.getBitmap(multi_view, "wxChatCircle")!!, context)
            ?.let {
                BitmapUtil.ImageCompressL(it)
            }
    }

    private var title: StringBuffer? = null

    /**
     * Rebuilds title from scratch on each call: shareTitle, then a brand string for oilBrand codes
     * 1 to 4 (other codes add nothing), then name. Example: shareTitle A, oilBrand 2 and name B
     * give A + the oilBrand_zsh text + B.
     */
    fun setOilShopRecord(oilShopRecord: OilShopRecord?) {
        this.oilShopRecord = oilShopRecord
        title = StringBuffer()
        // A null record or a null shareTitle still reaches append, which in Java writes the text
        // null.
        title?.append(oilShopRecord?.shareTitle)

        oilShopRecord?.also {
            // 油品品牌 1:中石油 2:中石化 3:中海油 4:中化
            when (it.oilBrand) {
                1 -> title?.append(context.getString(R.string.oilBrand_zsy))
                2 -> title?.append(context.getString(R.string.oilBrand_zsh))
                3 -> title?.append(context.getString(R.string.oilBrand_zhy))
                4 -> title?.append(context.getString(R.string.oilBrand_zhjt))
            }

            title?.append(StringUtil.getStringNotNull(it.name))
        }
    }

}
