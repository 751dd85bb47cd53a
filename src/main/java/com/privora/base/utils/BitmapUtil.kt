/*
 * Helpers that turn views, web pages and the window into bitmaps, crop or scale them, re-encode
 * them under a size cap, decode them from Base64, and write them to app storage or the gallery.
 * Most methods stand alone and work only on the bitmap they are given. captureWebView is the one
 * chain: it draws the page into a bitmap and passes it to combineBitmap, which draws the
 * share_sign layout below it through createUnShowBitmapFromLayout. The only shared state is the
 * LruCache used by base64ToBitmap, which is created on first use and keyed by the full Base64
 * string.
 */
package com.privora.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.LruCache
import android.view.View
import android.webkit.WebView

import com.privora.base.R
import com.privora.base.widget.X5WebView

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference

/** 处理与Bitmap有关的工具类 */
object BitmapUtil {

    /**
    * 保存图片到本地
    */
    fun saveBitmap(bm: Bitmap?, mContext: Context): File? {
        Log.d("Save Bitmap", "Ready to save picture")
        // Every call targets the same filesDir/images/share.png, so each save replaces the
        // previous one; fileIsExist receives the directory path, not the file path.
        val dirName = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$dirName")
        val fileName = "share.png"
        fileIsExist(dirName)
        val file = File(dirName, fileName)
        try {

            // use closes the stream on every exit, including the early return of null when bm is
            // null or compress reports failure; PNG is lossless, so the quality value 80 is
            // ignored.
            FileOutputStream(file).use { fos ->
                if (bm == null || !bm.compress(Bitmap.CompressFormat.PNG, 80, fos)) return null
                fos.flush()
            }

            Log.d("Save Bitmap", "The picture is save to your phone!")
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // The File is returned only when the bitmap was written to it.
        return file
    }
    /**
     * 保存前先进行文件是否存在的判断，存在删除文件
     * @param fileName
     * @return
     */
    private fun fileIsExist(fileName: String): Boolean {
        // Returns whether the path existed before the call; the results of delete and mkdirs do
        // not change the return value.
        val file = File(fileName)
        return if (file.exists()) {
            file.delete()
            true
        } else {
            file.mkdirs()
            false
        }
    }


    /**
     * 将布局转为bitmap
     */
    fun getBitmap(view: View, name: String): Bitmap {
        // The drawing cache is copied and redrawn into an RGB_565 bitmap of the same size; RGB_565
        // has no alpha, so transparent pixels come out black.
        view.buildDrawingCache()
        val bmp = Bitmap.createBitmap(view.drawingCache)
        val bgBitmap = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bgBitmap)
        canvas.drawBitmap(bmp, 0f, 0f, null)
        canvas.save()
        canvas.restore()
        return bgBitmap
    }

    /**
     * 截取图片上的部分区域
     */
    fun cropBitmap(bitmap:Bitmap, ctx: Context):Bitmap{
        val width = bitmap.width
        val height = bitmap.height
        // Keeps a full-width band that starts dp_66 pixels from the top and is 0.67 of the width
        // tall, so a 1000-wide bitmap gives 670 rows; createBitmap throws IllegalArgumentException
        // if y plus that height passes the bottom edge.
        val y = ctx.resources.getDimension(R.dimen.dp_66).toInt()
        return Bitmap.createBitmap(bitmap, 0, y, width, (width * 0.67).toInt(), null, false)
    }

    fun cropBitmap3(bitmap:Bitmap, ctx: Context):Bitmap{
        val width = bitmap.width
        val height = bitmap.height
        // Same band logic as cropBitmap, but it starts at dp_150 and is 0.45 of the width tall, so
        // a width of 1000 gives 450 rows.
        val y = ctx.resources.getDimension(R.dimen.dp_150).toInt()
        return Bitmap.createBitmap(bitmap, 0, y, width, (width * 0.45).toInt(), null, false)
    }

