/*
 * Updates a company's contact person and phone, keyed by company number.
 */
package com.privora.base.bean

class UpdateCorpInfoReq {
    var corpNo  :   String?=null
    var contactPerson   :   String?=null
    var contactPhone    :   String?=null
}
