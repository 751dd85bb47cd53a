/*
 * Supplies one MiddleGroundFragment per page of the home dialog pager, passing each fragment the
 * dialog and one AdCommonModel. With two or more ads it reports Int.MAX_VALUE pages and maps each
 * position back into the list, so the ads repeat in a loop.
 */
package com.privora.base.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privora.base.dialog.HomeCommonDialog
import com.privora.base.http.AdCommonModel
import com.privora.base.ui.fragment.MiddleGroundFragment

class HomeDialogPagerAdapter(
    var fragment: Fragment,
    var mDialogList: List<AdCommonModel>?,
    var homeCommonDialog: HomeCommonDialog
) : FragmentStateAdapter(fragment) {

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * For example, with 3 ads, position 7 maps to 7 % 3 = 1, the second ad. With a single ad only
     * position 0 exists.
     */
    override fun createFragment(position: Int): Fragment {
        //循环轮播：位置对列表长度取模
        val pos = if (mDialogList == null || mDialogList?.size == 1) {
            position
        } else {
            position % (mDialogList?.size ?: 0)
        }
        val fragment = MiddleGroundFragment()
        fragment.setData(homeCommonDialog, mDialogList?.get(pos))
        return fragment
    }

    /**
     * A null or empty list gives 0 pages.
     */
    override fun getItemCount(): Int {
        return if (mDialogList.isNullOrEmpty()) {
            0
        } else if (mDialogList?.size!! == 1) {
            1
        } else {
            Int.MAX_VALUE
        }
    }
}
