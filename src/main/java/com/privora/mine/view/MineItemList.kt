/*
 * Shows a titled list of corporate accounts whose rows can be swiped open to reveal a delete
 * action. Setup happens in stages: the constructor inflates the layout, onFinishInflate builds the
 * adapter and swipe menu, and the host must then call setAdapter to attach that adapter to the
 * list. The host fills the list through setData and handles clicks through the item, menu and
 * right-title setters. Each of these setters looks up its child view by id on every call.
 */
package com.privora.mine.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.widget.LineItemDecoration
import com.privora.mine.R
import com.privora.mine.adapter.CorporateAccountAdapter
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class MineItemList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Created in initAdapter. While it is null, setOnItemClickListener and setData do nothing and
     * getItemByPosition returns null.
     */
    private var corporateAccount: CorporateAccountAdapter? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_mine_item_list, this)
    }

    /**
     * The adapter is built only after inflation finishes, so a listener passed to
     * setOnItemClickListener before this point is silently dropped.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initAdapter()
    }
    /**
     * Only reports the clicked view to the Sensors analytics tracker.
     */
    override fun onClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    fun setTitleName(title: String) {
        findViewById<TextView>(R.id.tv_title)?.let {
            it.text = title
        }
    }

    fun setRightName(rightTitle: String) {
        findViewById<TextView>(R.id.tv_add_corporate_account)?.let {
            it.text = rightTitle
        }
    }


    fun setOnItemClickListener(onItemClickListener: MultiItemTypeAdapter.OnItemClickListener?) {
        corporateAccount?.let {
            it.setOnItemClickListener(onItemClickListener)
        }
    }

    fun setRightOnClickListener(onClickListener: OnClickListener) {
        findViewById<TextView>(R.id.tv_add_corporate_account)?.let {
            it.setOnClickListener(onClickListener)
        }
    }

    fun setOnItemMenuClickListener(menuClickListener: OnItemMenuClickListener) {
        findViewById<SwipeRecyclerView>(R.id.rl_corporate_account)?.let {

            it.setOnItemMenuClickListener(menuClickListener)

        }
    }

    private fun initAdapter() {

        // The receiver here has no null check, so the inflated layout must contain
        // rl_corporate_account.
        findViewById<SwipeRecyclerView>(R.id.rl_corporate_account).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                LineItemDecoration(
                    context,
                    DensityUtil.dip2px(context, 1)
                )
            )
        }
        // The adapter starts with an empty list and receives its items later through setData.
        corporateAccount = CorporateAccountAdapter(context, java.util.ArrayList())
        findViewById<SwipeRecyclerView>(R.id.rl_corporate_account)?.let {
            // Runs for each row. It ignores the left menu and the position, and adds one delete
            // item to the right menu that is 80dp wide and as tall as the row. It assumes the
            // right menu is non-null.
            it.setSwipeMenuCreator { leftMenu, rightMenu, position ->
                val item = SwipeMenuItem(context)
                item.setText("删除")
                item.background = ResourceUtil.getDrawable(getContext(), R.drawable.round_corner_bg_orange)
                item.setTextColor(Color.WHITE)
                item.width = resources.getDimension(R.dimen.dp_80).toInt()
                item.height = ViewGroup.LayoutParams.MATCH_PARENT
                rightMenu!!.addMenuItem(item)
            }
        }

    }

    /**
     * Call this after onFinishInflate, because before then corporateAccount is null and the list
     * is left without an adapter.
     */
    fun setAdapter( ) {
        findViewById<SwipeRecyclerView>(R.id.rl_corporate_account)?.let {

            it.adapter = corporateAccount

        }
    }

    fun setData(list:ArrayList<CorporateAccountInfo>?){
        corporateAccount?.setDatas(list)
    }

    fun smoothCloseMenu(){
        findViewById<SwipeRecyclerView>(R.id.rl_corporate_account)?.let {

            it.smoothCloseMenu()

        }
    }

    /**
     * Returns null if the adapter has not been created yet.
     */
    fun getItemByPosition(position:Int)=corporateAccount?.getItemAtPosition(position)

}
