/*
 * Wraps backend calls in suspend functions and adds a few image helpers that load or decode
 * bitmaps and files off the main thread. Each network function moves its work onto Dispatchers.IO,
 * calls RetrofitClient.service and returns the service's ResponseData unchanged. Callers must run
 * these functions from a coroutine. The object keeps no state, so calls can be made in any order,
 * and each one reaches the service directly. Network functions let exceptions from the service
 * reach the caller, while the image helpers catch any Exception and return null instead.
 */
package com.privora.base.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.privora.base.bean.BidOfferReq
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.bean.ImReqOrderReq
import com.privora.base.bean.OneKeyLoginParam
import com.privora.base.bean.SaveLogReq
import com.privora.base.bean.VipFollowUpReq
import com.privora.base.http.CorpCertificationResultResp
import com.privora.base.http.CorpInfo
import com.privora.base.http.CorpInfoResp
import com.privora.base.http.InfoArticleVO
import com.privora.base.http.LoginUserVO
import com.privora.base.http.OrderLotList
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.UpdatePurchaseDemandResp
import com.privora.base.http.UserAgreementVO
import com.privora.base.utils.BitmapUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * As an object, one shared instance serves every caller, and because it holds no fields, nothing
 * carries over from one call to the next.
 */
object PublicRepository {
    suspend fun oneKeyLogin(param: OneKeyLoginParam): ResponseData<LoginUserVO> {
        // Every network method here has this shape: withContext suspends the caller, runs the
        // service call on an IO thread and returns its result. Nothing is checked or retried at
        // this layer, so the caller must handle error codes and empty data inside ResponseData.
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.oneKeyLogin(param)
        }
    }

    suspend fun getCorpList(onlyCorpStatusCertified: Boolean): ResponseData<ArrayList<CorpInfo>> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getCorpList(onlyCorpStatusCertified)
        }
    }

    suspend fun getRelationCompany(): ResponseData<CorpInfoResp> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getRelationCompany()
        }
    }

    suspend fun getCorpInfoById(corpNo: String): ResponseData<CorpInfoResp> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getCorpInfoById(corpNo)
        }
    }

    suspend fun changeCompany(req: ChangeCorpReq): ResponseData<String> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.changeCompany(req)
        }
    }



    suspend fun getBitmap(context: Context?, imageUrl: String?): Bitmap?{
        // Any exception thrown while loading is caught below and turns into a null result,
        // including the one context!! throws when context is null.
        return try {
            withContext(Dispatchers.IO) {
                // submit().get() blocks its thread until Glide finishes, which is why the call
                // runs inside Dispatchers.IO. DiskCacheStrategy.NONE keeps this request from
                // reading or writing Glide's disk cache.
                Glide.with(context!!)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(imageUrl)
                    .submit()
                    .get()
            }
        } catch (e: Exception) {
            null
        }

    }

    suspend fun base64ToBitmap(context: Context,imageUrl: String?): Bitmap?{
        return try {
            withContext(Dispatchers.IO) {
                // A null imageUrl skips BitmapUtil and yields null, the same result that a decode
                // failure gives through the catch.
                imageUrl?.let { BitmapUtil.base64ToBitmap(it) }
            }
        } catch (e: Exception) {
            null
        }

    }
    suspend fun base64ToBitmapNotCrop(context: Context,imageUrl: String?): Bitmap?{
        return try {
            withContext(Dispatchers.IO) {
                // Handles null input and failures the same way as base64ToBitmap, but decodes
                // through BitmapUtil.base642Bmp instead.
                imageUrl?.let { BitmapUtil.base642Bmp(it) }
            }
        } catch (e: Exception) {
            null
        }

    }

    suspend fun getFile(context: Context, drawable: BitmapDrawable): File? {
        return try {
            withContext(Dispatchers.IO) {
                // Asks Glide for a File rather than a Bitmap, with DiskCacheStrategy.ALL. get()
                // blocks until the file is ready, and any failure becomes null below.
                Glide.with(context)
                    .asFile()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(drawable)
                    .submit()
                    .get()
            }

        } catch (e: Exception) {
            null
        }
    }
     suspend fun getPopupInquiryCode(userNo: String): ResponseData<String?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getPopupInquiryCode(userNo)
        }
    }
    suspend fun getIsFollowUp(req: VipFollowUpReq): ResponseData<Boolean?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getIsFollowUp(req)
        }
    }
    /**
     * corpNo defaults to null and is passed on as it is, so callers may leave it out.
     */
    suspend fun getCreateCertificationStatus(corpNo: String? = null): ResponseData<CorpCertificationResultResp?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getCreateCertificationStatus(corpNo)
        }
    }
    suspend fun getValidOilResourceInfo(code: String): ResponseData<Any?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getValidOilResourceInfo(code)
        }
    }
    /**
     * ID and userNo go to the service in that order, and the article result is returned without
     * change.
     */
    suspend fun JumpToWebByID(ID: Int,userNo: String): ResponseData<InfoArticleVO?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.JumpToWebByID(ID, userNo)
        }
    }
    suspend fun save(req: SaveLogReq): ResponseData<Any?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.save(req)
        }
    }
    /**
     * The bid request object is forwarded whole, and the lot list in the response may be null even
     * when the call succeeds.
     */
    suspend fun orderBidOfferRequest(request: BidOfferReq): ResponseData<OrderLotList?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.orderBidOfferRequest(request)
        }
    }
    suspend fun laterChangePwd(): ResponseData<Any?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.laterChangePwd()
        }
    }

    suspend fun getDeliveryTraceUrl(id: Int): ResponseData<String?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.getDeliveryTraceUrl(id)
        }
    }

    /**
     * 再购
     */
    suspend fun repurchase(id: Int): ResponseData<Any?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.repurchase(id)
        }
    }

    /**
     * 继续求购
     */
    suspend fun furtherPurchase(id: Int): ResponseData<Any?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.furtherPurchase(id)
        }
    }

    /**
     * 检查采购求购订单是否已操作
     */
    suspend fun checkPurchaseDemand(id: Int): ResponseData<Boolean?> {
        // The answer is a nullable Boolean inside ResponseData, so callers need to treat a null
        // data field separately from false.
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.checkPurchaseDemand(id)
        }
    }

    /**
     * 确认采购求购
     */
    suspend fun confirmPurchaseDemand(param: ImReqOrderReq): ResponseData<Any?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.confirmPurchaseDemand(param)
        }
    }

    /**
     * 更新采购求购
     */
    suspend fun updatePurchaseDemand(param: ImReqOrderReq): ResponseData<UpdatePurchaseDemandResp?> {
        return withContext(Dispatchers.IO) {
            RetrofitClient.service.updatePurchaseDemand(param)
        }
    }

    /**
     * 提交运输单凭证
     */
    suspend fun transportVouchers(
        deliveryNo: String,
        transportNo: String,
        transportVouchers: String
    ): ResponseData<Any?> {
        return withContext(Dispatchers.IO) {
            // The three strings are positional and share one type, so swapping deliveryNo and
            // transportNo at a call site would still compile and send the values to the wrong
            // parameters.
            RetrofitClient.service.transportVouchers(
                deliveryNo,
                transportNo,
                transportVouchers
            )
        }
    }

    /**
     * 查询采购承诺书
     */
    suspend fun purchaseCommitment(sellerId: String): ResponseData<UserAgreementVO?> {
        return withContext(Dispatchers.IO) {
            // sellerId is forwarded unchanged, and the agreement in the response may be null, so
            // callers must check it before use.
            RetrofitClient.service.purchaseCommitment(sellerId)
        }
    }
}
