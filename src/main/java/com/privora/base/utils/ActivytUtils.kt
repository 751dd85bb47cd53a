package com.privora.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

// Also callable with the class as the first argument: start(X::class.java, context).
@JvmName("startClass")
fun start(clazz: Class<*>, context: Context) = clazz.start(context)

@JvmName("startClassWithParam")
fun startWithParam(clazz: Class<*>, context: Context, block: Intent.() -> Unit) = clazz.startWithParam(context, block)

// And with the activity as a type argument: start<X>(context), startWithParam<X>(context) { },
// and from a Context, startWithParam<X> { }.
inline fun <reified T : Activity> start(context: Context) = T::class.java.start(context)

inline fun <reified T : Activity> startWithParam(context: Context, noinline block: Intent.() -> Unit) =
    T::class.java.startWithParam(context, block)

@JvmName("startWithParamFrom")
inline fun <reified T : Activity> Context.startWithParam(noinline block: Intent.() -> Unit) =
    T::class.java.startWithParam(this, block)

fun Class<*>.start(context: Context) {
    context.startActivity(Intent(context, this))
}

/**
 * block runs on the Intent before launch, so extras can be set there.
 */
fun Class<*>.startWithParam(context: Context, block: Intent.() -> Unit) {
    context.startActivity(Intent(context, this).apply(block))
}
