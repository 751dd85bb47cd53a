/*
 * Pages through a list of image URLs or paths in a ViewPager, inflating one page per position and
 * loading its image with GlideUtil. A tap on an image finishes the host screen, and a long press
 * is passed to itemClickListener with the page position. setPhotoList swaps the list, and because
 * getItemPosition always returns POSITION_NONE, every page is rebuilt.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.privora.base.utils.GlideUtil
import com.privora.home.R
import com.privora.home.activity.ShowPictureAct

class PhotoPagerAdapter(private val mContext: Context) : PagerAdapter() {
    var itemClickListener: OnItemLongClickListener? = null

    fun setPhotoList(photoList: List<String>) {
        mPhotoList = photoList
        notifyDataSetChanged()
    }

    private var mPhotoList: List<String>? = null

    override fun instantiateItem(container: ViewGroup,
        position: Int): Any {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.image_show_page, container, false) as RelativeLayout
        val mImageView = layout.findViewById<ImageView>(R.id.photo_view)
        // The context is cast here, so the adapter must be created with a ShowPictureAct.
        mImageView.setOnClickListener { v ->
            (mContext as ShowPictureAct).finish()
        }
        // The page is inflated without attaching and added here, and the same layout is returned
        // as the page key that isViewFromObject and destroyItem rely on.
        container.addView(layout)
        GlideUtil().loadImage(mContext, mPhotoList?.get(position), mImageView)
        // Returns true so the long press is consumed even when no listener is set.
        mImageView.setOnLongClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.onItemLongClick(it, position)
            }
            true
        }
        return layout
    }

    override fun getCount(): Int {
        return if (mPhotoList == null) 0 else mPhotoList!!.size
    }

    override fun destroyItem(container: ViewGroup,
        position: Int,
        `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Always reports pages as gone so that a new list replaces all existing pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View,
        `object`: Any): Boolean {
        return view === `object`
    }


    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

}
