/*
 * Groups stateless Android helpers for number and date formatting, input format checks, device
 * details, hashing, JSON reading and pixel conversion. The class holds no fields, so each result
 * depends only on the arguments plus platform state such as the clock, the default time zone,
 * Build constants, display metrics or installed packages. A few helpers build on others:
 * datesOfTheMonth feeds daysOfTheMonth, and both that and isLeapYear(Long) end in isLeapYear(Int).
 * No call order is needed.
 */
package com.privora.base.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

class Utils {


    /**
     * 小数位数
     */
    fun <T> formatDecimal(value: T, length: Int): String {


        // The pattern is built at run time, so a length of 2 gives "%.2f" and 3.14159 becomes
        // "3.14". The value must be a floating type, or String.format throws an
        // IllegalFormatConversionException; the default locale picks the decimal separator.
        return String.format("%." + length + "f", value)
    }

    fun formatDecimal(value: Float): String {
        if (value == 0f) {
            return "0"
        }
        // Rounds to two places first. Then 0.5 gives ".50", which becomes "0.50" and then "0.5",
        // and 2.0 gives "2.00", which becomes "2." and then "2".
        var format = DecimalFormat("#.00").format(value)
        if (format.indexOf(".") == 0) {
            format = "0$format"
        }
        if (format.indexOf(".") > 0) {
            // The anchored pattern removes the whole run of trailing zeros, and the next line then
            // drops a dangling point. This runs only when a point exists, so zeros in the whole
            // part stay.
            format = format.replace("0+?$".toRegex(), "")
            format = format.replace("[.]$".toRegex(), "")
        }
        return format
    }

    /**
     * SD卡是否安装
     *
     */
    fun isSdCardMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 获取SD卡路径
     *
     */
    val sdCardPath: String
        get() = Environment.getExternalStorageDirectory().absolutePath

    /**
     * 验证手机号
     *
     */
    fun isCellPhone(number: String): Boolean {
        // Checks only the leading "1" and a length of 11; the other characters are not checked to
        // be digits.
        return number.startsWith("1") && number.length == 11
    }

    /**
     * 验证固定电话
     *
     */
    fun isFixedPhone(number: String?): Boolean {
        // An optional area code (010, 02 plus one digit, or 0, a digit from 3 to 9 and two more
        // digits) followed by 6 to 8 digits; the whole string must match.
        val reg = "^(010|02\\d|0[3-9]\\d{2})?\\d{6,8}$"
        val pattern = Pattern.compile(reg)
        val matcher = pattern.matcher(number)
        return matcher.matches()
    }

    /**
     * 验证身份证是否正确
     *
     */
    fun isIDCardNum(number: String): Boolean {
        // Accepts 15 digits, or 17 digits followed by a digit or X/x; only the shape is checked.
        val p = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)")
        val m = p.matcher(number)
        return m.matches()
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5Encode(password: String): String {
        val instance = MessageDigest.getInstance("MD5")
        val charset = Charset.forName("UTF-8")
        val digest = instance.digest(password.toByteArray(charset))
        val sb = StringBuffer()
        for (b in digest) {
            // Masking with 0xff turns negative bytes into 0..255, and the next lines pad single
            // hex digits, so the result is always 32 lowercase hex characters.
            var i = b.toInt() and 0xff
            var hexString = Integer.toHexString(i)
            if (hexString.length < 2) {
                hexString = "0$hexString"
            }
            sb.append(hexString)
        }
        return sb.toString()
    }

    /**
     * 获取手机的硬件信息
     */
    val mobileInfo: String
        @Throws(Exception::class)
        get() {
            val sb = StringBuffer()
            // Build's fields are static, which is why each one is read with a null receiver; the
            // output has one "name=value" line per declared field.
            val fields = Build::class.java.declaredFields
            for (field in fields) {
                field.isAccessible = true
                sb.append(field.name + "=" + field[null].toString())
                sb.append("\n")
            }
            val result: String = sb.toString()
            return result
        }

    fun isLeapYear(year: Int): Boolean {
        // Gregorian rule: 2000 is a leap year (divisible by 400), but 1900 is not (divisible by
        // 100 but not by 400).
        return year % 400 == 0 || year % 4 == 0 && year % 100 != 0
    }

    fun isLeapYear(time: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return isLeapYear(calendar[Calendar.YEAR])
    }

