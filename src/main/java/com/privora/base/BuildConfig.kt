package com.privora.base

/**
 * Build settings of the base module (Gradle generated this class; the Maven build keeps it here).
 * This is a debug build for the test environment.
 */
object BuildConfig {
    const val BUILD_TYPE = "debug"
    const val ENV_TYPE = "debug"
}
