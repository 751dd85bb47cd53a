/*
 * Requests the team members for corpNo from the shared Retrofit service and returns its member
 * list response unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.CorpMemberVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getTeamMembers(corpNo: String): ResponseData<ArrayList<CorpMemberVO>> =
    RetrofitClient.service.getTeamMembers(corpNo)
