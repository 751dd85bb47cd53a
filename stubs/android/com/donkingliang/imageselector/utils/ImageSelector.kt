// Stand-in for ImageSelector (com.donkingliang.imageselector), not served by Maven Central: the builder opens
// ImageSelectorActivity for the caller's request code; the result carries file paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils

import android.app.Activity
import android.content.Intent
import com.donkingliang.imageselector.ImageSelectorActivity

object ImageSelector {
    const val SELECT_RESULT = "select_result"
    internal const val EXTRA_SINGLE = "image_selector_single"
    internal const val EXTRA_MAX_COUNT = "image_selector_max_count"

    fun builder(): ImageSelectorBuilder = ImageSelectorBuilder()

    class ImageSelectorBuilder {
        private var useCamera = true
        private var single = false
        private var maxCount = 0
        private var canPreview = true
        private var selected: ArrayList<String>? = null

        fun useCamera(useCamera: Boolean): ImageSelectorBuilder = apply { this.useCamera = useCamera }
        fun setSingle(single: Boolean): ImageSelectorBuilder = apply { this.single = single }

        /** Zero or less means no limit. */
        fun setMaxSelectCount(maxCount: Int): ImageSelectorBuilder = apply { this.maxCount = maxCount }
        fun canPreview(canPreview: Boolean): ImageSelectorBuilder = apply { this.canPreview = canPreview }
        fun setSelected(selected: ArrayList<String>?): ImageSelectorBuilder = apply { this.selected = selected }

        fun start(activity: Activity?, requestCode: Int) {
            if (activity == null) return
            // Unlike the ImageSelector library, this stub never puts useCamera, canPreview or
            // selected into the intent, so those builder settings have no effect.
            val intent = Intent(activity, ImageSelectorActivity::class.java)
                .putExtra(EXTRA_SINGLE, single)
                .putExtra(EXTRA_MAX_COUNT, maxCount)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
