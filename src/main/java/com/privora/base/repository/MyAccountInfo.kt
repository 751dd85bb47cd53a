/*
 * Fetches account info by calling the shared service's myAccountInfo and returning its result.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient

internal suspend fun myAccountInfo() = RetrofitClient.service.myAccountInfo()
