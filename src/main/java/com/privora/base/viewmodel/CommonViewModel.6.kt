package com.privora.base.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.privora.base.bean.AdvertCommonParam
import com.privora.base.bean.UploadRespon
import com.privora.base.http.CompanyInfoParam
import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.UploadRes
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel
import java.io.File

// Upload and order requests that launch repository calls and post their results to live data.
open class CommonViewModel : BaseViewModel() {
    private val repository = CommonRepository()
    private val orderResourceData = SingleLiveEvent<String>()
    private val payCostData = SingleLiveEvent<PayCostRsp>()
    private var paramCompanyBean = SingleLiveEvent<CompanyInfoParam>()
    private var advertUpadateData = SingleLiveEvent<Any>()
    private var fileBean = SingleLiveEvent<String>()
    private var audioUploadRespon = SingleLiveEvent<UploadRespon>()
    private var imageOrFileRespon = SingleLiveEvent<UploadRes>()
    private var mapPploadRes = SingleLiveEvent<UploadRes>()

    /**
     * 下单接口
     */
    fun resourceOrder(req: ResourceOrderReq): LiveData<String> {
        launchUI(88) {
            val data = repository.resourceOrder(req)
            orderResourceData.value = data.data
        }
        // Returned before the request finishes, so the value reaches observers later, and every
        // call returns this same event.
        return orderResourceData
    }

    /**
     * 支付接口
     */
    fun getPayCost(req: PayCostReq): LiveData<PayCostRsp> {
        launchUI {
            val data = repository.getPayCost(req)
            payCostData.value = data.data
        }
        return payCostData
    }

    /**
     * 修改企业信息
     */
    fun updateCompanyInfo(param: CompanyInfoParam): LiveData<CompanyInfoParam> {
        launchUI {
            val data = repository.updateCompanyInfo(param)
            paramCompanyBean.value = data.data
        }
        return paramCompanyBean
    }


    fun advertDataUpload(param: AdvertCommonParam): LiveData<Any> {
        launchUI {
            val data = repository.advertDataUpload(param)
            advertUpadateData.value = data.data
        }
        return advertUpadateData
    }


    /**
     * Writes to fileBean, the same event that requestUploadFile and getFileBean use, so every
     * observer of it sees results from both upload paths.
     */
    fun uploadFile(param: File): LiveData<String> {
        launchUI(103) {
            val data = repository.uplaodFile(param)
            fileBean.value = data.data
        }
        return fileBean
    }

    /**
     * 文件上传 kotlin协程实现
     * @param id String
     * @param param File
     * @return LiveData<UploadRespon>
     */
    fun uplaodCommonFile(id: String, param: File): LiveData<UploadRespon> {
        launchUI(103) {
            val data = repository.uplaodCommonFile(param)
            // The id and local path go into the result so an observer of the shared event can tell
            // which message this upload belongs to.
            val respon = UploadRespon()
            respon.messageId = id
            respon.url = data.data as String
            respon.localPath = param.path
            audioUploadRespon.value = respon
        }
        return audioUploadRespon
    }

    /**
     * 图片/文件上传 kotlin协程实现
     * fileName不为空时才设置
     * @param param File
     * @param key Int
     * @param fileName String
     * @return LiveData<UploadRes>
     */
    fun requestUploadFileByIds(param: File, key: Int, fileName: String): LiveData<UploadRes> {
        launchUI() {
            // key is stored as downType so observers of the shared event can tell which upload
            // each result is for.
            val data = repository.uploadFileOrPic(param)

            (data.data as UploadRes).downType = key

            // TextUtils.isEmpty is true for an empty string, so fileName is only set when the
            // caller gives a non-empty one.
            if (!TextUtils.isEmpty(fileName)) {
                (data.data as UploadRes).fileName = fileName
            }

            mapPploadRes.value = data.data
        }
        return mapPploadRes
    }

    /**
     * 图片/文件上传 kotlin协程实现，结果通过getFileOrPicBean获取
     * @param param File
     * @param fileName String?
     */
    fun uploadFileOrPic(param: File, fileName: String?) {
        // Returns nothing, and fileName is set even when null; the result is only posted to
        // getFileOrPicBean.
        launchUI() {
            val data = repository.uploadFileOrPic(param)
            (data.data as UploadRes).fileName = fileName
            imageOrFileRespon.value = data.data
        }
    }


    fun getFileOrPicBean(): LiveData<UploadRes> {
        return imageOrFileRespon
    }

    fun getFileBean(): LiveData<String> {
        return fileBean
    }

    fun requestUploadFile(param: File) {
        launchUI(103) {
            val data = repository.uplaodFile(param)
            fileBean.value = data.data
        }
    }
}
