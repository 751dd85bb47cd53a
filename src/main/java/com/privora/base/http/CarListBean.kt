/*
 * Pairs a nullable list of Car records with one nullable logisticOrderId string.
 */
package com.privora.base.http

class CarListBean( var carList: List<Car>? = null,
                   var logisticOrderId: String? = null)
