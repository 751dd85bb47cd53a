/*
 * Fetches a list of Rating entries near a point through the shared Retrofit service, with
 * longitude passed before latitude.
 */
package com.privora.base.repository

import com.privora.base.http.Rating
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getNearestLogisticUser(longitude: String, latitude: String): ResponseData<List<Rating>> =
    RetrofitClient.service.getNearestLogisticUser(longitude, latitude)
