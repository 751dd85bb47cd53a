// Stand-in for HighlightPro (com.hyy.highlightpro), not served by Maven Central: one guide step's settings (which view
// to highlight, the tips layout, the hole's shape and padding, where the tips go).
package com.hyy.highlightpro.parameter

import com.hyy.highlightpro.shape.RectShape

enum class Constraints {
    /** The tips view's top sits at the highlight's bottom (plus topMarginOffset). */
    TopToBottomOfHighlight,

    /** The tips view's right edge lines up with the highlight's right edge. */
    EndToEndOfHighlight;

    operator fun plus(other: Constraints): List<Constraints> = listOf(this, other)
}

class MarginOffset(val topMarginOffset: Int = 0)

class HighlightParameter private constructor(
    val highlightViewId: Int,
    val tipsViewId: Int,
    val shape: RectShape,
    val horizontalPadding: Float,
    val verticalPadding: Float,
    val constraints: List<Constraints>,
    val marginOffset: MarginOffset
) {
    class Builder {
        private var highlightViewId = 0
        private var tipsViewId = 0
        private var shape = RectShape(0f, 0f, 0f)
        private var horizontalPadding = 0f
        private var verticalPadding = 0f
        private var constraints: List<Constraints> = emptyList()
        private var marginOffset = MarginOffset()

        fun setHighlightViewId(id: Int): Builder = apply { highlightViewId = id }
        fun setTipsViewId(layoutId: Int): Builder = apply { tipsViewId = layoutId }
        fun setHighlightShape(shape: RectShape): Builder = apply { this.shape = shape }
        fun setHighlightHorizontalPadding(padding: Float): Builder = apply { horizontalPadding = padding }
        fun setHighlightVerticalPadding(padding: Float): Builder = apply { verticalPadding = padding }
        fun setConstraints(constraints: List<Constraints>): Builder = apply { this.constraints = constraints }
        fun setMarginOffset(offset: MarginOffset): Builder = apply { marginOffset = offset }

        fun build(): HighlightParameter =
            HighlightParameter(highlightViewId, tipsViewId, shape, horizontalPadding, verticalPadding, constraints, marginOffset)
    }
}
