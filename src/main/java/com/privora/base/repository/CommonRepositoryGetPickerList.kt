/*
 * Passes corpNo then userNo, in that order, to the shared Retrofit service and returns its picker
 * list response unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.Picker
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getPickerList(corpNo: String, userNo: String):ResponseData<MutableList<Picker>> =
    RetrofitClient.service.getPickerList(corpNo,userNo)
