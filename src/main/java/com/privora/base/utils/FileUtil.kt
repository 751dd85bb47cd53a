package com.privora.base.utils

import com.privora.base.AppLocalData
import java.io.File
import java.text.DecimalFormat

class FileUtil {

    /**
     * A byte count for display: under 1 KB in B, then KB, MB and GB with up to two decimals, e.g.
     * 1536 gives "1.5KB".
     */
    fun formatFileSize(size: Long): String {
        val df = DecimalFormat("#.##")
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> df.format(size / 1024.0) + "KB"
            size < 1024 * 1024 * 1024 -> df.format(size / (1024.0 * 1024)) + "MB"
            else -> df.format(size / (1024.0 * 1024 * 1024)) + "GB"
        }
    }

    /**
     * The folder files are saved to: "file" under the app's external cache, or under its internal
     * cache when there is no external storage. The folder itself may not exist yet.
     */
    fun getFileCacheDir(): String {
        val context = AppLocalData.instance.mContext
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        return cacheDir.absolutePath + File.separator + "file"
    }
}
