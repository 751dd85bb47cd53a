// Stand-in for LargeImageView (com.shizhefei.view.largeimage), not served by Maven Central: decodes an image from a stream.
package com.shizhefei.view.largeimage.factory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

class InputStreamBitmapDecoderFactory(private val inputStream: InputStream) {
    fun decode(): Bitmap? = inputStream.use { BitmapFactory.decodeStream(it) }
}
