/*
 * Empty repository subclass; all behaviour comes from the inherited CommonRepository.
 */
package com.privora.order.repository

import com.privora.base.repository.CommonRepository

class OilOrderPayRepository : CommonRepository()
