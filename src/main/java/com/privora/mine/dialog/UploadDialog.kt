/*
 * Offers three upload sources and a cancel row in a bottom popup. Each source row runs its
 * matching callback (shot, album or file) and then dismisses, so the callback starts while the
 * popup is still showing.
 */
package com.privora.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.privora.mine.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class UploadDialog(
    context: Context,
    val shot: () -> Unit,
    val album: () -> Unit,
    val file: () -> Unit,
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.upload_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // The generic types must match the layout's views, or the lookup fails with
        // ClassCastException.
        val shotTemp =  findViewById<RelativeLayout>(R.id.cl_shot)
        val albumTemp = findViewById<LinearLayout>(R.id.ll_album)
        val fileTemp = findViewById<LinearLayout>(R.id.ll_upload_file)
        val editCancelTemp = findViewById<LinearLayout>(R.id.ll_edit_cancel)

        // For shot, file and cancel, a row missing from the layout simply gets no listener.
        shotTemp?.setOnClickListener {
            shot.invoke()
            dismiss()
        }
        albumTemp.setOnClickListener {
            album.invoke()
            dismiss()
        }

        fileTemp?.setOnClickListener {
            file.invoke()
            dismiss()
        }

        // Cancel only dismisses and runs no callback.
        editCancelTemp?.setOnClickListener {
            dismiss()
        }
    }
}
