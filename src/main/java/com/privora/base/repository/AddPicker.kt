/*
 * Passes the pick parameters to the shared service, returning its result unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.http.SavePickParam

suspend fun addPicker(savePickParam: SavePickParam) = RetrofitClient.service.addPicker(savePickParam)
