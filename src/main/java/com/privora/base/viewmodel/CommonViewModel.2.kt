package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.InvoiceResp
import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.SendSmsParam
import com.privora.base.http.SliderVerRsq
import com.privora.base.http.VerifySlider
import com.privora.base.http.VerifyToken
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

// View-model requests for changing company, calculating cost, invoice info, team
// members, slider verification and the SMS code calls, each exposing its result
// through a LiveData.
open class CommonViewModel : BaseViewModel() {
    /**
     * Each view-model instance creates and owns its own repository, so no repository is shared
     * between screens.
     */
    private val repository = CommonRepository()
    private var sliderData: SingleLiveEvent<SliderVerRsq> = SingleLiveEvent()
    private var verifyData: SingleLiveEvent<VerifyToken> = SingleLiveEvent()
    private var codeData: SingleLiveEvent<Any> = SingleLiveEvent()
    private var balCodeData: SingleLiveEvent<Any> = SingleLiveEvent()
    private var balCheckCodeData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private var payCodeData: SingleLiveEvent<Any> = SingleLiveEvent()
    private var teamMembersEvent: SingleLiveEvent<ArrayList<CorpMemberVO>> = SingleLiveEvent()
    private var riseData: SingleLiveEvent<InvoiceResp> = SingleLiveEvent()
    private var changeCompanyEvent: SingleLiveEvent<String> = SingleLiveEvent()
    private val calcData = SingleLiveEvent<CalcCostRsp>()


    /**
     * Every call returns this same event object rather than a new one, so repeated calls feed a
     * single stream. An observer attached on an earlier call also receives the results of later
     * calls, and the other request methods below behave the same way.
     */
    fun changeCompany(req: ChangeCorpReq): LiveData<String> {
        launchUI {
            val data = repository.changeCompany(req)
            // Only the payload inside the response is posted, not the response wrapper around it.
            changeCompanyEvent.value = data.data
        }
        return changeCompanyEvent
    }

    fun calcCost(req: ResourceOrderReq): LiveData<CalcCostRsp> {
        launchUI {
            val data = repository.calcCost(req)
            calcData.value = data.data
        }
        return calcData
    }

    fun getInvoiceInfo(userNo: String?): LiveData<InvoiceResp> {
        launchUI {
            val data = repository.getInvoiceInfo(userNo)
            riseData.value = data.data
        }
        return riseData
    }


    fun getTeamMembers(corpNo: String?): LiveData<ArrayList<CorpMemberVO>> {
        // This request passes errorCode 102 to launchUI, where the other requests in this class
        // use launchUI's default.
        launchUI(errorCode = 102) {
            val data = repository.getTeamMembers(corpNo)
            teamMembersEvent.value = data.data
        }
        return teamMembersEvent
    }


    fun getSlider(mobile: String, code: String?): LiveData<SliderVerRsq> {
        launchUI {
            val data = repository.getSlider(mobile, code)
            sliderData.value = data.data
        }
        return sliderData
    }

    fun verifySlider(verifySlider: VerifySlider): LiveData<VerifyToken> {
        launchUI {
            val data = repository.verifySlider(verifySlider)
            verifyData.value = data.data
        }
        return verifyData
    }

    fun sendSMS(mobile: SendSmsParam): LiveData<Any> {
        launchUI {
            val data = repository.sendSMS(mobile)
            codeData.value = data.data
        }
        return codeData
    }

    fun balSendSMS(mobile: SendSmsParam): LiveData<Any> {
        // This request passes errorCode 128 to launchUI. Its sibling requests sendSMS and
        // paySendSMS use the default instead.
        launchUI(errorCode = 128) {
            val data = repository.balSendSMS(mobile)
            balCodeData.value = data.data
        }
        return balCodeData
    }

    fun balSmsCheck(s: SendSmsParam): LiveData<Boolean> {
        launchUI {
            val data = repository.balSmsCheck(s)
            balCheckCodeData.value = data.data
        }
        return balCheckCodeData
    }

    fun paySendSMS(mobile: SendSmsParam): LiveData<Any> {
        launchUI {
            val data = repository.paySendSMS(mobile)
            payCodeData.value = data.data
        }
        return payCodeData
    }

}
