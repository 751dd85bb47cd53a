/*
 * Calls the shared service's logout with no arguments and returns its result.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient

internal suspend fun logout() = RetrofitClient.service.logout()
