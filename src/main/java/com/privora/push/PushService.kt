/*
 * Subclasses JPush's JCommonService unchanged, giving the SDK an app-declared service.
 */
package com.privora.push

import cn.jpush.android.service.JCommonService

class PushService : JCommonService() {

}
