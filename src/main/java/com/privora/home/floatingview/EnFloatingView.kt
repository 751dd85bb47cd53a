/*
 * A floating view that inflates the given layout, defaulting to en_floating_view, into itself. It
 * then looks up an ImageView with id icon, which that layout must contain, so its image can be
 * swapped later.
 */
package com.privora.home.floatingview

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.privora.home.R

class EnFloatingView @JvmOverloads constructor(
    context: Context, resource: Int = R.layout.en_floating_view
) : FloatingMagnetView(context, null) {
    private val mIcon: ImageView

    init {
        FrameLayout.inflate(context, resource, this)
        mIcon = findViewById(R.id.icon)
    }

    fun setIconImage(resId: Int) {
        mIcon.setImageResource(resId)
    }
}
