/*
 * Holds a release notice's title, text, image and date strings, each nullable and defaulting to
 * null.
 */
package com.privora.base.http

data class ReleaseNoticeRsp(
    val endDate: String? = null,
    val image: String? = null,
    val releaseDate: String? = null,
    val startDate: String? = null,
    val text: String? = null,
    val title: String? = null
)
