/*
 * Restricts typing in a text field to a non-negative decimal number with at most two digits after
 * the point, no leading zero, and a length capped by maxLength. Android calls filter for each
 * edit, and an empty result rejects the inserted text.
 */
package com.privora.base.widget

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class EditInputFilter(val maxLength: Int):InputFilter {
    private final val POINTER_LENGTH  = 2
    private final val POINTER = "."

    private var decimalPattern: Pattern =
        Pattern.compile("([0-9]|\\.)*")

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val s = source.toString()
        val d = dest.toString()

        //首先第一项添加
        if (!s.isNullOrBlank()){
            val matcher = decimalPattern.matcher(source)
            //如果原文本中带小数点
            if (d.contains(POINTER)) {
                //如果再次输入不是数字则去除
                if (!matcher.matches()) {
                    return ""
                } else {
                    //如果是小数点就去除
                    if (POINTER == s) {
                        return ""
                    }
                    //获取小数点的位置
                    val index = d.indexOf(POINTER)
                    //截取原来的文本
                    val s = d.trim()
                    // Example: with d = "1.23", index is 1 and 4 - 1 = 3 > 2, so digits typed
                    // after the point are refused while digits typed before it still pass.
                    if ((s.length - index)> POINTER_LENGTH) {
                        if (dstart >index){
                            return ""
                        }
                    }
                }
            }
            //如果原来文本不带小数点
            else {
                if (!matcher.matches()) {
                    return ""
                } else {
                    //首位输入小数点就加0
                    if (POINTER == source && dstart==0) {
                        return "0$POINTER"
                    }
                    //首位输入0就去除
                    if ("0" == source && dstart==0) {
                        return ""
                    }
                }
            }

            // Refuses a point as the last allowed character, so the text cannot end in a dangling
            // point.
            if((d.length == maxLength-1) && s == POINTER){
                return ""
            }

            if (d.length>= maxLength) {
                return ""
            }else{
                return s
            }
        }else{
            // Deleting the lead digit of "5.3" puts "0" in its place, leaving "0.3" instead of
            // ".3".
            if(dstart == 0 && dend == 1 && d.indexOf(POINTER) == 1){
                return "0"
            }
        }
        return ""
    }
}
