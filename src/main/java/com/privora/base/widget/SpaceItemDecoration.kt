package com.privora.base.widget

/**
 * Gaps of space px between the items of a list or grid.
 */
class SpaceItemDecoration(space: Int) : RecyclerSpace(space)
