package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.ActivityConfigRsp
import com.privora.base.http.AiRecommendConfig
import com.privora.base.http.CapacityMap
import com.privora.base.http.LikeOrUnlikeParam
import com.privora.base.http.OrderLotList
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

/**
 * Each query launches a request and immediately returns the event it will fill, exposed only as
 * read-only LiveData. Callers observe it rather than reading a value.
 */
class CommonViewModel : BaseViewModel() {

    private val repository = CommonRepository()

    /**
     * Each query has one event, reused on every call. An observer added on an earlier call also
     * receives the results of later calls.
     */
    private val likeKey = SingleLiveEvent<String>()
    private val readOrShare = SingleLiveEvent<String>()
    private val queryUserPermission = SingleLiveEvent<Boolean>()
    private val recommendConfig = SingleLiveEvent<Boolean>()
    private val aiRecommendConfig = SingleLiveEvent<AiRecommendConfig>()
    private val getActivityRecommend = SingleLiveEvent<Any?>()


    private var hasDoneOrder = SingleLiveEvent<Boolean>()

    private var lotDetail = SingleLiveEvent<OrderLotList>()

    private val capacityMap = SingleLiveEvent<CapacityMap>()

    private val actConfigData = SingleLiveEvent<ActivityConfigRsp>()

    fun likeOrUnlike(p: LikeOrUnlikeParam): LiveData<String> {
        // The returned event holds no new value yet when this returns. It is set once the request
        // finishes, through value, which LiveData allows only on the main thread.
        launchUI {
            val data = repository.likeOrUnlike(p)
            likeKey.value = data.data
        }
        return likeKey
    }

    fun readOrShare(p: LikeOrUnlikeParam): LiveData<String> {
        launchUI {
            val data = repository.readOrShare(p)
            readOrShare.value = data.data
        }
        return readOrShare
    }

    fun getNearbyCar(origin: String, destination: String): LiveData<CapacityMap> {
        launchUI(114) {
            val data = repository.getNearbyCar(origin, destination)
            capacityMap.value = data.data
        }
        return capacityMap
    }

    fun hasDoneOrder(corpNo: String?): LiveData<Boolean> {
        launchUI {
            val data = repository.hasDoneOrder(corpNo)
            hasDoneOrder.value = data.data
        }
        return hasDoneOrder
    }

    fun bidingDetail(code: String?): LiveData<OrderLotList> {
        launchUI {
            val data = repository.bidingDetail(code)
            lotDetail.value = data.data
        }
        return lotDetail
    }

    /**
     * 查询是否有权限参加活动
     */
    fun queryUserPermission(mobile: String?, corpNo: String?): LiveData<Boolean> {
        launchUI {
            val data = repository.queryUserPermission(mobile, corpNo)
            queryUserPermission.value = data.data
        }
        return queryUserPermission
    }

    /**
     * 活动推荐配置查询
     */
    fun queryActivityRecommendConfig(mobile: String?, corpNo: String?): LiveData<Boolean> {
        launchUI {
            val data = repository.queryActivityRecommendConfig(mobile, corpNo)
            recommendConfig.value = data.data
        }
        return recommendConfig
    }

    /**
     * 推荐活动配置查询
     */
    fun getRecommendConfig(): LiveData<AiRecommendConfig> {
        launchUI {
            val data = repository.getRecommendConfig()
            aiRecommendConfig.value = data.data
        }
        return aiRecommendConfig
    }

    /**
     * 推荐活动查询
     */
    fun getActivityRecommend(): LiveData<Any?> {
        launchUI {
            val data = repository.getActivityRecommend()
            // This result is typed Any?, so observers must check for null and cast it themselves.
            getActivityRecommend.value = data.data
        }
        return getActivityRecommend
    }

    /**
     * 活动配置查询
     */
    fun getActivityConfig(): LiveData<ActivityConfigRsp> {
        launchUI {
            val data = repository.getActivityConfig()
            actConfigData.value = data.data
        }
        return actConfigData
    }
}
