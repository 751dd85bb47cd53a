/*
 * Full-screen picture viewer that reads a list of picture sources and a start index from its
 * Intent and pages through them in a ViewPager. A long press loads that picture as a bitmap on a
 * worker thread, stores it, and opens a confirm dialog. Confirming checks storage permission and
 * saves the stored bitmap to the gallery, either at once or later from the EasyPermissions grant
 * callback. The bitmap field links loading to saving, so the most recently finished long press
 * decides what gets saved.
 */
package com.privora.home.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.privora.base.constant.Constant
import com.privora.base.dialog.TopDialog
import com.privora.base.ui.BaseActivity
import com.privora.base.utils.BitmapUtil
import com.privora.home.R
import com.privora.home.adapter.PhotoPagerAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.concurrent.ExecutionException

import kotlinx.android.synthetic.main.activity_image_show.*

import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

/*
显示图片的页面
*/
@Route(path = "/home/ShowPictureAct")
open class ShowPictureAct  :BaseActivity(),ViewPager.OnPageChangeListener,EasyPermissions.PermissionCallbacks{
    private lateinit var adapter:PhotoPagerAdapter
    /**
     * Null until initData runs; initView fills the adapter from it only when it is set.
     */
    private var pics:ArrayList<String>?=null
    /**
     * Starts at the Intent's index and is updated on every page selection.
     */
    private var curPos:Int=0

    /**
     * Last loaded picture; while null, every save path does nothing.
     */
    var bitmap:Bitmap?=null
    /**
     * Glide request backing the bitmap, kept so it can be cleared when a newer load replaces it.
     */
    private var bitmapTarget:FutureTarget<Bitmap>?=null
    /**
     * Created lazily once and then reused for each later permission request.
     */
    private var topDialog:TopDialog?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_image_show
    }

    /**
     * Puts the extras under the keys that initData reads back.
     */
    fun launch(mContext: Context, pic: ArrayList<String>, position: Int) {
        val intent = Intent(mContext, ShowPictureAct::class.java)
        intent.putExtra("datas", pic)
        intent.putExtra("pos", position)
        mContext.startActivity(intent)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        Log.d("6666","position:"+position)
    }

    /**
     * Stores the selected index; the load path uses the adapter's position instead.
     */
    override fun onPageSelected(position: Int) {
        curPos=position
    }

    override fun onPageScrollStateChanged(state: Int) {
        Log.d("6666","state:"+state)
    }

    override fun initData() {
        curPos=intent.getIntExtra("pos", 0)
        pics=intent.getSerializableExtra("datas") as ArrayList<String>
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }

    override fun initView() {
        adapter= PhotoPagerAdapter(this@ShowPictureAct)

        pics?.let { adapter.setPhotoList(it) }
        photo_viewPager.adapter=adapter
        // ViewPager clamps an out-of-range index, so position 5 with three pictures shows index 2.
        photo_viewPager.currentItem=curPos

        photo_viewPager.addOnPageChangeListener(this@ShowPictureAct)

        adapter.itemClickListener = object :PhotoPagerAdapter.OnItemLongClickListener{
                override fun onItemLongClick(view: View, position: Int) {
                    // Load the pressed picture as a bitmap off the main thread
                    Thread(Runnable {
                        try {
                            val target = Glide.with(this@ShowPictureAct)
                                .asBitmap()
                                .load(pics?.get(position))
                                .submit()
                            // Blocks the worker thread until Glide finishes; a failed load throws
                            // ExecutionException, and no dialog appears.
                            val loaded = target.get()
                            runOnUiThread {
                                // If the screen is closing, the request is cleared through the
                                // application context and nothing is shown or stored.
                                if (isFinishing || isDestroyed) {
                                    Glide.with(applicationContext).clear(target)
                                    return@runOnUiThread
                                }
                                // Releases the previous request before keeping the new one, so
                                // only one loaded bitmap is held.
                                bitmapTarget?.let { Glide.with(this@ShowPictureAct).clear(it) }
                                bitmapTarget = target
                                bitmap = loaded
                                saveDialogShow()
                            }
                        } catch (e: ExecutionException) {
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }).start()
                    // The dialog opens once the pressed picture is loaded, so saving uses that
                    // bitmap.
                }

            }
    }

    private fun saveDialogShow() {
        // The dialog cannot be cancelled by back or outside touches, so only its two buttons close
        // it.
        val dialog =
            Dialog(this, R.style.dialog_style)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_save_pic_layout)
        val cancel = dialog.findViewById<TextView>(R.id.cancel_action)
        val finish = dialog.findViewById<TextView>(R.id.finish_action)
        cancel.setOnClickListener { view ->
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        finish.setOnClickListener { view ->
            dialog.dismiss()
            // Cancelling leaves the bitmap in place; only this button starts the save.
            checkFilePermission()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        dialog.show()
    }

   private fun checkFilePermission(){
        // Below Android 10 saving to the gallery also needs the write permission.
        val perms = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // With permission, the bitmap is saved right away; otherwise the banner is shown,
        // permission is requested, and onPermissionsGranted saves later.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            //有读取文件的权限的业务逻辑。
            Log.e("555","读取文件获取成功11")
            //保存图片到系统
           bitmap?.let { BitmapUtil.saveImageToGallery(this@ShowPictureAct, it) }
        } else {
            // Banner text is set only when it is created; later requests just show it again.
            if(topDialog==null) {
                topDialog = TopDialog(this@ShowPictureAct)
                //没有读取文件权限的业务逻辑。
                topDialog!!.showDialog("云供油申请访问相册权限","以便您能保存图片到相册里，拒绝或取消授权不影响其他服务")
            }
           topDialog!!.show()
            // This request code is the one onPermissionsGranted matches before saving.
            EasyPermissions.requestPermissions(this, "该应用需要读取您的媒体权限", Constant.READ_EXTERNAL_STORAGE, *perms)
            Log.e("555","读取文件获取失败22")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if(topDialog!=null && topDialog!=null){
            topDialog!!.dismiss()
        }
        Log.e("555","权限获取成功--"+requestCode)
        // The save runs for any grant under this request code, whichever permissions the list
        // holds.
        when (requestCode) {
            Constant.READ_EXTERNAL_STORAGE -> {
                bitmap?.let { BitmapUtil.saveImageToGallery(this@ShowPictureAct, it) }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denial only hides the banner; the bitmap is kept, and nothing is saved.
        if(topDialog!=null && topDialog!=null){
            topDialog!!.dismiss()
        }
    }
}
