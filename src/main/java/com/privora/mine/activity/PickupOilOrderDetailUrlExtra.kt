/*
 * When invoked on an Intent, stores url there under the "url" extra.
 */
package com.privora.mine.activity

import android.content.Intent

class PickupOilOrderDetailUrlExtra(val url: String) : Function1<Intent, Unit> {
    override fun invoke(it: Intent) {
        it.putExtra("url", url)
    }
}
