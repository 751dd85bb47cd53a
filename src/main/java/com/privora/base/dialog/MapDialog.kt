/*
 * Shows a bottom popup of navigation app labels. Tapping a label opens that app's navigation
 * toward the stored depot and closes the popup. setData stores the labels and the depot before it
 * builds the list, because mapListStart reads both fields.
 */
package com.privora.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R
import com.privora.base.adapter.MapAdapter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.OilDepotVO
import com.privora.base.utils.HasInstallMapUtil
import com.privora.base.utils.StringUtil
import com.lxj.xpopup.core.BottomPopupView

class MapDialog(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_map_layout
    }

    /**
     * Labels to display. The list starts empty and each setData call replaces it.
     */
    private var list: List<String> = ArrayList()

    /**
     * Destination depot. When it is null, the coordinates fall back to 0.0 and the name to an
     * empty string.
     */
    private var startOilCode: OilDepotVO? = null

    private var mapAdapter: MapAdapter? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun mapListStart()
    {
        findViewById<RecyclerView>(R.id.rv_map).run {
            layoutManager = LinearLayoutManager(context)

            // An empty list creates no adapter. Any adapter from an earlier call stays in place
            // and still gets the listener below; if there is none, the ?. call skips attaching it.
            list.takeIf { it.isNotEmpty() }?.let {
                mapAdapter = MapAdapter(this@MapDialog.context, it.toMutableList())
                adapter = mapAdapter
            }

            mapAdapter?.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener{
                override fun onItemClick(view: View, position: Int) {
                    // Blank or non-numeric text falls back to 0.0. For example, "31.2" gives 31.2,
                    // while "" or "abc" gives 0.0.
                    val end_latitude = startOilCode?.latitude?.takeIf { it.isNotBlank() }?.toDoubleOrNull() ?: 0.0
                    val end_longitude = startOilCode?.longitude?.takeIf { it.isNotBlank() }?.toDoubleOrNull() ?: 0.0
                    val end_name = startOilCode?.let { StringUtil.getStringNotNull(it.oilDepotAddress) } ?: ""
                    // The tapped label is compared with three fixed labels, and each match calls a
                    // different HasInstallMapUtil method with the same arguments. The start point
                    // is always 0.0, 0.0 with a fixed label, and a label that matches none of the
                    // three opens nothing.
                    when(mapAdapter?.datas?.get(position)){
                        "高德地图"->{
                            HasInstallMapUtil.openGaoDeNavi(
                                this@MapDialog.context,
                                0.0,
                                0.0,
                                "我的位置",
                                end_latitude,
                                end_longitude,
                                end_name
                            )
                        }
                        "百度地图"->{
                            HasInstallMapUtil.openBaiDuNavi(
                                this@MapDialog.context,
                                0.0,
                                0.0,
                                "我的位置",
                                end_latitude,
                                end_longitude,
                                end_name
                            )
                        }
                        "腾讯地图"->{
                            HasInstallMapUtil.openTencentMap(
                                this@MapDialog.context,
                                0.0,
                                0.0,
                                "我的位置",
                                end_latitude,
                                end_longitude,
                                end_name
                            )
                        }
                    }
                    // Runs after every tap, whether or not the label matched.
                    dismiss()
                }
            })

        }
    }

    fun setData(list: List<String>,startOilCode: OilDepotVO?) {
        this.startOilCode = startOilCode
        this.list = list
        mapListStart()
    }
}
