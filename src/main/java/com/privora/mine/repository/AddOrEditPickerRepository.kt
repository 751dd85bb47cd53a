/*
 * Suspending repository calls that add and update a Picker, recognize picker details from an
 * IdentifyPickupInfo and check a first-visit flag. Each follows one shape: a lambda passed to the
 * inherited request helper calls the same-named service method through
 * with(RetrofitClient.service).
 */
package com.privora.mine.repository

import com.privora.base.http.IdentifyPickupInfo
import com.privora.base.http.Picker
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class AddOrEditPickerRepository : CommonRepository() {

    suspend fun addPicker(param: Picker): ResponseData<String> {
        return request {
            with(RetrofitClient.service) {
                addPicker(param)
            }
        }
    }

    // 识别提货人信息
    suspend fun textRecognition(param: IdentifyPickupInfo): ResponseData<Picker> {
        return request {
            // The recognized details come back as a Picker, the same type that addPicker and
            // updatePicker send.
            with(RetrofitClient.service) {
                textRecognition(param)
            }
        }
    }

    suspend fun updatePicker(param: Picker): ResponseData<String> {
        return request {
            with(RetrofitClient.service) {
                updatePicker(param)
            }
        }
    }

    suspend fun isFirstVisit(): ResponseData<Boolean> {
        return request {
            with(RetrofitClient.service) {
                isFirstVisit()
            }
        }
    }
}
