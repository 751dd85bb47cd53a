/*
 * Mutable user profile record; every field is nullable and defaults to null, so it can be built
 * with no arguments.
 */
package com.privora.base.http

data class UserInfo(
    var avatar: String? = null,
    var companyName: String? = null,
    var contactPerson: String? = null,
    var contactPhone: String? = null,
    var createTime: String? = null,
    var email: String? = null,
    var grantedCredit: Int? = null,
    var hasDangerousCertification: Boolean? = null,
    var corpType: Int? = null,
    var id: Int? = null,
    var mobile: String? = null,
    var nickName: String? = null,
    var userAccount: UserAccount? = null,
    var userNo: String? = null,
    var role: String? = null,
    var coupon: CouponDTO? = null,
    var logoutStatus: Int? = null,
    var corpNo: String? = null,
    var certificationStatus: String? = null
) {
    /**
     * The userNo property already compiles to a JVM getter named getUserNo, so JvmName renames
     * this function to userNoValue to avoid clashing signatures.
     */
    @JvmName("userNoValue") fun getUserNo() = userNo
}
