package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.UploadRes
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

//上传文件或图片
suspend fun uploadFileOrPicPart(file: File): ResponseData<UploadRes> =  RetrofitClient.service.uploadFileOrPic(MultipartBody.Part.createFormData("file", file.name, RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)))
