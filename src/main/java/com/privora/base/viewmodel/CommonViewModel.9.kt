package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.CertificateCorpReq
import com.privora.base.bean.LeaveCorpReq
import com.privora.base.http.AppCommonAdVO
import com.privora.base.http.CorpInfo
import com.privora.base.http.CorpInfoResp
import com.privora.base.http.OilBrandRsp
import com.privora.base.http.OilModelVO
import com.privora.base.http.OrderMarqueeData
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

/**
 * Each method here starts a request and returns its event at once. The result arrives later, so
 * callers must observe the returned LiveData instead of reading its current value.
 */
open class CommonViewModel : BaseViewModel() {

    private val repository = CommonRepository()

    private val appCommonAdModel = SingleLiveEvent<AppCommonAdVO>()
    /**
     * Every call returns the same event field, so repeated calls share one LiveData and a later
     * response replaces an earlier one. Observe it once, not once per call.
     */
    fun getHomeAd(): LiveData<AppCommonAdVO> {
        launchUI {
            val data = repository.getHomeAd()
            // LiveData.setValue must run on the main thread, so this relies on launchUI running
            // its block there.
            appCommonAdModel.value = data.data
        }
        return appCommonAdModel
    }

    private val adEffectiveFlag = SingleLiveEvent<Boolean>()
    fun getAdEffectiveFlag(id:Int): LiveData<Boolean> {
        launchUI {
            val data = repository.getAdEffectiveFlag(id)
            adEffectiveFlag.value = data.data
        }
        return adEffectiveFlag
    }

    private val corpInfoEvent = SingleLiveEvent<CorpInfoResp>()
    fun getRelationCompany(): LiveData<CorpInfoResp> {
        // Unlike most calls here, this one passes an explicit number to launchUI. Keep it when
        // copying this pattern.
        launchUI(105) {
            val data = repository.getRelationCompany()
            corpInfoEvent.value = data.data
        }
        return corpInfoEvent
    }

    private val oilBrandRspData = SingleLiveEvent<List<OilBrandRsp>>()
    fun getOilBrandList(): LiveData<List<OilBrandRsp>> {
        launchUI {
            val data = repository.getOilBrandList()
            oilBrandRspData.value = data.data
        }
        return oilBrandRspData
    }

    private var logisticCarouselOrder = SingleLiveEvent<List<OrderMarqueeData>>()

    /**
     * 获取跑马灯信息
     */
    fun getMarqueeInfo(): LiveData<List<OrderMarqueeData>> {
        launchUI {
            val data = repository.getMarqueeInfo()
            logisticCarouselOrder.value = data.data
        }
        return logisticCarouselOrder
    }

    private val oilModelVOData = SingleLiveEvent<List<OilModelVO>>()
    fun getOilModel(): LiveData<List<OilModelVO>> {
        launchUI(109) {
            val data = repository.getOilModel()
            oilModelVOData.value = data.data
        }
        return oilModelVOData
    }

    private val postCertification=SingleLiveEvent<String>()
    fun postCertification(req:CertificateCorpReq):LiveData<String>{
        launchUI {
            val data=repository.postCertification(req)
            postCertification.value=data.data
        }
        return postCertification
    }

    private val corpInfoResp=SingleLiveEvent<CorpInfoResp>()
    /**
     * corpNo may be null and is passed to the repository unchanged.
     */
    fun getCorpInfo(corpNo:String?):LiveData<CorpInfoResp>{
        launchUI {
            val data=repository.getCorpInfo(corpNo)
            corpInfoResp.value=data.data
        }
        return corpInfoResp
    }

    private var corpInfoEvents = SingleLiveEvent<ArrayList<CorpInfo>>()
    /**
     * 获取货主列表
     */
    fun getCorpList(onlyCorpStatusCertified: Boolean): LiveData<ArrayList<CorpInfo>> {
        launchUI(106) {
            val data = repository.getCorpList(onlyCorpStatusCertified)
            corpInfoEvents.value = data.data
        }
        return corpInfoEvents
    }

    private var leaveCorpReq = SingleLiveEvent<String>()
    /**
     * 离职
     */
    fun leaveCorp(req: LeaveCorpReq): LiveData<String> {
        launchUI {
            val data = repository.leaveCorp(req)
            leaveCorpReq.value = data.data
        }
        return leaveCorpReq
    }
}
