/*
 * Draws a vertical picker that keeps a current index into a text adapter and a pixel offset,
 * scrollingOffset, by which the items are shifted from their rest place. Drags, flings, taps and
 * animated setCurrentItem calls all end in doScroll, either directly or through the Scroller that
 * computeScroll reads each frame. doScroll turns the offset into whole item steps, moves current
 * and keeps only the remainder. When a drag or fling ends with a remainder, justify runs a short
 * scroll that brings it back to zero. onMeasure and onDraw rebuild a column of item views around
 * current each pass and draw it shifted by the offset.
 */
package com.privora.base.widget.wheel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import com.privora.base.widget.wheel.adapters.AbstractWheelTextAdapter
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * 滚轮选择控件: a vertical wheel of the adapter's items, visibleItems of them on screen and the
 * current one in the middle between two lines. Dragging or flinging turns it, and it settles on
 * the nearest item; a tap on another item turns to it. A cyclic wheel goes round past its ends.
 * Every change of the current item is reported to the changing listeners.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Turns dp into px: the line width here, and the 40 dp item height used when the adapter's
     * first item gives no measurable height.
     */
    private val density = resources.displayMetrics.density
    private var viewAdapter: AbstractWheelTextAdapter? = null

    /**
     * Number of items on screen; odd, so that one is in the middle.
     */
    var visibleItems = 5
        set(value) {
            field = value
            requestLayout()
        }

    var isCyclic = false
        set(value) {
            field = value
            invalidate()
        }

    var drawShadows = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Colour of the two lines around the current item.
     */
    var lineColor = Color.parseColor("#E8E8E8")
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Index of the item in the middle; it changes only through changeCurrent, so listeners hear of
     * every change.
     */
    private var current = 0
    /**
     * Pixels the items are shifted from their rest place, positive downwards; doScroll keeps in it
     * only the part of a movement that is smaller than a whole item step.
     */
    private var scrollingOffset = 0
    /**
     * Height of one row, measured once from the adapter's first item and cached until
     * setViewAdapter resets it to 0; the scroll and tap code does nothing while it is 0.
     */
    private var itemHeight = 0
    private var lastTouchY = 0f
    /**
     * Last currY read from the scroller, so that computeScroll feeds doScroll only the change
     * since the previous frame; it is reset to 0 before each new scroll or fling, since they all
     * start at y 0.
     */
    private var lastScrollY = 0
    /**
     * True while a fling or scripted scroll runs; computeScroll advances only then, and a touch-up
     * does not start a justify over a fresh fling.
     */
    private var scrolling = false
    /**
     * True while the settling scroll from justify runs, so that its end resets the offset instead
     * of justifying again.
     */
    private var justifying = false
    private val itemsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Item views taken out of the column on each rebuild and handed back to the adapter as convert
     * views.
     */
    private val recycledItems = ArrayList<View>()
    private val changingListeners = ArrayList<OnWheelChangedListener>()
    private val scroller = Scroller(context)
    private val linePaint = Paint().apply { strokeWidth = density }
    private val shadowPaint = Paint()

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on the down lets the detector go on to report the fling or tap of the
        // same gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            lastScrollY = 0
            justifying = false
            // The scroller's y runs opposite to the finger, because computeScroll turns a rising
            // currY into a negative delta, so a downward fling moves the items down.
            scroller.fling(0, 0, 0, -velocityY.toInt(), 0, 0, -0x7FFFFFF, 0x7FFFFFF)
            scrolling = true
            postInvalidateOnAnimation()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (itemHeight <= 0) return false
            // Rows from the middle band to the tap; floor makes a tap just above the band count as
            // -1 rather than 0. With height 200 and itemHeight 40 the band is 80 to 120, so a tap
            // at y 130 gives floor(50 / 40) = 1 and a tap at y 70 gives floor(-10 / 40) = -1.
            val steps = floor((e.y - (height - itemHeight) / 2f) / itemHeight).toInt()
            if (steps != 0) setCurrentItem(current + steps, true)
            return true
        }
    })

    fun setViewAdapter(adapter: AbstractWheelTextAdapter?) {
        // A new adapter drops the old item views and the cached height, so the next measure builds
        // rows from it; current keeps its value.
        viewAdapter = adapter
        recycledItems.clear()
        itemsLayout.removeAllViews()
        itemHeight = 0
        scrollingOffset = 0
        scroller.forceFinished(true)
        requestLayout()
        invalidate()
    }

    var currentItem: Int
        get() = current
        set(value) = setCurrentItem(value, false)

    /**
     * Makes index the current item, turning the wheel there when animated. On a wheel that is not
     * cyclic an index outside the items is ignored; on a cyclic one it wraps round.
     */
    fun setCurrentItem(index: Int, animated: Boolean) {
        val count = viewAdapter?.itemsCount ?: 0
        if (count == 0) return
        var target = index
        if (target < 0 || target >= count) {
            if (!isCyclic) return
            target = ((target % count) + count) % count
        }
        // Nothing to do when already resting on the target; when only an offset is left, the code
        // below still runs to clear it.
        if (target == current && scrollingOffset == 0) return
        if (animated && itemHeight > 0) {
            // On a cyclic wheel of 10 items, going from 1 to 9 gives 8 steps, more than 5, so it
            // becomes -2 and the wheel turns two items the other way through 0.
            var steps = target - current
            if (isCyclic) {
                // Turn the short way round.
                if (steps > count / 2) steps -= count else if (steps < -count / 2) steps += count
            }
            scroller.forceFinished(true)
            justifying = false
            lastScrollY = 0
            // Scrolling by the item steps plus the leftover offset ends on the target with no
            // offset. From current 2 to target 5 with itemHeight 40 and no offset the scroll is
            // 120 px; computeScroll feeds it as deltas summing to -120, doScroll finds round(-120
            // / 40) = -3 steps, and current becomes 5.
            scroller.startScroll(0, 0, 0, steps * itemHeight + scrollingOffset, 400)
            scrolling = true
            postInvalidateOnAnimation()
        } else {
            // Without animation the offset is dropped at once and listeners are told of the change
            // straight away.
            scrollingOffset = 0
            changeCurrent(target)
            invalidate()
        }
    }

    fun addChangingListener(listener: OnWheelChangedListener) {
        changingListeners.add(listener)
    }

    private fun changeCurrent(index: Int) {
        // Listeners hear only of a real change, with the old and new index, in the order they were
        // added.
        if (index == current) return
        val old = current
        current = index
        for (listener in changingListeners) listener.onChanged(this, old, index)
    }

    /**
     * Moves the items by delta px (down when positive); the current item follows whichever item
     * comes nearest the middle.
     */
    private fun doScroll(delta: Int) {
        val count = viewAdapter?.itemsCount ?: 0
        if (count == 0 || itemHeight <= 0) return
        scrollingOffset += delta
        // Whole items covered by the offset, rounded to the nearest, so the current item switches
        // once an item passes half way. With itemHeight 40, current 5 of 10 and a +50 px drag on a
        // non-cyclic wheel, steps is round(1.25) = 1, pos is 4 and the offset left is 50 - 40 =
        // 10.
        var steps = (scrollingOffset.toFloat() / itemHeight).roundToInt()
        var pos = current - steps
        if (isCyclic) {
            pos = ((pos % count) + count) % count
        } else if (pos < 0) {
            // Past the first item the steps are cut so they reach only item 0. From current 0 a
            // +50 px drag keeps 0 steps, and the offset of 50 is then held to itemHeight / 2,
            // which is 20 px.
            steps = current
            pos = 0
        } else if (pos >= count) {
            steps = current - count + 1
            pos = count - 1
        }
        var offset = scrollingOffset - steps * itemHeight
        if (!isCyclic) {
            // At either end the wheel gives at most half an item before it stops.
            offset = offset.coerceIn(-itemHeight / 2, itemHeight / 2)
        }
        if (pos != current) changeCurrent(pos)
        scrollingOffset = offset
        invalidate()
    }

    /**
     * Settles the wheel on the current item after a drag or fling.
     */
    private fun justify() {
        // With no leftover offset there is nothing to settle, and the scroll simply ends.
        if (scrollingOffset == 0) {
            scrolling = false
            return
        }
        lastScrollY = 0
        // A scroll of scrollingOffset px comes back through computeScroll as deltas summing to
        // -scrollingOffset, which brings the offset to zero.
        scroller.startScroll(0, 0, 0, scrollingOffset, 200)
        scrolling = true
        justifying = true
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        if (!scrolling) return
        if (scroller.computeScrollOffset()) {
            val y = scroller.currY
            // The delta is the negative of the scroller's movement since the last frame, because
            // doScroll treats positive values as moving the items down.
            val delta = lastScrollY - y
            lastScrollY = y
            if (delta != 0) doScroll(delta)
            if (!scroller.isFinished) {
                postInvalidateOnAnimation()
                return
            }
        }
        if (scroller.isFinished) {
            // A fling or animated turn that stopped between items gets one settling scroll; after
            // that scroll, or when already aligned, the state is reset to rest.
            if (!justifying && scrollingOffset != 0) justify() else {
                scrollingOffset = 0
                scrolling = false
                justifying = false
                invalidate()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || viewAdapter == null) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the gesture once the wheel has
                // received the down.
                parent?.requestDisallowInterceptTouchEvent(true)
                // A touch stops any running fling or settle, so the finger takes over from the
                // current offset.
                scroller.forceFinished(true)
                scrolling = false
                justifying = false
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move applies only the whole pixels since the last applied position;
                // lastTouchY is not advanced while the change is under one pixel, so small moves
                // add up.
                val delta = (event.y - lastTouchY).toInt()
                if (delta != 0) {
                    doScroll(delta)
                    lastTouchY = event.y
                }
            }
        }
        // The detector sees the event before the up check below, so a fling it starts on this up
        // has already set scrolling.
        gestureDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Only a drag released without a fling is settled here; a fling is settled in
            // computeScroll when it stops.
            if (!scrolling) justify()
        }
        // The event is consumed even when the wheel is disabled or has no adapter.
        return true
    }

    /**
     * Fills the items layout with the items from above to below the visible ones; places outside
     * a non-cyclic wheel get empty spacers.
     */
    private fun buildItems(): Int {
        val adapter = viewAdapter ?: return 0
        // The current children are kept for reuse before the column is emptied.
        for (i in 0 until itemsLayout.childCount) recycledItems.add(itemsLayout.getChildAt(i))
        itemsLayout.removeAllViews()
        val count = adapter.itemsCount
        if (count == 0) return 0
        if (itemHeight <= 0) itemHeight = measureItemHeight(adapter)
        // One more row than half the visible count on each side, so that partly shown rows at the
        // edges exist while the items are shifted. With visibleItems 5, half is 3, and rows
        // current - 3 to current + 3 are built, seven in all.
        val half = visibleItems / 2 + 1
        for (i in current - half..current + half) {
            var index = i
            // On a cyclic wheel indices wrap both ways; -1 in a list of 10 becomes 9.
            if (isCyclic) index = ((i % count) + count) % count
            val convert = if (recycledItems.isEmpty()) null else recycledItems.removeAt(recycledItems.size - 1)
            // A recycled Spacer is never passed to the adapter as a convert view; the adapter
            // returns null outside its items, and those places become Spacers.
            val item = adapter.getItem(index, convert?.takeIf { it !is Spacer }, itemsLayout)
            if (item == null) {
                itemsLayout.addView(Spacer(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight))
            } else {
                (item.parent as? ViewGroup)?.removeView(item)
                itemsLayout.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight))
            }
        }
        // The returned half tells onDraw which row holds the current item.
        return half
    }

    private fun measureItemHeight(adapter: AbstractWheelTextAdapter): Int {
        // The item is measured without limits so it reports its natural height; 40 dp is used when
        // there is no item 0 or it measures 0.
        val item = adapter.getItem(0, null, itemsLayout) ?: return (40 * density).toInt()
        item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return if (item.measuredHeight > 0) item.measuredHeight else (40 * density).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        buildItems()
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // The height fits visibleItems rows: 5 rows of 40 px make 200 px, plus padding, before
        // resolveSize applies the parent's limits.
        val itemsHeight = (if (itemHeight > 0) itemHeight else (40 * density).toInt()) * visibleItems
        val width = resolveSize(itemsLayout.measuredWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(itemsHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rows are rebuilt on every frame around the current item, since doScroll may have changed
        // it.
        val half = buildItems()
        if (half == 0 || itemHeight <= 0) return
        val w = width - paddingLeft - paddingRight
        // itemsLayout is not a child of this view, so it is measured, laid out and drawn here by
        // hand at the content width.
        itemsLayout.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        itemsLayout.layout(0, 0, w, itemsLayout.measuredHeight)
        val centerTop = (height - itemHeight) / 2
        canvas.save()
        canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        // Shifts the column so that row half lands at centerTop plus the offset. With height 200,
        // itemHeight 40, half 3 and no offset, centerTop is 80 and the shift is -40, which places
        // row 3 at 80 to 120.
        canvas.translate(paddingLeft.toFloat(), (centerTop + scrollingOffset - half * itemHeight).toFloat())
        itemsLayout.draw(canvas)
        canvas.restore()

        linePaint.color = lineColor
        // The lines span the full width, padding included, at the top and bottom of the middle
        // band.
        canvas.drawLine(0f, centerTop.toFloat(), width.toFloat(), centerTop.toFloat(), linePaint)
        canvas.drawLine(0f, (centerTop + itemHeight).toFloat(), width.toFloat(), (centerTop + itemHeight).toFloat(), linePaint)

        if (drawShadows) {
            // The items fade out towards the top and bottom edges.
            shadowPaint.shader = LinearGradient(0f, 0f, 0f, centerTop.toFloat(), 0xEEFFFFFF.toInt(), 0x00FFFFFF, Shader.TileMode.CLAMP)
            canvas.drawRect(0f, 0f, width.toFloat(), centerTop.toFloat(), shadowPaint)
            val bottomTop = (centerTop + itemHeight).toFloat()
            // The lower gradient runs upward from the bottom edge to the lower line, mirroring the
            // upper one.
            shadowPaint.shader = LinearGradient(0f, height.toFloat(), 0f, bottomTop, 0xEEFFFFFF.toInt(), 0x00FFFFFF, Shader.TileMode.CLAMP)
            canvas.drawRect(0f, bottomTop, width.toFloat(), height.toFloat(), shadowPaint)
        }
    }

    /**
     * Empty place above the first or below the last item of a non-cyclic wheel.
     */
    private class Spacer(context: Context) : View(context)
}
