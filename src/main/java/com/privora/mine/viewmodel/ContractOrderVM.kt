/*
 * Loads two paged lists through MineRepository, puts each response's data field into its own
 * SingleLiveEvent, and returns that event so the caller can observe it.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.ListCardBagRsp
import com.privora.base.http.PurchaseOrderListVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.MineRepository

class ContractOrderVM :CommonViewModel(){

    private val repository = MineRepository()
    private var collageListData = SingleLiveEvent<PurchaseOrderListVO>()
    private var listData = SingleLiveEvent<ListCardBagRsp>()

    /**
     * Each call returns the same listData instance, so a page loaded later replaces the earlier
     * one for everyone observing it.
     */
    fun getListCardBag(corpNo:String?,pageNo: Int?,pageSize: Int?,type:Int): LiveData<ListCardBagRsp> {
        launchUI {
            val data = repository.listCardBag(corpNo,pageNo,pageSize,type)
            listData.value = data.data
        }
        return listData
    }

    fun queryUserGroupOrderList(pageNo: Int?, pageSize: Int?): LiveData<PurchaseOrderListVO> {
        launchUI {
            val data = repository.queryUserGroupOrderList(pageNo,pageSize)
            collageListData.value = data.data
        }
        return collageListData
    }

}
