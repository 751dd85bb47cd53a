/*
 * Suspending pass-through to the shared service; both nullable arguments and the nullable list
 * inside the response are passed on unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import java.util.ArrayList

suspend fun corporateAcctByLikeName(corpNo: String?, acctBank: String?): ResponseData<ArrayList<CorporateAccountInfo>?> =
    RetrofitClient.service.corporateAcctByLikeName(corpNo, acctBank)
