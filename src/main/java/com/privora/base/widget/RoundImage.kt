/*
 * Image view that clips its content to a rectangle with 10 dp rounded corners before the image
 * draws. onLayout copies the view's size into width_2 and height_2, and onDraw builds the corner
 * path from those values and the radius. Values set through setWidth or setHeight therefore last
 * only until the next layout pass.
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
class RoundImage : AppCompatImageView {

    //圆角弧度
    private val round: Int = dp2px(10f);
    /**
     * Size used for the clip path. It is not the View's own width.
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
     * Chains through the two-argument constructor to the three-argument one, so init runs three
     * times for this constructor. A null context throws in the three-argument constructor.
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
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so a software
        // layer keeps the rounding visible there.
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
        // Corners are only clipped when the view is at least twice the radius wide and high.
        // Smaller views draw unclipped.
        if (width_2 >= 2 * round && height_2 >= 2 * round) {
            // The path runs clockwise from (round, 0). Each corner is a quadratic curve whose
            // control point is the true corner. For example, width 100 and round 30 give a top
            // edge from 30 to 70, then a curve to (100, 30).
            val path = Path();
            path.moveTo(this.round.toFloat(), 0f);

            path.lineTo(width_2 - round, 0f);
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
     * Uses the system display metrics rather than the view's context, and truncates toward zero.
     * At density 3.0, 10 dp gives 30 px.
     */
    public fun dp2px(dpVal: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, Resources.getSystem().displayMetrics).toInt()
    }

}
