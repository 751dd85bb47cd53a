// Stand-in for Toaster/ToastUtils (com.hjq.toast), not served by Maven Central: shows text through android.widget.Toast,
// with the toast made by the strategy given to init.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.hjq.toast.config.IToast
import com.hjq.toast.config.IToastStrategy

object ToastUtils {
    private var application: Application? = null
    private var strategy: IToastStrategy = ToastStrategy()
    private var current: IToast? = null

    fun init(application: Application, strategy: IToastStrategy) {
        this.application = application
        this.strategy = strategy
    }

    fun show(text: CharSequence?) {
        if (text == null) return
        val main = Looper.getMainLooper()
        if (Looper.myLooper() != main) {
            Handler(main).post { show(text) }
            return
        }
        val toast = strategy.createToast(application)
        toast.setText(text)
        current?.let { if (it is CustomToast) it.cancel() }
        current = toast
        toast.show()
    }
}

open class ToastStrategy : IToastStrategy {
    override fun createToast(application: Application?): IToast {
        return CustomToast(requireNotNull(application) { "ToastUtils.init was not called" })
    }
}

/** A system Toast that is cancelled after the short or long duration (long for texts over 20 characters). */
class CustomToast(private val application: Application) : IToast {
    private var shortDuration = 2000
    private var longDuration = 3500
    private var text: CharSequence = ""
    private var toast: Toast? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setShortDuration(millis: Int) {
        shortDuration = millis
    }

    fun setLongDuration(millis: Int) {
        longDuration = millis
    }

    override fun setText(text: CharSequence) {
        this.text = text
    }

    override fun show() {
        val long = text.length > 20
        // This is a system Toast ended by a delayed cancel, so durations longer than the system's
        // LENGTH_SHORT or LENGTH_LONG do not lengthen it. The library's CustomToast keeps its own
        // window for the set time.
        val t = Toast.makeText(application, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        toast = t
        t.show()
        handler.postDelayed({ t.cancel() }, (if (long) longDuration else shortDuration).toLong())
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        toast?.cancel()
    }
}
