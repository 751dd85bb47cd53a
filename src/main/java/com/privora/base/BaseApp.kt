/*
 * Hook for components that run setup code given the Application.
 */
package com.privora.base

import android.app.Application

interface BaseApp {

    fun onCreate(application: Application)
}
