/*
 * Looks up settlement banks by name, returning the server's wrapped list of PaySettlementBank
 * entries without filtering.
 */
package com.privora.base.repository

import com.privora.base.http.PaySettlementBank
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import java.util.ArrayList

suspend fun CommonRepository.queryBankByName(bankName: String): ResponseData<ArrayList<PaySettlementBank>> {
    return RetrofitClient.service.queryBankByName(bankName)
}
