package com.privora.base.bean

import java.io.Serializable

/**
 * One node of the province / city / area tree: its administrative code, its name and the nodes
 * below it. Serializable because the screens deep-copy the whole tree through object streams.
 * getName and setCities serve the callers that use the Java-style accessors.
 */
class CustomCityData(
    var id: String,
    @get:JvmName("name")
    var name: String,
    var cities: MutableList<CustomCityData> = ArrayList()
) : Serializable {

    fun getName() = name

    fun setCities(cities: MutableList<CustomCityData>) = apply { this.cities = cities }
}
