/*
 * View model holding an InOutDetailRepository and a SingleLiveEvent typed for lists of
 * StockChangeDetailVO1 items.
 */
package com.privora.mine.viewmodel

import com.privora.base.http.StockChangeDetailVO1
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel

class InOutDetailVM :CommonViewModel(){

    private val repository =InOutDetailRepository()

    private var stockChangeDetailVO =SingleLiveEvent<List<StockChangeDetailVO1>>()


}
