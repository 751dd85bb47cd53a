/*
 * Passes the LikeOrUnlikeParam straight to the shared service's readOrShare and returns its string
 * response unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.LikeOrUnlikeParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun readOrShare(param: LikeOrUnlikeParam): ResponseData<String> {
    return RetrofitClient.service.readOrShare(param)

}
