/*
 * Describes an uploaded file's ids, names, size, path and type flags, all nullable.
 */
package com.privora.base.http

/**
 * equals and copy() cover all thirteen properties.
 */
data class UploadRes(
	val fileId: String? = null,
	var name: String? = null,
	var fileName: String? = null,
	var size: Long? = null,
	val createUserId: String? = null,
	var path: String? = null,
	var fileType: String? = null,
	val type: Int? = null,
	val source: Int? = null,
	val isPublic: Int? = null,
	val batchId: String? = null,
	var downType: Int? = null,
	var position: Int? = null
)
