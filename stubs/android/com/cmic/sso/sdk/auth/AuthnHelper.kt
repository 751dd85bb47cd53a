// Stand-in for China Mobile's one-key login SDK (com.cmic.sso.sdk.auth: AuthnHelper and its TokenListener),
// a carrier sign-in service that is not reachable here. There is no SIM: the device's number is the Java
// system property "stub.sim.number" (e.g. "13800138001"); unset or blank, one-key login is not available.
// getPhoneInfo answers on the main thread after the call returns (the SDK answers once it has asked the
// network): resultCode 103000 with the masked number ("securityphone", 138****8001), or 200010 without one.
// loginAuth opens the auth page (view.LoginAuthActivity) with the masked number; its confirm answers 103000
// with a token for the number and leaves the page open (the app closes it when its sign-in ends), its
// cancel answers 200020 and closes the page.
// The token is "sim:<number>:<32 hex digits>", a fresh random nonce each time. It is not signed: the stub
// backend (POST /app/auth/login/oneKey) reads the number from it, as the carrier's server would tell the
// app's backend, and takes each token once.
package com.cmic.sso.sdk.auth

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.cmic.sso.sdk.view.LoginAuthActivity
import org.json.JSONObject
import java.util.UUID

fun interface TokenListener {
    fun onGetTokenComplete(result: JSONObject)
}

class AuthnHelper private constructor(private val context: Context) {

    fun getPhoneInfo(listener: TokenListener) {
        val number = number()
        Handler(Looper.getMainLooper()).post {
            listener.onGetTokenComplete(if (number == null) result(NO_SIM) else result(SUCCESS).put("securityphone", mask(number)))
        }
    }

    fun loginAuth(listener: TokenListener) {
        val number = number() ?: return listener.onGetTokenComplete(result(NO_SIM))
        pending = listener
        context.startActivity(
            Intent(context, LoginAuthActivity::class.java).putExtra(LoginAuthActivity.EXTRA_NUMBER, mask(number))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** The auth page's confirm: a new token for the device's number. */
    internal fun confirm() {
        val number = number() ?: return cancel()
        pending?.onGetTokenComplete(result(SUCCESS).put("token", "sim:$number:" + UUID.randomUUID().toString().replace("-", "")))
    }

    /** The auth page's cancel (its button or back). */
    internal fun cancel() {
        pending?.onGetTokenComplete(result(CANCELLED))
        pending = null
    }

    private fun number(): String? = System.getProperty(PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }

    private fun mask(number: String) = if (number.length > 7) number.take(3) + "****" + number.takeLast(4) else number

    private fun result(code: String) = JSONObject().put("resultCode", code)

    companion object {
        const val PROPERTY = "stub.sim.number"
        private const val SUCCESS = "103000"
        private const val NO_SIM = "200010"
        private const val CANCELLED = "200020"

        /** The app's listener for the auth page that is open. */
        private var pending: TokenListener? = null

        fun getInstance(context: Context): AuthnHelper = AuthnHelper(context.applicationContext)
    }
}
