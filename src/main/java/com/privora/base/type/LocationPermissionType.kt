/*
 * String keys for the location-permission flow and its GPS and request-failure states.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class LocationPermissionType {
    companion object {

        const val FIRST_TYPE = "first"
        const val PERMISSIONS_TYPE = "permissions_type"

        /**
         * The values differ from the constant names ("gps_type", "request_fail_code"); matching
         * uses the values.
         */
        const val NOT_GPS_TYPE = "gps_type"
        const val REQUEST_RECORD_CODE = "request_fail_code"
    }
}
