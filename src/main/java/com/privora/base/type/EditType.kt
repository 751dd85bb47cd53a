/*
 * Integer codes 1 to 4 naming which user field is being edited.
 */
package com.privora.base.type

// 编辑内容的类型
@Retention(AnnotationRetention.SOURCE)
annotation class EditType {
    companion object {

        const val USER_NAME = 1
        const val USER_PHONE = 2
        const val USER_ROLE = 3
        const val USER_STATUS = 4

    }
}
