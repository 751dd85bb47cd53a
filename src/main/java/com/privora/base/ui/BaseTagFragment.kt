package com.privora.base.ui

/**
 * A page of a tabbed pager: the host activity calls getData with the tab's tag (its index or a
 * category id) when the tab is selected.
 */
abstract class BaseTagFragment : BaseFragment() {

    abstract fun getData(tag: Int)
}