    @Throws(Exception::class)
    fun getAge(birthDay: Date): Int {
        val cal = Calendar.getInstance()
        // Now is read once. The same Calendar is then moved to the birth date, so the "now" fields
        // must be read before the line that sets its time.
        if (cal.time.before(birthDay)) {
            throw IllegalArgumentException("The birthDay is before Now.It's unbelievable!")
        }
        val yearNow = cal[Calendar.YEAR]
        val monthNow = cal[Calendar.MONTH]
        val dayOfMonthNow = cal[Calendar.DAY_OF_MONTH]
        cal.time = birthDay
        val yearBirth = cal[Calendar.YEAR]
        val monthBirth = cal[Calendar.MONTH]
        val dayOfMonthBirth = cal[Calendar.DAY_OF_MONTH]
        var age = yearNow - yearBirth
        // Counts one year less until the birthday has passed this year. If the birth month equals
        // the current month and the birth day is the 10th while today is the 9th, the difference
        // of 24 becomes 23.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--
                }
            } else {
                age--
            }
        }
        return age
    }

    fun daysOfTheMonth(year: Int, month: Int): Int {
        var days = 0
        // Expects month numbers 1 to 12. Any value other than 2, 4, 6, 9 or 11, including
        // out-of-range ones, yields 31.
        if (month != 2) {
            days = when (month) {
                4, 6, 9, 11 -> 30
                else -> 31
            }
        } else {
            days = 28 + if (isLeapYear(year)) 1 else 0
        }
        return days
    }

    fun datesOfTheMonth(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-to-12 numbering
        // daysOfTheMonth expects.
        return daysOfTheMonth(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)
    }

    fun formatTime(format: String = "yyyy-MM-dd HH:mm:ss", time: Long? = null): String {
        val df = SimpleDateFormat(format, Locale.CHINESE)
        // A null time formats the current moment; otherwise time is epoch milliseconds.
        return if (time == null) df.format(Date()) else df.format(Date(time))
    }


    fun formatNum(num: Int): String {
        // Pads values below 10 with one zero, so 7 becomes "07" and 0 becomes "00".
        return if (num > 9) num.toString() + "" else "0$num"
    }

    fun formatFloat(data: Float, format: String = ".00"): String {
        var df = DecimalFormat(format)
        var format = df.format(data)
        // The ".00" pattern prints no integer digit for values below 1, so 0.5 would come out as
        // ".50"; this restores "0.50".
        if (format.startsWith(".")) {
            format = "0$format"
        }
        return format
    }

    @Throws(ParseException::class)
    fun parseDate(format: String, date: String): Long {
        // Uses the default locale and time zone, and the result is epoch milliseconds.
        val d = SimpleDateFormat(format).parse(date)
        return d.time
    }

    fun diffTimeFormat(format: String, diffTime: Long): String {
        val second = diffTime / 1000 % 60
        // Minutes are not wrapped at 60: 3,725,000 ms gives 62 minutes and 5 seconds, which
        // "%02d:%02d" renders as "62:05".
        val minute = diffTime / 1000 / 60
        return String.format(format, minute, second)
    }

    /**
     * 判断是否是同一天
     */
    fun isSameDate(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        // All three fields come from Calendars in the default time zone, so two instants count as
        // one day only in that zone.
        val subYear = cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
        val subMouth = cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
        val subDay =
            cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
        return subYear && subMouth && subDay
    }

    fun dip2px(ctx: Context, dip: Float): Int { //360对应的1440  360/2=180   1440/2=720  相同的分辨率不同的dp个数
        val density = ctx.resources.displayMetrics.density //density：分辨率的密度 == dpi/160
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: at density
        // 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (dip * density + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        return (pxValue / scale + 0.5f).toInt()
    }


    fun formatSmallInt(data: Int): String {
        val prefix = if (data <= 9) "0" else ""
        return prefix + data
    }

    fun getStandardInt(count: Int): String {
        val buffer = StringBuilder(count.toString())
        // Groups digits from the right by reversing the string, cutting it into threes with
        // commas, and reversing it back. 1234567 becomes "765,432,1" and then "1,234,567". For
        // 123, a trailing comma appears and is removed below.
        val srBuffer = buffer.reverse().toString()
        var result = ""
        val length = srBuffer.length

        if (length > 0) {
            var i = 0
            var k = 0
            while (k++ < length) {
                val end = i * 3 + 3
                if (end > srBuffer.length) {
                    result += srBuffer.substring(i * 3, srBuffer.length)
                    break
                }
                result += srBuffer.substring(i * 3, end)
                if (k < length) {
                    result += ","
                    i++
                }
            }
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length - 1)
        }
        var str = StringBuilder(result).reverse().toString()
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length - 2)
        }

        return str
    }


    /**
     * 获取获取设备唯一标识
     */
    fun getPesudoUniqueID(): String {
        // The result is always "35" followed by 13 single digits, each the length modulo 10 of a
        // Build string, so devices with equal build values get the same ID.
        val devIDShort = "35" + //we make this look like a valid IMEI
                Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10 //13 digits
        return devIDShort
    }


    /**
     * 获取随机字符串 UUID
     */
    fun getUUID(): String {
        val uuid = UUID.randomUUID().toString()
        // Removing the four dashes leaves 32 hex characters.
        return uuid.replace("-", "")
    }

    /**
     * 判断字符是否有效
     *
     */
    fun isEmpty(str: String?): Boolean {
        // Counts null, blank text and the literal word "null" in any letter case as empty.
        return "null".equals(str, ignoreCase = true) || null == str || str.trim()
            .length == 0
    }

    fun <T> jsonToBean(json: String, clazz: Class<T>): T {
        return Gson().fromJson(json, clazz)
    }

    fun <T> jsonToBeanList(json: String): List<T>? {
        return Gson().fromJson<List<T>>(json, object : TypeToken<List<T>?>() {}.type)
    }

    @Throws(JSONException::class)
    fun parseJson(json: String, tag: String): String {
        val jo = JSONObject(json)
        // Throws JSONException when the input is not a JSON object or the key is missing; a
        // non-string value is returned as its string form.
        return jo.getString(tag)
    }


    fun isWeixinAvilible(context: Context): Boolean {
        // Scans every installed package for an exact package-name match and stops at the first
        // hit.
        val packageInfo = context.packageManager.getInstalledPackages(0)
        for (i in packageInfo.indices) {
            val pn = packageInfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }
}
