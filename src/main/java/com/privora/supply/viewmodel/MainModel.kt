package com.privora.supply.viewmodel

import android.content.Context
import android.view.View
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.DotView
import java.util.concurrent.ConcurrentHashMap

class MainModel: CommonViewModel() {
    /**
     * Keyed by dot type, holding at most one DotView per type.
     */
    private var dotViews = ConcurrentHashMap<Int, DotView>()


    /*增加红点*/
    private fun addRedPoint(context: Context?, dotKey: Int, targetView: View?) {
        // A type that already has a dot keeps it, so repeated positive counts never stack dots.
        if (dotViews.containsKey(dotKey)) return
        if (context == null || targetView == null) return
        val dotView =
            DotView(context, offsetX = 6, offsetY = -7) /*小红点位置*/
        dotViews[dotKey] = dotView
        dotView.targetView = targetView
    }

    fun addOrRemoveRedPoint(context: Context,count: Int?,type: Int,targetView: View?) {
        // A null, zero or negative count removes the dot for this type.
        if (count != null && count > 0) addRedPoint(context,type,targetView)
        else removeRedPoint(type,targetView);
    }


    /*移除红点*/
    private fun removeRedPoint(dotKey: Int, targetView: View?) {
        if (dotViews.containsKey(dotKey)) {
            if (targetView != null) dotViews[dotKey]?.remove(targetView)
            // The entry is dropped even when targetView is null; the dot is detached only when a
            // view is passed.
            dotViews.remove(dotKey)
        }
    }

    fun removeAllRedPoint() {
        // Only empties the map; remove is not called on any dot.
        dotViews.clear()
    }

}
