package com.privora.base.type

// 资质类型
object CropQualificationType {

    // 营业执照
    val BUSINESS_LICENSE = "business_license"
    // 身份证
    val ID_CARD = "id_card"
    // 危化品经营资质
    val DANGEROUS_CHEMICALS_BUSINESS = "dangerous_chemicals_business"
    // 油品零售经营资质
    val OIL_RETAIL_BUSINESS = "oil_retail_business"
    // 油品自用承诺函
    val OIL_SELF_USE_COMMITMENT = "oil_self_use_commitment"
    // 其他资质
    val OTHER_QUALIFICATION = "other_qualification"

}
