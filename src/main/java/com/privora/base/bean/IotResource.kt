/*
 * Immutable pair of an image id and a text label, both fixed at construction.
 */
package com.privora.base.bean

class IotResource constructor(val imageId:Int,val text:String){



}
