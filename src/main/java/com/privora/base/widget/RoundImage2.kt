/*
 * Same rounded-corner image view as RoundImage, but with a 2 dp radius and a different size check
 * before clipping. onLayout stores the measured size, and onDraw clips to the rounded path built
 * from it.
 */
package com.privora.base.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * <pre>
 *     desc   : 圆角矩形
 * </pre>
 */
class RoundImage2 : AppCompatImageView {


    //圆角弧度
    private val round: Int = dp2px(2f);
    /**
     * Width used for the clip path. It is set by onLayout or setWidth.
     */
    private var width_2: Float = 0f;
    private var height_2: Float = 0f;

    fun getWidth_2(): Float {
        return this.width_2;
    }

    fun setWidth(width: Float) {
        this.width_2 = width;
    }

    fun getHeight_2(): Float {
        return this.height_2;
    }

    fun setHeight(height: Float) {
        this.height_2 = height;
    }


    /**
     * Delegates down to the three-argument constructor, so init runs once per constructor in the
     * chain.
     */
    constructor(context: Context?) : this(context, null) {
        init(context, null);
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context, attrs);
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init(context, attrs);
    }


    private fun init(context: Context?, attrs: AttributeSet?) {
        // On versions before API 18, the software layer lets the clipPath call in onDraw take
        // effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//4.3以前，关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom);
        //确定控件的宽/高
        this.width_2 = getWidth().toFloat();
        this.height_2 = getHeight().toFloat();
    }

    override fun onDraw(canvas: Canvas) {
        // Clips when the width is at least the radius and the height is strictly greater than it.
        // At density 2, round is 4 px, so a 4×5 view is clipped but a 4×4 view is not.
        if (width_2 >= round && height_2 > round) {
            val path = Path();
            path.moveTo(round.toFloat(), 0f);

            path.lineTo(width_2 - round, 0f);
            // Each corner curves through the true corner as its control point, ending round pixels
            // down the next edge.
            path.quadTo(width_2, 0f, width_2, round.toFloat());

            path.lineTo(width_2, height_2 - round);
            path.quadTo(width_2, height_2, width_2 - round, height_2);

            path.lineTo(round.toFloat(), height_2);
            path.quadTo(0f, height_2, 0f, height_2 - round);

            path.lineTo(0f, round.toFloat());
            path.quadTo(0f, 0f, round.toFloat(), 0f);
            //裁剪
            canvas.clipPath(path);
        }
        super.onDraw(canvas);

    }


    /**
     * Converts with the system display metrics and truncates, so 2 dp at density 1.5 gives 3 px.
     */
    public fun dp2px(dpVal: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, Resources.getSystem().displayMetrics).toInt()
    }

}
