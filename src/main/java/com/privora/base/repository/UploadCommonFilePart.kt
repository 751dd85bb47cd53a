/*
 * Uploads a local file as one multipart part named "file", keeping the file's own name, and
 * returns the server's ResponseData<String>.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun uploadCommonFilePart(file: File): ResponseData<String> {
	// Labels the body multipart/form-data whatever the file's real content is.
	val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
	val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
	return RetrofitClient.service.uploadCommonFile(multipartBody)
}
