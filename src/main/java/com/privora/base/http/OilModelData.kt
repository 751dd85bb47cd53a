/*
 * Wraps a single nullable oil model string that defaults to null.
 */
package com.privora.base.http

data class OilModelData( var oilModel :String? =null)
