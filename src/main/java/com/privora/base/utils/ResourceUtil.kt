package com.privora.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Colours and drawables from resources, themed by the given context.
 */
object ResourceUtil {

    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** A colour resource id gives a ColorDrawable of that colour. */
    fun getDrawable(context: Context, drawableRes: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)
}
