package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.AccountInfo
import com.privora.base.http.ConfigData
import com.privora.base.http.ConfigurationBean
import com.privora.base.http.Identification
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel
import java.io.File

/**
 * Each method returns the same event field on every call, so repeated calls share one stream and
 * observers see whichever request finishes last.
 */
class CommonViewModel : BaseViewModel() {
    private val repository = CommonRepository()

    private var fileBeans = SingleLiveEvent<Map<String, String>>()//存key和返回的数据，不存实体类
    private val ficationData = SingleLiveEvent<Identification>()
    private val identity = SingleLiveEvent<String>()
    private val mandatoryLogin = SingleLiveEvent<String>()
    private val accountInfo = SingleLiveEvent<AccountInfo>()
    private val homepageTips = SingleLiveEvent<String>()
    private val showOperateGuide = SingleLiveEvent<String>()
    private val configBean = SingleLiveEvent<ConfigurationBean>()
    private val configMin = SingleLiveEvent<ConfigurationBean?>()
    private val configDataEvent = SingleLiveEvent<ArrayList<ConfigData>>()

    //上传单个文件,以key存放返回的数据
    fun requestUploadFileById(param: File, key: String): LiveData<Map<String, String>> {
        // The upload runs asynchronously; the returned LiveData is filled only once it completes,
        // so callers must observe it rather than read its value at once.
        launchUI {
            val data = repository.uplaodFile(param)
            // A new single-entry map for each upload, so observers can tell by key which upload
            // finished; earlier results are not kept.
            val map = HashMap<String, String>()
            map[key] =  data.data

            fileBeans.value = map
        }
        return fileBeans
    }

    //查询配置(身份鉴定)
    fun getConfigByKey(configKey: String): LiveData<String> {
        launchUI {
            val data = repository.getConfigByKey(configKey)
            identity.value = data.data
        }
        return identity
    }

    //查询配置(强制登录)
    fun getConfigByLogin(configKey: String): LiveData<String> {
        launchUI {
            // This shares one repository query with three other methods, but each writes its own
            // event so results for different config keys never reach each other's observers.
            val data = repository.getConfigByKey(configKey)
            mandatoryLogin.value = data.data
        }
        return mandatoryLogin
    }

    //账户信息
    fun myAccountInfo(): LiveData<AccountInfo> {
        launchUI {
            val data = repository.myAccountInfo()
            accountInfo.value = data.data
        }
        return accountInfo
    }

    //查询配置(首页浮层提示)
    fun getConfigByHomePageTips(configKey: String): LiveData<String> {
        launchUI {
            val data = repository.getConfigByKey(configKey)
            homepageTips.value = data.data
        }
        return homepageTips
    }

    //查询配置(操作指南)
    fun getConfigByGuide(configKey: String): LiveData<String> {
        launchUI {
            val data = repository.getConfigByKey(configKey)
            showOperateGuide.value = data.data
        }
        return showOperateGuide
    }

    // 基础配置参数列表
    fun getConfigList(): LiveData<Identification> {
        launchUI {
            val data = repository.getConfigList()
            ficationData.value = data.data
        }
        return ficationData
    }

    //查询配置(按sellerId查询)
    fun getListBySellerId(sellerId: String): LiveData<ConfigurationBean> {
        launchUI(66) {
            val data = repository.getListBySellerId(sellerId)
            configBean.value = data.data
        }
        return configBean
    }


    //查询配置(固定sellerId为999)
    fun listBySellerId(): LiveData<ConfigurationBean?> {
        launchUI(66) {
            val data = repository.listBySellerId("999")
            // configMin accepts null, unlike configBean, so observers of this call must handle an
            // empty result.
            configMin.value = data.data
        }
        return configMin
    }


    //按key查询数据配置列表
    fun getDataConfig(configKey: String): LiveData<ArrayList<ConfigData>> {
        launchUI {
            val data = repository.getDataConfig(configKey)
            configDataEvent.value = data.data
        }
        return configDataEvent
    }
}
