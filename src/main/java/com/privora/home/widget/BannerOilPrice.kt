/*
 * Custom ConstraintLayout that shows an oil model and its price and opens OilInfoActivity with the
 * info_flag extra when either text is tapped. Every constructor ends in initView, which inflates
 * the layout and caches the two TextViews. The leftText and rightText setters then push their text
 * into those cached views.
 */
package com.privora.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.R
import com.privora.base.utils.startWithParam
import com.privora.base.widget.isLogin
import com.privora.home.activity.OilInfoActivity

/**
 * 显示油品型号和价格的自定义控件
 */
class BannerOilPrice  :ConstraintLayout{
    private  var mTxtLeft:TextView? = null
    private  var mTxtRight:TextView? = null


    /**
     * Obtains the multiTextView styled attributes for the XML attrs and recycles the TypedArray
     * right away, so it is returned once the call ends.
     */
    private fun initAttrs(attrs: AttributeSet){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.multiTextView)
        typedArray.recycle()
    }

    constructor(context:Context) : super(context, null) {
        initView()
    }

    constructor(context:Context,attrs: AttributeSet):super(context,attrs){
        initAttrs(attrs)
        initView()

    }

    constructor(context: Context, attrs: AttributeSet, defstyleAttr: Int) : super(context, attrs, defstyleAttr) {
        initAttrs(attrs)
        initView()
    }

    private fun initView(){
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.price_item,this,true)
        mTxtLeft = findViewById(R.id.tv_model)
        mTxtRight = findViewById(R.id.tv_price)
        mTxtRight?.setOnClickListener {
            // Only the price view checks login; a logged-out tap on it is ignored, while a tap on
            // the model view opens the screen regardless.
            if(!isLogin()){
                return@setOnClickListener
            }
            startWithParam<OilInfoActivity>(context){
                putExtra("info_flag",true)
            }
        }
        mTxtLeft?.setOnClickListener {
            startWithParam<OilInfoActivity>(context){
                putExtra("info_flag",true)
            }
        }
    }
    /**
     *请在初始化view后设置
     */
    var leftText : CharSequence? = null
        set(text) {
        field = text
        // If initView has not run yet, mTxtLeft is null, so only the backing field keeps the text
        // and nothing is shown.
        mTxtLeft?.text =text
    }

    var rightText : CharSequence? = null
        set(text) {
        field = text
        mTxtRight?.text = text

    }


}
