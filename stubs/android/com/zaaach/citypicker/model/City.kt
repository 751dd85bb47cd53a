// Stand-in for CityPicker (com.zaaach.citypicker), not served by Maven Central: the city and country models.
package com.zaaach.citypicker.model

import java.io.Serializable

open class City(val name: String, val province: String, val pinyin: String, val code: String) : Serializable

/** A hot city given by the caller (its data may lack parts); the pinyin is not known, so it is left empty. */
class HotCity(name: String?, province: String?, code: String?) : City(name ?: "", province ?: "", "", code ?: "")

/** The located city; the location service may leave any part null. */
class LocatedCity(name: String?, province: String?, code: String?) : City(name ?: "", province ?: "", "", code ?: "")

class Country(val cn: String, val en: String, val pinyin: String, val phoneCode: String) : Serializable
