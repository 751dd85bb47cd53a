// Stand-in for ImageSelector (com.donkingliang.imageselector), not served by Maven Central: a window-less activity that
// opens the system image picker (ACTION_GET_CONTENT, image/*), copies the chosen images into the cache directory and
// returns their file paths under ImageSelector.SELECT_RESULT. Needs a manifest entry.
package com.donkingliang.imageselector

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import com.donkingliang.imageselector.utils.ImageSelector
import java.io.File

class ImageSelectorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val single = intent.getBooleanExtra(ImageSelector.EXTRA_SINGLE, false)
            val max = intent.getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 0)
            // Unlike the ImageSelector library, which shows its own image grid with camera and
            // preview, this stub hands off to the system picker, so camera, preview and
            // pre-selected paths play no part.
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single && max != 1)
            startActivityForResult(pick, PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK) return
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
        } else {
            data.data?.let { uris.add(it) }
        }
        val single = intent.getBooleanExtra(ImageSelector.EXTRA_SINGLE, false)
        val max = if (single) 1 else intent.getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 0)
        // The library stops selection at the limit while picking; here any number can be picked
        // and only the first max are kept.
        val chosen = if (max > 0) uris.take(max) else uris
        val paths = ArrayList<String>()
        chosen.forEachIndexed { i, uri -> toFile(uri, i)?.let { paths.add(it.absolutePath) } }
        setResult(RESULT_OK, Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths))
        finish()
    }

    /** A file: Uri is used as is; other Uris are copied into cache/image_selector. */
    private fun toFile(uri: Uri, index: Int): File? {
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
        val dir = File(cacheDir, "image_selector").apply { mkdirs() }
        val file = File(dir, "${System.currentTimeMillis()}_$index.$ext")
        val input = contentResolver.openInputStream(uri) ?: return null
        input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        return file
    }

    companion object {
        private const val PICK = 1
    }
}
