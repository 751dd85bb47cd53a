/*
 * Invoking it makes the held HomeFragment reload its home ad data.
 */
package com.privora.home.fragment

private class HomeFragmentReleaseNoticeAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.getHomeAdData()
    }
}
