/*
 * Sends a local file to the image upload endpoint as a multipart part under the field name
 * "imageFile".
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The body is always labelled image/png, whatever the file's actual format, and keeps the file's
 * name.
 */
suspend fun uploadFilePart(file: File): ResponseData<String> =
	RetrofitClient.service.uploadFile(
		MultipartBody.Part.createFormData(
			"imageFile", file.name, RequestBody.create("image/png".toMediaTypeOrNull(), file)
		)
	)
