package com.privora.base.bean

/**
 * 企业认证请求 body for POST /user/corp/certification. No screen in the code fills it yet.
 */
class CertificateCorpReq
