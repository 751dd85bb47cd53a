/*
 * Holds a city's numeric id, parent id, name, path strings and level, all nullable.
 */
package com.privora.base.http

data class SelectHotCity(
    /**
     * 城市id
     */
    var id: Double? = null,
    var pid: Double? = null,
    /**
     * 城市名称
     */
    var name: String? = null,
    var idPath: String? = null,
    var namePath: String? = null,
    var level: String? = null
)
