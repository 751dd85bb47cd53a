package com.privora.base.utils

import android.content.Context
import android.content.Intent

fun Class<*>.start(context: Context) {
    context.startActivity(Intent(context, this))
}

/**
 * block runs on the Intent before launch, so extras can be set there.
 */
fun Class<*>.startWithParam(context: Context, block: Intent.() -> Unit) {
    context.startActivity(Intent(context, this).apply(block))
}
