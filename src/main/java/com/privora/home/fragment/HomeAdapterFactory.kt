/*
 * Supplies a fresh HomeAdapter every time this factory is invoked.
 */
package com.privora.home.fragment

import com.privora.base.adapter.HomeAdapter

private object HomeAdapterFactory : () -> HomeAdapter {
    override fun invoke(): HomeAdapter {
        return HomeAdapter()
    }
}
