package com.privora.mine.activity

import android.content.Intent

import com.privora.base.AppLocalData

/**
 * Same address as the other PdfPreviewIntent classes; h5Url is read on every call.
 */
class PdfPreviewIntent4(private val url: Any?) : Function1<Intent, Unit> {

    override fun invoke(p1: Intent) {
        p1.putExtra("url", AppLocalData.getInstance().h5Url  + "pages/pdfPreview/pdfPreview?hidden=1&url=" + url)
    }
}
