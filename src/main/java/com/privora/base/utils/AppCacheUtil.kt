/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory as well. getCacheSize adds the recursive byte totals from
 * getFolderSize and formats the sum with getFormatSize. clearCache walks the same two roots
 * through deleteFile.
 */
package com.privora.base.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * Description: 缓存工具类
 */
class AppCacheUtil {
    companion object {
        /**
         * 获取缓存大小
         * @param context ：用来获取告诉缓存存储地址
         */
         fun getCacheSize(context: Context): String {
            var size = 0L
            //获取私有cache目录（/data/data/<包名>/cache）和sd卡上cache目录（/storage/emulated/0/Android/data/包名/cache）
            size = getFolderSize(context.cacheDir)
            // The external cache is counted only when the state is MEDIA_MOUNTED; externalCacheDir
            // can still be null, which getFolderSize counts as zero bytes.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                size += getFolderSize(context.externalCacheDir)
            }
            return getFormatSize(size.toDouble()) +""
        }

        //用来获取文件夹大小
        fun getFolderSize(file: File?): Long {
            var size = 0L
            try {
                // A null file, or a directory whose listFiles returns null, adds nothing; any
                // exception ends the walk and returns the bytes counted so far.
                file?.listFiles()?.forEach {
                    // 如果下面还有文件
                    size += if (it.isDirectory) {
                        getFolderSize(it)
                    } else {
                        it.length()
                    }
                }
            } catch (e: Exception) {
            }
            return size
        }

        /**
         * 转换文件大小单位(M/G/T)
         */
        fun getFormatSize(size: Double): String {
            // Size is in bytes and is divided by 1024 per unit; anything under 1 KB returns
            // "0.0M". For example, 1,572,864 bytes is 1536 KB, which is 1.5 MB, which prints as
            // "1.50M", and 524,288 bytes prints as "0.50M".
            val kiloByte = size / 1024
            if (kiloByte < 1) {
                return "0.0M"
            }
            val megaByte = kiloByte / 1024
            if (megaByte < 1) {
                return BigDecimal(java.lang.Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M"
            }
            val gigaByte = megaByte / 1024
            if (gigaByte < 1) {
                return BigDecimal(java.lang.Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M"
            }
            val teraBytes = gigaByte / 1024
            if (teraBytes < 1) {
                return BigDecimal(java.lang.Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G"
            }
            return BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "T"
        }

        /**
         * 清空cache和（外部）cache目录（绝对路径）
         * @param context
         */
         fun clearCache(context: Context) {
            deleteFile(context.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                deleteFile(context.externalCacheDir)
            }
        }

        //文件不为空时，删除文件或文件夹内的文件
        fun deleteFile(file: File?) {
            if (file == null) return
            try {
                when {
                    // Directories are emptied recursively, but directory entries are never
                    // deleted, so the cache roots and their subfolders stay in place and only
                    // plain files are removed.
                    file.isDirectory -> { // 如果是文件夹
                        val childFiles = file.listFiles()
                        childFiles?.forEach {
                            deleteFile(it.absoluteFile)
                        }
                    }
                    else -> {// 如果是文件
                        file.delete()
                    }
                }
            } catch (e: Exception) {
            }
        }

    }
}
