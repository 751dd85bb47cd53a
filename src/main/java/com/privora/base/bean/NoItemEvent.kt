package com.privora.base.bean

/**
 * An address posted on "noItemParam" for an inquiry when no oil matched: its text, city and
 * coordinates.
 */
class NoItemEvent {
    var address: String? = null
    var city: String? = null
    var latitude: String? = null
    var longitude: String? = null
}
