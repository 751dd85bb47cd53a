/*
 * Loads quotation inquiries, either straight from RetrofitClient.service or through
 * ConsultDetailRepository. Each path fills its own SingleLiveEvent inside a launchUI block and
 * returns that field at once.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.http.Inquiry
import com.privora.base.http.InquiryOrderListVO
import com.privora.base.http.InquiryParam
import com.privora.base.http.RetrofitClient
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.ConsultDetailRepository

class MyQuotationOrderListVM : CommonViewModel() {

    private val repository  = ConsultDetailRepository()

    var quotationInquiry = SingleLiveEvent<Inquiry>()
    private var inquiryOrder = SingleLiveEvent<InquiryOrderListVO>()
    /**
     * Unpacks InquiryParam into the service call's separate arguments in a fixed order;
     * quotationInquiry is public, so callers can also observe it directly.
     */
    fun getInquiry(param: InquiryParam):LiveData<Inquiry>{
        launchUI {
            val data = RetrofitClient.service.inquiry(
                param.boTerm
                ,param.deliveryMethod
                ,param.inquiryOrderStatus
                ,param.oilModel
                ,param.oilType
                ,param.search
                ,param.pageNo
                ,param.pageSize
                )
            quotationInquiry.value = data.data
        }
        return quotationInquiry
    }

   /**
    * Overload chosen by the String argument: it goes through the repository and fills inquiryOrder
    * instead.
    */
   fun getInquiry(param:String):LiveData<InquiryOrderListVO>{
        launchUI {
            val data = repository.getInquiry(param)
            inquiryOrder.value = data.data
        }
        return inquiryOrder
    }
}
