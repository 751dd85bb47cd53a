/*
 * Declares a repository that adds nothing beyond what it inherits from CommonRepository.
 */
package com.privora.mine.repository

import com.privora.base.repository.CommonRepository

class TeamManagerRepository : CommonRepository()
