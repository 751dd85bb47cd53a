package com.privora.base.widget

/**
 * Grid gaps of space px between rows and between columns, with equal column widths.
 */
class RecyclerGridSpace(space: Int) : RecyclerSpace(space)
