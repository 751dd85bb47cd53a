/*
 * Builds bottom wheel pickers with the pickerview library and hands each confirmed choice to a
 * caller's listener. Every show method follows the same order: build the view with its confirm
 * callback and styling, load the item lists with setPicker, optionally preselect a row, then show.
 * The confirm callback maps the wheel indices back into the same lists that were loaded, so those
 * lists must not change while the picker is open. Cancelling showPickerItem or showPickerOil also
 * posts an empty string on the "home_oil_pop_filter" bus channel.
 */
package com.privora.base.utils

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.privora.base.AppLocalData
import com.privora.base.R
import com.jeremyliao.liveeventbus.LiveEventBus

class SelectItemUtil {
    /**
     * Builds labels from start to 100 inclusive, each with the same unit suffix; start = 98 gives
     * three entries ending at "100辆", and any start above 100 gives an empty list.
     */
    fun getNumHundred(start:Int): List<String> {
        val list = arrayListOf<String>()
        for(i in start..100){
            list.add("$i" +"辆")
        }
        return list
    }

    /**
     * 显示筛选
     *      @param isShowCorp 用油企业是否默认选中本企业
     *      @param oilUseForStr 默认选中的选项，为空时选中本企业
     */
    fun showPickerItem(
        ctx: Context,
        optionsItems: List<String>,
        listener: OnSelectNumClickListener,
        isShowCorp: Boolean? = false, oilUseForStr: String? = null
    ) {
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(ctx) { options1: Int, options2: Int, options3: Int, v: View? ->
            //返回的分别是三个级别的选中位置
            if (optionsItems.isNotEmpty()) {
                val item = optionsItems[options1]
                listener.onSelectNumClick(item)
            }
        }.addOnCancelClickListener {
            // Posts an empty string so observers of this channel learn the picker was cancelled
            // without a choice.
            LiveEventBus.get<String>("home_oil_pop_filter").post("")
        }
            .setDividerColor(ctx.resources.getColor(R.color.color_E8E8E8))
            .setTextColorCenter(ctx.resources.getColor(R.color.color_4A4A4A))
            .setTextColorOut(ctx.resources.getColor(R.color.color_9E9E9E))
            .setSubmitColor(ctx.resources.getColor(R.color.color_111111))
            .setTitleBgColor(ctx.resources.getColor(R.color.white))
            .setLineSpacingMultiplier(2.0f)
            .isRestoreItem(true)
            .setCancelColor(ctx.resources.getColor(R.color.color_9E9E9E))
            .setContentTextSize(15)
            .setOutSideCancelable(false)
            .build<String>()
        pickerView.setPicker(optionsItems)
        // Preselection happens only when isShowCorp is true; otherwise the wheel opens without any
        // setSelectOptions call.
        if (isShowCorp == true) {
            // A non-null oilUseForStr is matched exactly against the items; when it is null, the
            // current company name is matched instead.
            oilUseForStr?.let { it ->
                for (i in optionsItems.indices) {
                    val value = optionsItems[i]
                    if (value == it) {
                        // The loop does not stop at the first match, so with duplicate labels
                        // setSelectOptions runs once per match.
                        pickerView.setSelectOptions(i)
                    }
                }
            } ?: run {
                for (i in optionsItems.indices) {
                    val value = optionsItems[i]
                    // If corpInfo or corpName is null, no non-null item can equal it, so nothing
                    // is preselected.
                    if (value == AppLocalData.instance.corpInfo?.corpName) {
                        pickerView.setSelectOptions(i)
                    }
                }
            }
        }
        pickerView.show()
    }

    /**
     * Same single-wheel flow as showPickerItem, but with no cancel event, no preselection and
     * different colours.
     */
    fun selectPicker(
        ctx: Context,
        optionsItems: List<String>,
        listener: OnSelectNumClickListener
    ) {
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(ctx) { options1: Int, options2: Int, options3: Int, v: View? ->
            //返回的分别是三个级别的选中位置
            if (optionsItems.isNotEmpty()) {
                val item = optionsItems[options1]
                listener.onSelectNumClick(item)
            }
        }
            .setDividerColor(ctx.resources.getColor(R.color.color_E8E8E8))
            .setTextColorCenter(ctx.resources.getColor(R.color.color_222222))
            .setTextColorOut(ctx.resources.getColor(R.color.color_888888))
            .setSubmitColor(ctx.resources.getColor(R.color.color_498FE2))
            .setTitleBgColor(ctx.resources.getColor(R.color.white))
            .setLineSpacingMultiplier(2.0f)
            .setCancelColor(ctx.resources.getColor(R.color.color_B0B0B0))
            .setContentTextSize(15)
            .setOutSideCancelable(false)
            .build<String>()
        pickerView.setPicker(optionsItems)
        pickerView.show()
    }

    interface OnSelectNumClickListener {
        fun onSelectNumClick(pick: String)
    }

    /**
     * @param optionsItems 一级
     * @param mOptionsAgeItems 二级
     */
    fun showPickerOil(
        ctx: Context,
        optionsItems: List<String>,
        mOptionsAgeItems: List<List<String>>,
        listener: OnSelectOilClickListener
    ) {
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(ctx) { options1: Int, options2: Int, options3: Int, v: View? ->
            //返回的分别是三个级别的选中位置
            if (optionsItems.isNotEmpty() && mOptionsAgeItems.isNotEmpty()) {
                val item = optionsItems[options1]
                // mOptionsAgeItems needs one inner list per first-level item, indexed by options1;
                // e.g. items ["A","B"] with [["x"],["y","z"]], picking B then z, calls
                // onSelectOilClick("B","z").
                val type = mOptionsAgeItems[options1][options2]
                listener.onSelectOilClick(item, type)
            }
        }
            .addOnCancelClickListener {
                LiveEventBus.get<String>("home_oil_pop_filter").post("")
            }
            .setDividerColor(ctx.resources.getColor(R.color.color_E8E8E8))
            .setTextColorCenter(ctx.resources.getColor(R.color.color_4A4A4A))
            .setTextColorOut(ctx.resources.getColor(R.color.color_9E9E9E))
            .setSubmitColor(ctx.resources.getColor(R.color.black))
            .setTitleBgColor(ctx.resources.getColor(R.color.white))
            .setLineSpacingMultiplier(2.0f)
            .setCancelColor(ctx.resources.getColor(R.color.color_9E9E9E))
            .setContentTextSize(15)
            .setOutSideCancelable(false)
            .build<String>()
        pickerView.setPicker(
            optionsItems,
            mOptionsAgeItems
        )
        pickerView.show()
    }

    interface OnSelectOilClickListener {
        /**
         * The first argument receives the first-level item and the second the chosen second-level
         * item.
         */
        fun onSelectOilClick(type: String, model: String)
    }
}
