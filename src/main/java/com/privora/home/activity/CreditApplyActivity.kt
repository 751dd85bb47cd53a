/*
 * Shows a titled credit screen whose body is one bundled image. The image is read from the app
 * assets and drawn by a LargeImageView, and data loading, HTTP calls and clicks add nothing beyond
 * the base class.
 */
package com.privora.home.activity

import android.view.View
import com.privora.base.ui.BaseActivity
import com.privora.home.R
import com.shizhefei.view.largeimage.LargeImageView
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory

class CreditApplyActivity:BaseActivity() {
    override fun getLayoutId(): Int  = R.layout.activity_credit_apply_layout
    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.my_credit))
        bigView=findViewById<LargeImageView>(R.id.bigImage)
        // The asset is opened as a stream, and the decoder factory reads from that stream.
        bigView.setImage(InputStreamBitmapDecoderFactory(assets.open("credit.png")))
    }

    override fun initData() {
    }

    override fun startHttp() {
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)

    }

    lateinit var bigView:LargeImageView
}
