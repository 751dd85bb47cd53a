/*
 * Fetches the list of configuration entries filed under one config key from the shared Retrofit
 * service.
 */
package com.privora.base.repository

import com.privora.base.http.ConfigData
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

import java.util.ArrayList

suspend fun getDataConfig(configKey: String): ResponseData<out ArrayList<ConfigData>> =
    RetrofitClient.service.getDataConfig(configKey)
