/*
 * Subclass of CommonRepository that adds no members of its own.
 */
package com.privora.mine.viewmodel

import com.privora.base.repository.CommonRepository

class InOutDetailRepository :CommonRepository(){

}
