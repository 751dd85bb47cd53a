/*
 * Adds nothing to CommonRepository; being open, it can be subclassed.
 */
package com.privora.mine.repository

import com.privora.base.repository.CommonRepository

open class CorpListRespRepository : CommonRepository()
