// Stand-in for JPush's common service base (cn.jpush.android.service): the SDK's background service, which
// has no connection to keep here; it runs as a plain, unbound Service.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
