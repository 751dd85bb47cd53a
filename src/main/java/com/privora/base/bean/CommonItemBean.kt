package com.privora.base.bean

/**
 * One entry of a settings or service list: its title and description, an icon (a URL, else a
 * drawable id in reId), the action it stands for (functionType) and a state kept in id.
 */
class CommonItemBean {
    var id: Int? = null
    var title: String? = null
    var describe: String? = null
    var functionType: Int? = null
    var iconUrl: String? = null
    var reId: Int? = null
}
