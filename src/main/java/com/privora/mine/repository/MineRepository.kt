/*
 * Exposes suspend functions that each forward their arguments to a single call on
 * RetrofitClient.service, wrapped in the request helper inherited from CorpListRespRepository.
 * Nothing is stored between calls, so the methods can be called in any order and none depends on
 * another. Because every method suspends, callers must run them from a coroutine. Arguments pass
 * through unchanged except corpNo in listCardBag.
 */
package com.privora.mine.repository

import com.privora.base.bean.JoinCorpParam
import com.privora.base.bean.LockPriceReq
import com.privora.base.http.OrderPayReq
import com.privora.base.http.RetrofitClient

/**
 * Subclasses CorpListRespRepository, which supplies the request block that every method here uses
 * for its result.
 */
class MineRepository : CorpListRespRepository() {


    suspend fun deleteAddress(param: String) =
        request { RetrofitClient.service.deleteAddress(param) }

    /**
     * All five filters are nullable and forwarded exactly as given, so how a null filter is sent
     * is up to the service interface, not this method.
     */
    suspend fun myPurchaseOrderList(
        orderNo: String?,
        orderStatus: String?,
        pageNo: Int?,
        pageSize: Int?,
        payStatus: String?
    ) =
        request {
            RetrofitClient.service.myPurchaseOrderList(
                orderNo,
                orderStatus,
                pageNo,
                pageSize,
                payStatus
            )
        }

    suspend fun getOrderList(param: LockPriceReq) =
        request { RetrofitClient.service.getOrderList(param) }

    /**
     * A null corpNo becomes an empty string before the call, while pageNo, pageSize and type may
     * stay null; listCardBag(null, 1, 20, 0) sends "" as corpNo.
     */
    suspend fun listCardBag(corpNo: String?, pageNo: Int?, pageSize: Int?, type: Int?) =
        request { RetrofitClient.service.listCardBag(corpNo ?: "", pageNo, pageSize, type) }

    suspend fun queryUserGroupOrderList(pageNo: Int?, pageSize: Int?) =
        request {
            RetrofitClient.service.queryUserGroupOrderList(pageNo, pageSize)
        }

    suspend fun myPickupOrderList(buyerId: String?, pageNo: Int?, pageSize: Int?) =
        request {
            RetrofitClient.service.myPickupOrderList(
                buyerId,
                pageNo,
                pageSize
            )
        }

    suspend fun purchaseCancel(id: String, type: Int, reason: String) =
        request {
            RetrofitClient.service.purchaseCancel(id, type, reason)
        }

    suspend fun payDetail(id: String) =
        request {
            RetrofitClient.service.payDetail(id)
        }

    suspend fun updateVoucher(param: OrderPayReq) =
        request {
            RetrofitClient.service.updateVoucher(param)
        }

    suspend fun getProperty(sellerId: String) =
        request {
            RetrofitClient.service.getProperty(sellerId)
        }


    /**
     * The id is forwarded to the service's deletePicker call.
     */
    suspend fun deletePickOilInfo(id: Int) =
        request {
            RetrofitClient.service.deletePicker(id)
        }

    suspend fun getPicker(corpNo: String) =
        request {
            RetrofitClient.service.getPicker(corpNo)
        }

    suspend fun getCorporateAccount() =
        request {
            RetrofitClient.service.getCorporateAccount()
        }

    suspend fun deleteCorporateAccount(id: Int) =
        request {
            RetrofitClient.service.deleteCorporateAccount(id)
        }


    /**
     * No argument is passed, so this layer supplies nothing that identifies the company.
     */
    suspend fun leaveCompany() =
        request {
            RetrofitClient.service.leaveCompany()
        }

    suspend fun joinCompany(param: JoinCorpParam) =
        request {
            RetrofitClient.service.joinCompany(param)
        }

    /**
     * Like auditCount below, this takes no arguments and returns whatever request yields for the
     * service call.
     */
    suspend fun auditingMember() = request {
        RetrofitClient.service.auditingMember()
    }

    suspend fun auditCount() = request {
        RetrofitClient.service.auditCount()
    }

}
