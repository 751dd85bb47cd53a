package com.privora.base.utils

/**
 * Reading a QR code from a picture. The app has no QR decoding library, so no code is ever found.
 */
object QRCodeUtil {

    /**
     * The text of the QR code in the picture at path (a file path or URL), or null when none is
     * found. No decoder is available here, so the result is always null.
     */
    fun syncDecodeQRCode(path: String?): String? = null
}
