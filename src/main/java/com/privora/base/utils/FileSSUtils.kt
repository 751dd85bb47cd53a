package com.privora.base.utils

import java.io.InputStream

class FileSSUtils {

    /** The whole stream as UTF-8 text; the stream is closed afterwards. */
    fun readTextInputStream(inputStream: InputStream): String =
        inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
}
