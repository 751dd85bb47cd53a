// Stand-in for LargeImageView (com.shizhefei.view.largeimage), not served by Maven Central: an ImageView that shows the
// decoded image scaled to its width and lets the user drag it vertically when it is taller than the view.
package com.shizhefei.view.largeimage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory

class LargeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var offsetY = 0f
    private var lastY = 0f

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setImage(factory: InputStreamBitmapDecoderFactory) {
        // Decodes the whole image into one bitmap on the calling thread, unlike the library's
        // view, which decodes only the visible regions in tiles.
        setImageBitmap(factory.decode())
        offsetY = 0f
        applyMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix()
    }

    private fun scale(): Float {
        val d = drawable ?: return 1f
        return if (d.intrinsicWidth > 0 && width > 0) width.toFloat() / d.intrinsicWidth else 1f
    }

    private fun maxOffset(): Float {
        val d = drawable ?: return 0f
        return maxOf(0f, d.intrinsicHeight * scale() - height)
    }

    private fun applyMatrix() {
        offsetY = offsetY.coerceIn(0f, maxOffset())
        val s = scale()
        imageMatrix = Matrix().apply {
            setScale(s, s)
            postTranslate(0f, -offsetY)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                parent?.requestDisallowInterceptTouchEvent(maxOffset() > 0f)
            }
            MotionEvent.ACTION_MOVE -> {
                offsetY += lastY - event.y
                lastY = event.y
                applyMatrix()
            }
        }
        return true
    }
}
