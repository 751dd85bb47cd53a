package com.privora.base.utils

import android.app.DatePickerDialog
import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date pickers that hand the chosen moment to an OnSelectDateClickListener.
 */
class DatePickUtil {

    interface OnSelectDateClickListener {
        fun onSelectDateClick(date: Date)
    }

    /**
     * Delivery time: a day and a whole hour, from `hour` hours after now (the delivery area's
     * lead time) over the next DELIVERY_DAYS days. The lead time is stored as "time" and the
     * earliest hour it allows, in milliseconds, as "timestamp", which the screens check the choice
     * against.
     */
    fun initPickerView(context: Context, hour: Int, listener: OnSelectDateClickListener) {
        val start = Calendar.getInstance().apply {
            add(Calendar.HOUR_OF_DAY, hour)
            if (get(Calendar.MINUTE) + get(Calendar.SECOND) + get(Calendar.MILLISECOND) > 0) add(Calendar.HOUR_OF_DAY, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        MyMMKV.mmkv.encode("time", hour)
        MyMMKV.mmkv.encode("timestamp", start.timeInMillis)

        val days = ArrayList<Calendar>()
        val dayLabels = ArrayList<String>()
        val hourLabels = ArrayList<List<String>>()
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        for (i in 0 until DELIVERY_DAYS) {
            val day = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, i) }
            days.add(day)
            dayLabels.add(dayFormat.format(day.time))
            // The first day starts at the earliest hour; the others run from 00:00.
            val firstHour = if (i == 0) start.get(Calendar.HOUR_OF_DAY) else 0
            hourLabels.add((firstHour..23).map { String.format("%02d:00", it) })
        }
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(context) { options1, options2, _, _ ->
            val date = (days[options1].clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, hourLabels[options1][options2].substring(0, 2).toInt())
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            listener.onSelectDateClick(date.time)
        }.isRestoreItem(true).build<String>()
        pickerView.setPicker(dayLabels, hourLabels)
        pickerView.show()
    }

    /**
     * A day: year, month and day, starting at today.
     */
    fun initPickerView1(context: Context, listener: OnSelectDateClickListener) {
        val today = Calendar.getInstance()
        DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val date = Calendar.getInstance().apply {
                    clear()
                    set(year, month, dayOfMonth)
                }
                listener.onSelectDateClick(date.time)
            },
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * A month: the year and month, over the last MONTH_YEARS years up to the current month, with
     * the current year preselected. The date handed on is the first day of that month.
     */
    fun initPickerView2(context: Context, listener: OnSelectDateClickListener) {
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        val years = (thisYear - MONTH_YEARS + 1..thisYear).toList()
        val yearLabels = years.map { "${it}年" }
        val monthLabels = years.map { year ->
            val lastMonth = if (year == thisYear) now.get(Calendar.MONTH) + 1 else 12
            (1..lastMonth).map { "${it}月" }
        }
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(context) { options1, options2, _, _ ->
            val date = Calendar.getInstance().apply {
                clear()
                set(years[options1], options2, 1)
            }
            listener.onSelectDateClick(date.time)
        }.build<String>()
        pickerView.setPicker(yearLabels, monthLabels)
        pickerView.setSelectOptions(years.size - 1)
        pickerView.show()
    }

    companion object {
        /** How many days ahead a delivery can be booked. */
        private const val DELIVERY_DAYS = 30

        /** How many years back the month picker reaches. */
        private const val MONTH_YEARS = 5
    }
}
