/*
 * Single-method hook that a web page activity calls when it must ask for the phone-call
 * permission.
 */
package com.privora.base.ui

/**
 * 权限申请
 */
interface PermissionCallback {
    fun onRequestPermissionsResult()
}
