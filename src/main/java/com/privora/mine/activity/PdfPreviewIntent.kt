package com.privora.mine.activity

import android.content.Intent

import com.privora.base.AppLocalData

/**
 * Builds the PDF preview page address under the current h5Url base, read on every call; a null url
 * is appended as the text "null".
 */
class PdfPreviewIntent(private val url: Any?) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        intent.putExtra("url", AppLocalData.getInstance().h5Url  + "pages/pdfPreview/pdfPreview?hidden=1&url=" + url)
    }
}
