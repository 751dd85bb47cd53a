/*
 * Empty repository: it only inherits CommonRepository and adds no calls.
 */
package com.privora.home.repository

import com.privora.base.repository.CommonRepository

class HomeRepository : CommonRepository() {

}