    /***
     * 图片的大小压缩
     * 宽或高超过 sqrt(64000) 时按比例缩放
     *
     * @param bitmap
     * @return
     */
    fun ImageCompressL(bitmap: Bitmap): Bitmap {
        var image = bitmap
        // Because Ints are compared with a Double, a 253-pixel side is already over the limit; a
        // bitmap within the limit on both sides is returned as the same instance.
        val sqrt = Math.sqrt(64 * 1000.0)
        // 获得图像的宽高
        val width = image.getWidth()
        val height = image.getHeight()
        // 判断如果图片大于限制大小则进行缩放
        if (width > sqrt || height > sqrt) {
            val matrix = Matrix()
            val scaleWidht = sqrt / width
            val scaleHeight = sqrt / height
            // Taking the smaller ratio brings the longer side to about 253 and keeps the shorter
            // side below it. For 1000x500 the ratios are 0.253 and 0.506, so the result is
            // 253x126.
            val max1 = Math.min(scaleWidht, scaleHeight)
            matrix.postScale(max1.toFloat(), max1.toFloat())
            // 产生缩放后的Bitmap对象
            val resizeBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true)
            image = resizeBitmap
        }
        return image
    }


    fun cropBitmap2(bitmap: Bitmap, ctx: Context):Bitmap{
        val width = bitmap.width
        val height = bitmap.height
        val y = ctx.resources.getDimension(R.dimen.dp_66).toInt()
        // Top half at full width, rounded down, so a 101-row bitmap yields 50 rows.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height / 2, null, false)
    }

    fun cropBitmap4(bitmap: Bitmap, ctx: Context):Bitmap{
        val width = bitmap.width
        val height = bitmap.height
        val y = ctx.resources.getDimension(R.dimen.dp_66).toInt()
        // Top quarter at full width, rounded down, so 101 rows give 25.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height / 4, null, false)
    }

    /**
     * 将小程序码bitmap转换成一张可以分享的bitmap
     */
    fun drawWXMiniBitmap(bitmap: Bitmap, width:Int, height:Int): Bitmap {
        val bitmapWidth = width
        // The canvas is width by width*4/5 on white, and the code is centred on it: for width 500
        // and a 300x300 code, the canvas is 500x400 and the code lands at (100, 50); a code larger
        // than the canvas gets negative offsets and is clipped.
        val bitmapHeight = width * 4 / 5

        val bitmapOrg = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapOrg)
        canvas.drawRGB(255, 255, 255)
        val paint = Paint()
        canvas.drawBitmap(bitmapOrg, 0f, 0f, paint)

        val bitmapWidth1 = bitmap.width.toFloat()
        val bitmapHeight1 = bitmap.height.toFloat()
        val left = (bitmapWidth - bitmapWidth1) / 2
        val top = (bitmapHeight - bitmapHeight1) / 2

        // A failure while drawing is printed, and the white canvas is still returned.
        try {
            canvas.drawBitmap(bitmap, left, top, paint)
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmapOrg
    }


    fun resizeBitmap(bitmap: Bitmap, w: Int, h: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        // Only enlarges: if w is below the current width, the input comes back as it is, whatever
        // h is. Otherwise each axis scales on its own, so 100x50 with w=200, h=200 is stretched to
        // 200x200.
        if (w < width) return bitmap
        val scaleWidht = w.toFloat() / width
        val scaleHeight = h.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidht, scaleHeight)
        // 产生缩放后的Bitmap对象
        val resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)

        return resizeBitmap
    }

    fun compressBitmap(bitmap: Bitmap, sizeLimit: Long): ByteArray {

        val baos = ByteArrayOutputStream()

        // The first encode at quality 100 decides whether the loop runs at all, so a bitmap
        // already within the limit is encoded once.
        var options = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)

        // Sizes are in whole KB, rounded down, so 1023 bytes counts as 0. Each pass compresses at
        // the current quality and then lowers it by 10, which means the first pass repeats quality
        // 100. If the limit is still not met at 0, the loop stops and the quality 0 result is
        // returned.
        while (baos.toByteArray().size / 1024 > sizeLimit && options >= 0) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        return baos.toByteArray()
    }

    fun isOverSize(bitmap: Bitmap, sizeLimit: Long): Boolean {
        val baos = ByteArrayOutputStream()
        // Uses the same quality-100 JPEG and whole-KB rounding as the first step of
        // compressBitmap, so it is true exactly when compressBitmap would enter its loop.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

        return baos.toByteArray().size / 1024 > sizeLimit
    }

    fun saveImageToGallery(context: Context, bmp: Bitmap): File? {
        // The JPEG goes into FileUtil's cache directory under a millisecond-stamped name; mkdir
        // creates only the last path segment, and a write failure returns null before the gallery
        // is touched.
        val fileCacheDir = FileUtil().getFileCacheDir()
        val appDir = File(fileCacheDir)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = "voucher_${System.currentTimeMillis()}.jpg"
        val file = File(appDir, fileName)
        try {
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        val path = file.absolutePath
        try {
            // Adds the saved file to the MediaStore under fileName; only FileNotFoundException is
            // caught here.
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                path,
                fileName,
                null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // 最后通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        context.sendBroadcast(intent)
        // The toast and the return run even when the insert failed.
        toast("保存成功")
        return file
    }

    fun capture(activity: Activity): Bitmap? {
        // The result can be null, for example before the decor view has a size; drawing-cache mode
        // stays enabled on the decor view afterwards.
        activity.window.decorView.isDrawingCacheEnabled = true
        return activity.window.decorView.drawingCache
        //如果要对某个view截屏只需要通过其findViewById即可
    }

    fun captureWebView(webView: X5WebView, ctx: Context): Bitmap? {
        // enableSlowWholeDocumentDraw asks the platform WebView to draw the full document, not
        // only the visible area, so capturePicture can cover the whole page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }
        webView.isDrawingCacheEnabled = true
        webView.buildDrawingCache()
        val picture = webView.capturePicture()
        val width = picture.width
        val height = picture.height
        // An empty picture gives null; otherwise the page is drawn at its own size into an
        // ARGB_8888 bitmap and passed to combineBitmap, which adds the sign footer.
        if (width > 0 && height > 0) {
            val screenshot = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(screenshot)
            picture.draw(canvas)
            canvas.save()
            canvas.restore()

             webView.destroyDrawingCache()
            return combineBitmap(screenshot, ctx)

        }
        return null
    }

    fun layout(targetView: View) {
        // Runs measure and layout on a view that may not be attached to a window, placing it at
        // (0, 0) with its measured size.
        targetView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        targetView.layout(0, 0, targetView.measuredWidth, targetView.measuredHeight)
    }


    private fun combineBitmap(background: Bitmap?, ctx: Context): Bitmap? {
        if (background == null) {
            return null
        }
        val bgWidth = background.width
        // The result is the background plus dp_132 pixels of height, in RGB_565: if dp_132
        // resolves to 396 px, a 1080x2000 screenshot becomes 1080x2396. Any part of the sign
        // taller than that strip falls outside.
        val bgHeight = (background.height + ctx.resources.getDimension(R.dimen.dp_132)).toInt()
        val newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.RGB_565)
        val cv = Canvas(newBitmap)
        cv.drawBitmap(background, 0f, 0f, null)//在 0，0坐标开始画入bg

        // share_sign is inflated without a parent and measured to the background width, then drawn
        // directly under the screenshot.
        val signView = View.inflate(ctx, R.layout.share_sign, null)
        cv.drawBitmap(
            createUnShowBitmapFromLayout(signView, bgWidth),
            0f,
            background.height.toFloat(),
            null
        )

        cv.save()
        cv.restore()
        return newBitmap
    }

    /**
     * Renders a detached view at exactly bgWidth wide and its wrapped height; createBitmap throws
     * if that height is 0.
     */
    private fun createUnShowBitmapFromLayout(v: View, bgWidth: Int): Bitmap {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(bgWidth, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(widthMeasureSpec, heightMeasureSpec)
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888);
        val c = Canvas(bitmap)
        v.draw(c)
        return bitmap
    }

    fun base642Bmp(data: String): Bitmap? {
        // Any Throwable, including bad Base64 or out-of-memory, gives null, and BitmapFactory also
        // returns null for bytes that are not a supported image.
        return try {
            val bitmapArray = Base64.decode(data, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        } catch (e: Throwable) {
            null
        }

    }

    /**
     * Cache budget in KB, computed on the first base64ToBitmap call; 0 means not yet set.
     */
    private var cacheSize = 0
    /**
     * Decoded bitmaps keyed by their Base64 text; entries are sized in KB, so eviction follows
     * memory use.
     */
    private var mMemoryCache: LruCache<String, Bitmap>? = null
    fun base64ToBitmap(base64Data: String): Bitmap? {

        if (cacheSize == 0) {
            // One eighth of the heap limit: a 256 MB limit gives 262144 KB / 8 = 32768 KB.
            cacheSize = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        }

        if (mMemoryCache == null) mMemoryCache = object : LruCache<String, Bitmap>(cacheSize) {
            override fun sizeOf(key: String?, bitmap: Bitmap?): Int { // 重写此方法来衡量每张图片的大小，默认返回图片数量。
                // Bitmaps under 1 KB count as 0 and take none of the budget.
                return bitmap!!.byteCount / 1024
            }
        }

        var bitmap: Bitmap? = null
        var inputStream: ByteArrayInputStream? = null
        try {
            bitmap = mMemoryCache?.get(base64Data)
            if (bitmap == null) {
                val bytes = Base64.decode(base64Data, Base64.DEFAULT)

                val options = BitmapFactory.Options()
                // inSampleSize 2 halves each side, so a 1000x800 image decodes as 500x400 with
                // about a quarter of the pixels.
                options.inSampleSize = 2
                options.inTempStorage = ByteArray(5 * 1024 * 1024)
                inputStream = ByteArrayInputStream(bytes)
                val softReference = SoftReference(
                    BitmapFactory.decodeStream(
                        inputStream,
                        null,
                        options
                    )
                )
                // The reference is read right after decoding and then cleared, so the bitmap is
                // held only by the local variable and the cache.
                bitmap = softReference.get()
                softReference.clear()

                // LruCache.put throws on a null value, so a failed decode lands in the catch below
                // and null is returned.
                mMemoryCache?.put(base64Data, bitmap)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e:IOException) {
                e.printStackTrace()
            }
            // Runs on every call, cache hits included, after the stream is closed.
            System.gc();
        }
        return bitmap

    }



}
