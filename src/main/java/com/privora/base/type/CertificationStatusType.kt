/*
 * Lists the string codes for certification status in a source-retained annotation's companion.
 */
package com.privora.base.type

// 认证状态
@Retention(AnnotationRetention.SOURCE)
annotation class CertificationStatusType {
    companion object {

        /**
         * These are plain val, not const val, so each read goes through the companion's getter and
         * none can stand where a compile-time constant is required, such as an annotation
         * argument.
         */
        val CERTIFIED = "certified"                   // 已认证
        val UN_CERTIFIED = "un_certified"             // 未认证
        val CERTIFY_AUDITING = "certify_auditing"     // 审核中
        val CERTIFY_FAILED = "certify_failed"         // 认证失败
        val MANUAL_PASS = "manual_pass"               // 人工认证通过
        val AUTO_PASS = "auto_pass"                   // 自动认证通过
        val PROCESSING = "processing"                 // 处理中
        val CRM_CERTIFY = "crm_certify"               // 客服人员认证
    }
}
