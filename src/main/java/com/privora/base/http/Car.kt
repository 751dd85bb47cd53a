/*
 * Mutable holder for one vehicle's delivery record with driver, vehicle and voucher fields, each
 * nullable and defaulting to null, so any subset may be set.
 */
package com.privora.base.http

/**
 * Calling the constructor with no arguments leaves all thirteen properties null.
 */
class Car(var arrivedVouchers: String? = null,
          var deliveryNo: String? = null,
          var deliveryStatusDetail: String? = null,
          var driverId: Int? = null,
          var driverName: String? = null,
          var driverPhone: String? = null,
          var finishPickupVouchers: String? = null,
          var id: Int? = null,
          var loadNum: String? = null,
          var pickupVouchers: String? = null,
          var unit: String? = null,
          var vehicleId: String? = null,
          var vehiclePlateNumber: String? = null
)
