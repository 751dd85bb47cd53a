// Stand-in for the China Mobile one-key login page (com.cmic.sso.sdk.view.LoginAuthActivity). The one-key
// sign-in service is not rebuilt, so the page is never usable: when started it reports cancellation
// (RESULT_CANCELED) and closes, leaving the app on its SMS login.
package com.cmic.sso.sdk.view

import android.app.Activity
import android.os.Bundle

class LoginAuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
