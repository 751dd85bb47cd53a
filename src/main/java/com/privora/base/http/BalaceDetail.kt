/*
 * Holds one page of AccountItem records with its paging counts; every field is non-null.
 */
package com.privora.base.http

data class BalaceDetail(val records:List<AccountItem>, val total:Long, val size:Long,
                        val current:Long, val searchCount:Boolean, val pages:Long,
                        val hitCount:Boolean)
