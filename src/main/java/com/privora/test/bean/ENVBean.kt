/*
 * Mutable holder pairing an environment name and URL with a checked flag.
 */
package com.privora.test.bean

class ENVBean {
    /** 环境名称 */
     var envName:String=""
    /** 环境地址 */
    var envUrl:String=""
    /** 只是否选中 */
    var isCheck:Boolean=false
}
