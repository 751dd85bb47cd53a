package com.privora.base.bean

/**
 * All fields are nullable; imageSize is a Long, null when unset.
 */
class QualificationInfo {

    //图片绝对地址
    var imagePath:String?=null

    //图片类型
    var type :String?= null

    //邮箱
    var email :String?=null

    //图片名
    var imageName:String?=null

    //图片大小
    var imageSize:Long?=null

    //文件的类型
    var fileTYpe :String?=null
}
