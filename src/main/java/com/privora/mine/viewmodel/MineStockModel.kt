/*
 * Fetches stock data, and a stock list for a given buyer id, through MineStockRepository inside
 * launchUI. Each method returns its own field at once and fills it with the response's data
 * property when the call completes, so repeated calls keep feeding the same LiveData.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.http.MyStockListVo
import com.privora.base.http.MyStockVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.MineStockRepository

class MineStockModel : CommonViewModel() {

    private val repository = MineStockRepository()

    private var stockData = SingleLiveEvent<List<MyStockVO>>()

    // 获取我的库存数据
    private var myStockList = SingleLiveEvent<List<MyStockListVo>>()

    fun getStock(): LiveData<List<MyStockVO>> {
        launchUI {
            val data = repository.getStock()
            stockData.value = data.data
        }
        return stockData
    }

    // 获取我的闲置库存
    fun listStock(buyerId: String): LiveData<List<MyStockListVo>> {
        launchUI {
            val data = repository.listStock(buyerId)
            myStockList.value = data.data
        }
        return myStockList
    }

}
