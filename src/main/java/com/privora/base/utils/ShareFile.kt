package com.privora.base.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures saved to the phone's album, and content Uris turned back into files that can be shared.
 */
object ShareFile {

    /**
     * Writes bmp to the album (Pictures) in the given format and quality and returns its Uri: a
     * MediaStore content Uri from Android Q, a file Uri below it. recycle frees the bitmap
     * afterwards. Null when it cannot be written.
     */
    fun saveAlbum(
        context: Context, bmp: Bitmap, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean
    ): Uri? {
        val extension = when (format) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.JPEG -> "jpg"
            else -> "webp"
        }
        val fileName = "${System.currentTimeMillis()}.$extension"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return null
                context.contentResolver.openOutputStream(uri)?.use { bmp.compress(format, quality, it) }
                    ?: return null
                return uri
            }
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, fileName)
            FileOutputStream(file).use { bmp.compress(format, quality, it) }
            return Uri.fromFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            if (recycle && !bmp.isRecycled) bmp.recycle()
        }
    }

    /**
     * The file behind uri: a file Uri gives its file; a content Uri is copied into the app's cache
     * under its display name. Null for a null Uri or when it cannot be read.
     */
    fun uriToFileApiQ(uri: Uri?, context: Context): File? {
        uri ?: return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.let { File(it) }
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        return try {
            val resolver = context.contentResolver
            val name = resolver.query(uri, null, null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) {
                    cursor.getString(index)?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                } else null
            } ?: "${System.currentTimeMillis()}"
            val file = File(context.externalCacheDir ?: context.cacheDir, name)
            resolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
