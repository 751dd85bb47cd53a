/*
 * A compound upload slot that inflates view_upload_img into itself and shows either a loaded image
 * or a placeholder text panel. The optional top_text and bottom_text XML attributes fill two
 * labels, and each label is hidden when its attribute is empty. showImageView loads a URL through
 * GlideUtil and hides the panel, while showNoPic and the delete icon bring it back. The delete
 * callback must be set with setOnImgDeleteListener before the icon is tapped.
 */
package com.privora.base.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.R
import com.privora.base.utils.GlideUtil

class UploadImgViewGroup : LinearLayout {

    lateinit var mContext: Context
    var top_text: String? = null
    var bottom_text: String? = null
    var iv_img: ImageView? = null
    var iv_delete: ImageView? = null
    var ll_text: LinearLayout? = null

    /**
     * Runs after the delete icon resets the slot, and stays uninitialized until
     * setOnImgDeleteListener assigns it.
     */
    lateinit var function: () -> Unit

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        mContext = context
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.uploadImgViewGroupAttr)
        top_text = typedArray.getString(R.styleable.uploadImgViewGroupAttr_top_text)
        bottom_text = typedArray.getString(R.styleable.uploadImgViewGroupAttr_bottom_text)
        typedArray.recycle()
        // Inflating with this as the root attaches the layout's children to this group and returns
        // it, so view.findViewById and findViewById search the same tree.
        val view = View.inflate(context, R.layout.view_upload_img, this)
        // TextUtils.isEmpty treats a missing attribute (null) the same as an empty string, so
        // either case hides the label.
        if (TextUtils.isEmpty(top_text)) {
            findViewById<TextView>(R.id.tv_top_text).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tv_top_text).text = top_text
        }
        if (TextUtils.isEmpty(bottom_text)) {
            findViewById<TextView>(R.id.tv_bottom_text).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tv_bottom_text).text = bottom_text
        }
        iv_img = view.findViewById(R.id.iv_img)
        ll_text = view.findViewById(R.id.ll_text)

        iv_delete = view.findViewById(R.id.iv_delete)
        if (iv_delete != null) {
            iv_delete?.setOnClickListener {
                // Clears the tags on this group and on the image, and shows the panel again before
                // calling the listener.
                tag = null
                iv_img?.tag = null
                ll_text?.visibility = VISIBLE
                function()
            }
        }

    }

    fun showImageView(url: String) {
        ll_text?.visibility = GONE
        val imageView = iv_img
        if (imageView != null) {
            GlideUtil().loadImageByDefault(mContext, url, imageView)

        }
    }

    fun showNoPic() {
        ll_text?.visibility = VISIBLE
        if (iv_img != null) {
            // Only the bitmap is cleared here, and the image's tag is left as it was.
            iv_img?.setImageBitmap(null)
        }
    }

    fun setDeleteIconGone() {
        iv_delete?.visibility = GONE
    }

    open fun setBackgroup(resId: Int) {
       ll_text?.setBackgroundResource(resId)
    }

    fun setTopTextColor(colorId: Int) {
        findViewById<TextView>(R.id.tv_top_text).setTextColor(resources.getColor(colorId))
    }

    fun setOnImgDeleteListener(delete: () -> Unit) {
        this.function = delete

    }

}
