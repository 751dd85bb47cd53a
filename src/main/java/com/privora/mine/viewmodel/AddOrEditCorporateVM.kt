/*
 * Runs five corporate-account and payment-signing requests through AddOrEditCorporateRepository
 * and hands back the results as LiveData. Each method starts its request inside launchUI and
 * returns its holder as soon as launchUI returns, so callers should observe the holder rather than
 * read it. The holder's value changes only when the block assigns the response's data. Repeated
 * calls to one method feed the same holder.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.ABCSignReq
import com.privora.base.bean.AddCorpAcctReq
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.AddOrEditCorporateRepository

class AddOrEditCorporateVM : CommonViewModel() {
    private val repository = AddOrEditCorporateRepository()
    /**
     * Each request writes to its own holder, so results of different requests never mix. The
     * paymentSign result goes into paymentSignResult.
     */
    private var paymentSignResult = SingleLiveEvent<Any>()
    /**
     * Holds the result of queryABCiSign.
     */
    private var data = SingleLiveEvent<Boolean>()
    private var deleteCorporate = SingleLiveEvent<String>()
    private var addCorporate = SingleLiveEvent<String>()
    private var editCorporate = SingleLiveEvent<String>()

    fun paymentSign(param: ABCSignReq): LiveData<Any> {
        launchUI {
            // Here and in the methods below the response is read with a plain .data, so these
            // repository calls return a non-null type, unlike the AddCompanyRepository calls.
            paymentSignResult.value = repository.paymentSign(param).data
        }
        return paymentSignResult
    }

    fun queryABCiSign(userNo: String?, bankType: String?, bankNo: String?): LiveData<Boolean> {
        launchUI {
            data.value = repository.queryABCiSign(userNo, bankType, bankNo).data
        }
        return data
    }

    fun addCorporateAcct(param: AddCorpAcctReq): LiveData<String> {
        launchUI {
            addCorporate.value = repository.addCorporateAcct(param).data
        }
        return addCorporate
    }

    fun editCorporateAcct(param: AddCorpAcctReq): LiveData<String> {
        launchUI {
            editCorporate.value = repository.editCorporateAcct(param).data
        }
        return editCorporate
    }

    fun deleteCorporateAccount(id: Int): LiveData<String> {
        launchUI {
            deleteCorporate.value = repository.deleteCorporateAccount(id).data
        }
        return deleteCorporate
    }
}
