/*
 * Shared top-level helpers for the app. They convert dates between fixed text patterns, mask and
 * check phone and card numbers, and split text into styled spans. They also run fragment
 * transactions, build region lists from the bundled address.json asset, and map oil product types
 * to labels and images. The network helpers launch a PublicRepository request on MainScope, then
 * route by the response's errorCode, either to a web page, an ARouter route or the
 * customer-service page. The functions share no state; each date helper builds a new
 * SimpleDateFormat on every call. The JvmName wrappers let an extension sit beside a top-level
 * function that has the same JVM signature.
 */
package com.privora.base.widget

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.launcher.ARouter
import android.util.Log
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.http.CityEnd
import com.privora.base.http.CityTest
import com.privora.base.http.InfoArticleVO
import com.privora.base.http.OilShopRecord
import com.privora.base.http.ResponseData
import com.privora.base.repository.PublicRepository
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.FileSSUtils
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * trim drops leading and trailing whitespace first, so null, "" and "   " all count as empty,
 * while " a " does not.
 */
fun isNullOrEmpty(str: String?): Boolean {
    return str == null || str.trim().isEmpty()
}

/**
 * find() returns the first place where 24 digits in a row occur, so a run of 30 digits yields its
 * first 24. Shorter runs, no match or any exception all give "".
 */
fun recognitionRQCode(textString: String?): String {
    var versionString = ""
    try {
        val pattern = Pattern.compile("\\d{24}")
        val matcher = pattern.matcher(textString)
        if (matcher.find()) {
            versionString = matcher.group()
        }
    } catch (e: java.lang.Exception) {
    }
    return versionString
}

/**
 * The view spins about its own centre (0.5 of its width and height). Each turn takes 2000 ms at
 * constant speed and restarts forever until the animation is cleared. fillAfter keeps the last
 * angle once it stops.
 */
fun getRotateAnimation(fromDegress: Float, toDegress: Float): Animation? {
    val rotateAnimation = RotateAnimation(
        fromDegress, toDegress, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    )
    rotateAnimation.fillAfter = true
    rotateAnimation.duration = 2000
    rotateAnimation.setRepeatCount(Animation.INFINITE)
    rotateAnimation.setRepeatMode(Animation.RESTART)
    rotateAnimation.interpolator = LinearInterpolator()
    return rotateAnimation
}

/**
 * The input must start with "yyyy-MM-dd HH:mm:ss" and is read as GMT+8. The output formatter uses
 * the device's default zone, so the hour shifts unless the device is also on GMT+8. The output has
 * year, month and day markers and two spaces before HH:mm. Unparseable text gives "".
 */
fun convertDateFormatYMD(dateStr: String?): String? {
    try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val dateTime = format.parse(dateStr)
        return SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(dateTime)
    } catch (e: ParseException) {
    }
    return ""

}

/**
 * Parses like convertDateFormatYMD, then joins month, day, hour and minute with dashes and drops
 * the year and the seconds.
 */
fun convertDateFormatMDMS(dateStr: String): String {
    try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val dateTime = format.parse(dateStr)
        return SimpleDateFormat("MM-dd-HH-mm").format(dateTime)
    } catch (e: ParseException) {
    }
    return ""
}

/**
 * The output keeps the full date and puts spaces around the colon, e.g. "14:05:09" becomes "14 :
 * 05".
 */
fun convertDateFormatMinute(dateStr: String): String {
    try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val dateTime = format.parse(dateStr)
        return SimpleDateFormat("yyyy-MM-dd HH : mm").format(dateTime)
    } catch (e: ParseException) {
    }
    return ""
}

fun stringToDateTime(dateString: String?): Date {
    // The ParsePosition overload does not throw; it returns null on failure, which the elvis below
    // turns into Date(0).
    val pos = ParsePosition(0)
    val strtodate1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    // Parses in the device's default zone, unlike the GMT+8 converters. A missing or unreadable
    // date gives the epoch, so it sorts as the oldest.
    return strtodate1.parse(dateString ?: "", pos) ?: Date(0)
}

/**
 * Output has month and day markers with no year and no space before HH:mm. A parse failure gives
 * "".
 */
fun convertDateFormatMD(dateStr: String?): String? {
    try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val dateTime = format.parse(dateStr)
        return SimpleDateFormat("MM月dd日HH:mm").format(dateTime)
    } catch (e: ParseException) {
    }
    return ""
}


/**
 * Reads only "yyyy-MM" in GMT+8 and writes year and month with their markers; full timestamps
 * still parse because trailing text is ignored.
 */
fun convertDateFormatYMD2(dateStr: String?): String? {
    try {
        val format = SimpleDateFormat("yyyy-MM")
        format.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val dateTime = format.parse(dateStr)
        return SimpleDateFormat("yyyy年MM月").format(dateTime)
    } catch (e: ParseException) {
    }
    return ""
}


/**
 * Date only, in the device's default zone; the whole function is a plain format call.
 */
fun formatDay(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Same as formatDay but with slashes between the fields.
 */
fun formatDay_(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy/MM/dd")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}


/**
 * Drops the seconds and keeps the minutes, in the default zone.
 */
fun formatMin(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}


/**
 * "00" is a literal here, so every time within the same hour formats to the same text, e.g. 14:59
 * gives "14:00".
 */
fun Date.formatH(): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:00")
        format.format(this)
    } catch (e: Exception) {
        ""
    }
}

/**
 * The output holds only the date, with no hour or minute, exactly like formatDay.
 */
fun formatHM(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}
/**
 * The extension and the top-level function would both compile to a static formatHM(Date), so
 * JvmName gives the extension a distinct JVM name.
 */
@JvmName("formatHMOf")
fun Date.formatHM(): String = formatHM(this)


/**
 * Year and month only, e.g. for grouping records by month.
 */
fun formatMonth(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}


/**
 * Builds a compact "yyyyMMddHH" string and parses it in GMT+8. Month and day are zero-padded, so 3
 * and 7 become "03" and "07"; hours is appended as given. A ParseException from parse is not
 * caught here and reaches the caller.
 */
fun formatTime(year: Int, month: Int, day: Int, hours: Int): Date {
    val format = SimpleDateFormat("yyyyMMddHH")
    format.timeZone = TimeZone.getTimeZone("GMT+8:00")
    val formatMonth = java.lang.String.format("%02d", month)
    val formatDay = java.lang.String.format("%02d", day)
    return format.parse(year.toString() + formatMonth + formatDay + hours)

}

/**
 * Two-digit hour of day (00 to 23) in the device's default zone.
 */
fun formatHH(date: Date): String {
    return try {
        val format = SimpleDateFormat("HH")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}
@JvmName("formatHHOf")
fun Date.formatHH(): String = formatHH(this)

/**
 * Returns the start of the current hour in epoch seconds. The remainder past the last hour
 * boundary is subtracted, with boundaries counted from the epoch, so they fall on UTC hours.
 * Example: 7,265,000 ms minus 65,000 gives 7,200,000, which becomes 7200.
 */
fun getTime(): Long {
    var time = (System.currentTimeMillis() - System.currentTimeMillis() % (60 * 60 * 1000)) / 1000
    return time
}

/**
 * The text must end its time with the literal ":00". Parsing uses the default zone, and a mismatch
 * throws ParseException to the caller. The result is epoch milliseconds.
 */
fun String?.stringDateToLong(): Long {
    val dateTime = this
    val format = SimpleDateFormat("yyyy-MM-dd HH:00")
    val date = format.parse(dateTime)
    return date.time
}

/**
 * Full-seconds pattern in the default zone; any failure, null input included, returns 0L instead
 * of throwing.
 */
fun stringDateToLongS(dateTime: String?): Long {
    try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = format.parse(dateTime)
        return date.time
    } catch (e: Exception) {
        return 0L
    }
}

/**
 * Default-zone timestamp in the same pattern that stringToDate and stringDateToLongS read back.
 */
fun formatSecond(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}
@JvmName("formatSecondOf")
fun Date.formatSecond(): String = formatSecond(this)

/**
 * Returns null instead of throwing, so callers must handle a missing date.
 */
fun stringToDate(str: String): Date? {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        format.parse(str)
    } catch (e: Exception) {
        null
    }
}

/**
 * Whole hours since the epoch: 7,265,000 ms gives 7,265 s, then 121 min, then 2 h.
 */
fun getCurrentDate(): Long {
    return Date().time / 1000 / 60 / 60
}

/**
 * parse reads only the prefix matching "yyyy-MM-dd HH:mm" and ignores the rest. That is how the
 * seconds are dropped: "… 14:30:15" becomes "… 14:30". Failure gives "".
 */
fun stringToDateByRemoveSeconds(str: String?): String? {
    try {
        val date1 = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str)
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(date1)
    } catch (e: Exception) {
        return ""
    }

}

// Same as stringToDateByMin(str), called on the time text.
@JvmName("stringToDateByMinOf")
fun String?.stringToDateByMin(): String? = stringToDateByMin(this)

/**
 * Truncates to the hour: "… 14:30" becomes "… 14:00". Text without minutes fails and gives "".
 */
fun stringToDateByMin(str: String?): String? {
    try {
        val date1 = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str)
        return SimpleDateFormat("yyyy-MM-dd HH:00").format(date1)
    } catch (e: Exception) {
        return ""
    }

}


/**
 * Needs the full seconds pattern in the input. It returns only the date with slashes, or "" on
 * failure.
 */
fun stringToDate_2(str: String?): String? {
    try {
        val date1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str)
        return SimpleDateFormat("yyyy/MM/dd").format(date1)
    } catch (e: Exception) {
        return ""
    }

}

/**
 * A null date still yields a bracket pair holding a space, so the label keeps its shape in lists.
 */
fun formatMonDay(date: Date?): String {
    if (date != null) {
        val monthDay = SimpleDateFormat("MM-dd").format(date)
        return "【$monthDay】"
    }
    return "【 】"
}

/**
 * The time part is a literal, so this gives the start of the given day as text whatever time the
 * Date holds.
 */
fun formatSecond1(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd 00:00:00")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Literal end-of-day text, paired with formatSecond1 to make an inclusive whole-day range.
 */
fun formatSecond3(date: Date): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd 23:59:59")
        format.format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * matches() requires the whole string to fit: a three-digit prefix from the listed set followed by
 * exactly eight digits, 11 digits in all. Spaces, a leading + or extra digits fail. Input that
 * Utils().isEmpty reports as empty is rejected first.
 */
fun checkPhoneNum(num: String?): Boolean {
    if (Utils().isEmpty(num)) {
        return false
    }
    val pattern =
        Pattern.compile("^(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}\$")
    return pattern.matcher(num).matches()
}

// Same as checkPhoneNum(num), called on the number.
@JvmName("checkPhoneNumOf")
fun String?.checkPhoneNum(): Boolean = checkPhoneNum(this)


/**
 * Only an input of exactly 11 characters is masked, keeping the first 3 and last 4: "12345678901"
 * becomes "123****8901". Other lengths come back unchanged.
 */
fun formatPhone(phone: String): String {
    try {
        if (!phone.isNullOrBlank() && phone.length == 11) {
            val head = phone.substring(0, 3)
            val end = phone.substring(phone.length - 4, phone.length)
            return "$head****$end"
        } else {
            return phone
        }
    } catch (e: Exception) {
        return ""
    }
}

// Same as formatPhone(phone), called on the phone.
@JvmName("formatPhoneOf")
fun String.formatPhone(): String = formatPhone(this)

//获取比例
inline fun Context.getScreenD(): Float {
    // The context must be an Activity, or the cast throws ClassCastException. getRealMetrics
    // covers the whole display, and the density returned is the scale factor, e.g. 3.0 on a 480
    // dpi screen.
    val dm = DisplayMetrics()
    var d: Float = 0F
    (this as Activity).windowManager.defaultDisplay.getRealMetrics(dm).run {
        d = dm.density
    }
    return d
}

// Same as context.getScreenD().
@JvmName("getScreenDOf")
fun getScreenD(context: Context): Float = context.getScreenD()

//判断是否登录
inline fun isLogin(): Boolean {
    // Thin wrapper so callers need not import LoginUtils.
    return LoginUtils.isLogin()
}

/**
 * commit() schedules the transaction rather than running it at once. Calling this after the
 * activity has saved its state throws IllegalStateException.
 */
inline fun FragmentActivity.addFragment(fragment: Fragment, frameId: Int) {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    fragmentTransaction.add(frameId, fragment)
    fragmentTransaction.commit()
}
/**
 * replace removes every fragment currently in frameId before adding the new one.
 */
inline fun FragmentActivity.replaceFragment(fragment: Fragment, frameId: Int) {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    fragmentTransaction.replace(frameId, fragment)
    fragmentTransaction.commit()
}

/**
 * The lambda only configures the transaction; this function commits it once, so the lambda must
 * not commit as well.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
    val fragmentTransaction = beginTransaction()
    fragmentTransaction.func()
    fragmentTransaction.commit()
}

/**
 * Renders the view at its natural size. The old cache is destroyed first so a stale image is not
 * returned, and both dimensions are measured unconstrained before layout. The bitmap belongs to
 * the view's drawing cache.
 */
fun getBitmapFromView(view: View): Bitmap? {

        view.destroyDrawingCache()

        view.measure(View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.UNSPECIFIED)

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        view.isDrawingCacheEnabled = true

        return view.drawingCache

    }

/**
 * Scans every city rather than the province list. Each city of the matching province sets the same
 * code, so the last match wins harmlessly. An unknown name returns 0, and a null provinceCode on a
 * match throws.
 */
fun getProvinceCode(context: Activity, name: String): Int {
    val list: MutableList<CityEnd> = getCityList(context)
    var code = 0
    for (i in list) {
        if (name == i.province) {
            code = i.provinceCode!!
        }
    }
    return code
}

/**
 * Reads and parses the asset on every call and returns the top-level labels in file order; a null
 * label throws.
 */
fun getProvinceList(context: Activity):List<String> {
    val list = ArrayList<String>()
    val readAssetsTxt = FileSSUtils().readTextInputStream(context.resources.assets.open("address.json"))
    val gson = Gson()
    val infos =
        gson.fromJson(readAssetsTxt, object : TypeToken<List<CityTest>>() {}.type) as MutableList<CityTest>
    for (i in infos) {
        list.add(i.label!!)
    }
    return list
}

/**
 * Flattens the province and city tree into one list of cities. Each CityEnd copies its province's
 * label and value and keeps the city's district children. A province whose children are null
 * throws on !!. A null city entry yields a CityEnd with null name and code.
 */
fun getCityList(context: Activity): MutableList<CityEnd> {
    val list = ArrayList<CityEnd>()
    val readAssetsTxt =
        FileSSUtils().readTextInputStream(context.resources.assets.open("address.json"))
    val gson = Gson()

    val infos =
        gson.fromJson(readAssetsTxt, object : TypeToken<List<CityTest>>() {}.type) as MutableList<CityTest>
    for (i in infos.indices) {
        val infoList = infos[i].children
        for (k in infoList!!.indices) {
            val cityEnd = CityEnd()
            cityEnd.name = infoList[k]?.label
            cityEnd.code = infoList[k]?.value
            cityEnd.province = infos[i].label
            cityEnd.provinceCode = infos[i].value
            cityEnd.childrenDist = infoList[k]?.childrenDist
            list.add(cityEnd)
        }
    }
    return list
}


/**
 * Both strings go into the HTML unescaped, so any markup inside them is rendered. The colour of
 * the second part is fixed.
 */
fun fromHtmlFf6600(tvText: TextView, titleStr: String, contentColor: String) {
    tvText.text = Html.fromHtml("$titleStr <font color='#FF6600'>$contentColor</font>")
}

fun isEmail(email: String): Boolean {
    val regex = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"
    return email.matches(regex.toRegex())
}

//加载油品本地图片
fun loadLocalResPic(context: Context, item: OilShopRecord, image_oil: ImageView) {
    // The checks run in order and the first substring match wins, so a model containing both "92"
    // and "95" gets the 92 image. A null model falls to each default. oilType values outside 1 to
    // 6 load nothing, and the view keeps its previous image.
    when (item.oilType) {
        1 -> {
            when {
                item.oilModel?.contains("92") == true -> GlideUtil().loadImage(context,R.drawable.ic_bg_92, image_oil)
                item.oilModel?.contains("95") == true -> GlideUtil().loadImage(context,R.drawable.ic_bg_95, image_oil)
                item.oilModel?.contains("98") == true -> GlideUtil().loadImage(context,R.drawable.ic_bg_98, image_oil)
                else -> GlideUtil().loadImage(context,R.drawable.ic_bg_92, image_oil)
            }
        }
        2 -> {
            when {
                // These labels are matched as substrings; the "-0#" label does not match inside
                // "-10#" because the character before 0 differs.
                item.oilModel?.contains("国VI-0#") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_0, image_oil)
                item.oilModel?.contains("国VI-10#") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_10, image_oil)
                item.oilModel?.contains("国VI-20#") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_20, image_oil)
                item.oilModel?.contains("国VI-35#") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_35, image_oil)
                else -> GlideUtil().loadImage(context,R.drawable.bg_cy_0, image_oil)
            }
        }
        3 -> GlideUtil().loadImage(context,R.drawable.ic_bg_rhy, image_oil)
        4 -> GlideUtil().loadImage(context,R.drawable.ic_bg_rly, image_oil)
        5 -> GlideUtil().loadImage(context,R.drawable.ic_bg_lq, image_oil)
        6 -> {
            when {
                item.oilModel?.contains("89号车用(E89)") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_e89, image_oil)
                item.oilModel?.contains("92号车用(E92)") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_e92, image_oil)
                item.oilModel?.contains("95号车用(E95)") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_e95, image_oil)
                item.oilModel?.contains("98号车用(E98)") == true -> GlideUtil().loadImage(context,R.drawable.bg_cy_e98, image_oil)
                else -> GlideUtil().loadImage(context,R.drawable.bg_cy_e89, image_oil)
            }
        }
    }
}

/**
 * The same selection rules as loadLocalResPic with a separate drawable set; both mappings need the
 * same branches kept in step.
 */
fun loadLocalResPic2(context: Context, item: OilShopRecord, image_oil: ImageView) {
    when (item.oilType) {
        1 -> { when {
            item.oilModel?.contains("92") == true -> GlideUtil().loadImage(context,R.drawable.ic_oil_92, image_oil)
            item.oilModel?.contains("95") == true -> GlideUtil().loadImage(context,R.drawable.ic_oil_95, image_oil)
            item.oilModel?.contains("98") == true -> GlideUtil().loadImage(context,R.drawable.ic_oil_98, image_oil)
            else -> GlideUtil().loadImage(context,R.drawable.ic_oil_92, image_oil)
        }
        }
        2 -> {
            when {
                item.oilModel?.contains("国VI-0#") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_0, image_oil)
                item.oilModel?.contains("国VI-10#") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_10, image_oil)
                item.oilModel?.contains("国VI-20#") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_20, image_oil)
                item.oilModel?.contains("国VI-35#") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_35, image_oil)
                else -> GlideUtil().loadImage(context,R.drawable.bg_ic_0, image_oil)

            }
        }
        3 -> GlideUtil().loadImage(context,R.drawable.bg_ic_rhy, image_oil)
        4 -> GlideUtil().loadImage(context,R.drawable.bg_ic_rly, image_oil)
        5 -> GlideUtil().loadImage(context,R.drawable.bg_ic_lq, image_oil)
        6 -> {
            when {
                item.oilModel?.contains("89号车用(E89)") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_e89, image_oil)
                item.oilModel?.contains("92号车用(E92)") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_e92, image_oil)
                item.oilModel?.contains("95号车用(E95)") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_e95, image_oil)
                item.oilModel?.contains("98号车用(E98)") == true -> GlideUtil().loadImage(context,R.drawable.bg_ic_e98, image_oil)
                else -> GlideUtil().loadImage(context,R.drawable.bg_ic_e89, image_oil)
            }
        }
    }
}
/**
 * Extension form taking the receiver as the context; JvmName avoids a JVM signature clash with the
 * three-argument function.
 */
@JvmName("loadLocalResPic2Of")
fun Context.loadLocalResPic2(item: OilShopRecord, image_oil: ImageView) = loadLocalResPic2(this, item, image_oil)


/**
 * The separator is added only once the buffer is non-empty, so leading empty items swallow it:
 * ["", "b"] joined with "," gives "b". A null item appends "null", and a non-String item throws
 * ClassCastException.
 */
fun join(collection: Collection<*>, separator: String?): String {
    val buffer =  StringBuffer()
    for (i in collection.iterator()) {
        if (buffer.isNotEmpty()) {
            buffer.append(separator)
        }
        buffer.append(i as String?)
    }
    return buffer.toString()
}

/**
 * "L" in any case gives the first label; "T", null and every other value give the second.
 */
fun getUnitType(unit: String?): String {
    return if (unit?.toUpperCase() == "L") {
        "升"
    } else {
        if (unit?.toUpperCase() == "T") "吨" else "吨"
    }
}

// Same as getUnitType(unit), called on the unit.
@JvmName("getUnitTypeOf")
fun String?.getUnitType(): String = getUnitType(this)

/**
 * Json to Bean
 */
 inline fun <T> jsonToBean(json: String, clazz: Class<T>): T = Gson().fromJson<T>(json, clazz)

/**
 * Json to Bean list
 */
 inline fun <T: Any> jsonToBeanList(json: String, clazz: Class<T>): List<T> = Gson().fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)

/**
 * 获取手机内部文件夹绝对路径
 */
inline fun Context.getInnerFilePath(): String = filesDir.absolutePath

/**
 * 获取手机外部特定文件夹绝对路径
 * rootDir：根目录
 */
inline fun Context.getExternalFileCachePath(rootDir: String): String? = getExternalFilesDir(rootDir)?.absolutePath

/**
 * The text splits at the first "元": the part before it gets style14, and "元" and everything after
 * it get style11, e.g. "12.5元/升". If the text starts with "元", the view is left untouched with its
 * old text.
 */
fun getMoneyView(str: String, context: Activity, tvText: TextView) {
    if (str.contains("元")) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf("元")
        if (indexOf == 0) return
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style14),
                0,
                indexOf,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style11),
                indexOf,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}

/**
 * The text splits at the first ".": the integer part gets style5, and the dot with the decimals
 * gets style6, so "12.34" becomes "12" and ".34". A leading dot leaves the view untouched, and
 * text without a dot is set plain.
 */
fun getTextViewWhite(str: String, context: Activity, tvText: TextView) {
    if (str.contains(".")) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf(".")
        if (indexOf == 0) return
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style5),
                0,
                indexOf,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style6),
                indexOf,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}


/**
 * Same split and early exits as getTextViewWhite, with style32 before the dot and style20 from the
 * dot on.
 */
fun getTextView2(str: String, context: Activity, tvText: TextView) {
    if (str.contains(".")) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf(".")
        if (indexOf == 0) return
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style32),
                0,
                indexOf,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style20),
                indexOf,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}

/**
 * Same dot split, with style17 for the integer part and style13 for the rest.
 */
fun getTextView3(str: String, context: Activity, tvText: TextView) {
    if (str.contains(".")) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf(".")
        if (indexOf == 0) return
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style17),
                0,
                indexOf,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style13),
                indexOf,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}
/**
 * Same dot split, with style30 for the integer part and style18 for the rest.
 */
fun getTextView5(str: String, context: Activity, tvText: TextView) {
    if (str.contains(".")) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf(".")
        if (indexOf == 0) return
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style30),
                0,
                indexOf,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style18),
                indexOf,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}

/**
 * Same dot split, with style300 for the integer part and style180 for the rest.
 */
fun getTextView6(str: String, context: Activity, tvText: TextView) {
    if (str.contains(".")) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf(".")
        if (indexOf == 0) return
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style300),
                0,
                indexOf,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style180),
                indexOf,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}

/**
 * Same dot split, with style1 for the integer part and style0 for the rest.
 */
fun getTextView(str: String, context: Activity, tvText: TextView) {
    if (str.contains(".")) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf(".")
        if (indexOf == 0) return
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style1),
                0,
                indexOf,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style0),
                indexOf,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}

/**
 * 给内容赋值，并添加辅助字体颜色和大小
 * str:总字符串
 * content:需要设置辅助颜色字体
 * context:上下文
 * tvText：设置字符串所在的view
 * */
fun getTextView2(str: String, content: String, context: Context, tvText: TextView) {
    // Blank content returns without setting any text, so the view keeps whatever it showed.
    if (content.isNullOrBlank()){
        return
    }
    if (str.contains(content)) {
        val spannableString = SpannableString(str)
        val indexOf = spannableString.indexOf(content)
        // Content at the very start, or ending at the last character, falls back to plain text.
        // This guarantees that the offsets indexOf - 1 and indexOf + length + 1 used below stay
        // inside the string.
        if (indexOf == 0 || indexOf + content.length >= spannableString.length) { tvText.setText(str); return }
        val length = content.length
        if (length == 0) {

            return
        }
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style3),
                0,
                indexOf - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The highlight also covers one character before and one after the content. For "Total [5]
        // items" with content "5" at index 7, style3 covers 0 to 6, style2 covers 6 to 9 ("[5]"),
        // and style3 covers 9 to the end.
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style2),
                indexOf - 1,
                indexOf + length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                TextAppearanceSpan(context, R.style.style3),
                indexOf + length + 1,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvText.setText(spannableString, TextView.BufferType.SPANNABLE)
    } else {
        tvText.setText(str)
    }
}

//复制内容到剪贴板
fun copyContentToClipboard(content: String, context: Context) {
    // Overwrites whatever is on the clipboard with plain text under a fixed label.
    val cmb: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cmb.setPrimaryClip(ClipData.newPlainText("Label", content))
}

/**
 * Values from 10000 up are divided by 10000 and rounded to two decimals in the default locale:
 * 12345 gives "1.23万". Smaller values are truncated, not rounded, so 999.9 gives "999".
 */
fun changeViews(views:Float):String{
    var str = ""
    if (views >= 10000) {
        var value = String.format("%.2f",views / 10000)
        str = value + "万"
    }else{
        str+=views.toInt()
    }
    return str
}

/**
 * DecimalFormat rounds half-even by default, so "2.345" gives "2.34" and "2.355" gives "2.36".
 * Non-numeric text gives "0.00", and the decimal separator follows the default locale.
 */
fun twoDigst(content: String):String{
    return try {
        val df = DecimalFormat("0.00")
        val number = BigDecimal(content)
        df.format(number)
    }catch (e:Exception){
        "0.00"
    }
}
@JvmName("twoDigstOf")
fun String.twoDigst(): String = twoDigst(this)

/**
 * Stars replace indices 3 through len - 5, keeping the first 3 and last 4: "12345678901" becomes
 * "123****8901". Strings of 7 characters or fewer come back unchanged.
 */
fun hindPhone(phone:String):String{
    val len = phone.length
    val sb = StringBuffer()
    for(i in phone.indices){
        if(i>=3 && i<(len-4)){
            sb.append("*")
        }else{
            sb.append(phone[i])
        }
    }
    return sb.toString()
}

// Same as hindPhone(phone), called on the phone.
@JvmName("hindPhoneOf")
fun String.hindPhone(): String = hindPhone(this)

// Same as hindCardNo(cardNo), called on the card number.
@JvmName("hindCardNoOf")
fun String.hindCardNo(): String = hindCardNo(this)

/**
 * Keeps the first 4 and last 3: a 16-digit number gets 9 stars, e.g. "1234*********456". Strings
 * of 7 characters or fewer come back unchanged.
 */
fun hindCardNo(cardNo:String):String{
    val len = cardNo.length
    val sb = StringBuffer()
    for(i in cardNo.indices){
        if(i>=4 && i<(len-3)){
            sb.append("*")
        }else{
            sb.append(cardNo[i])
        }
    }
    return sb.toString()
}

/**
 * Reads a string from the application's manifest meta-data through the context held by
 * AppLocalData. A missing key, a non-string value or any throwable all give "".
 */
fun getMeta(metaKey: String): String{
    var value: String = ""
    try {
        val c = AppLocalData.getInstance().mContext
        val ai = c.packageManager.getApplicationInfo(
            c.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle: Bundle? = ai.metaData
        value = bundle?.getString(metaKey) ?: ""
    } catch (e: Throwable) {

    }
    return value
}

fun toJumpToWebByID(id: Int){
    try {
        // MainScope runs on the main thread and the repository call suspends. A failed request
        // ends the coroutine silently.
        MainScope().launch {
            val data: ResponseData<InfoArticleVO?>
            try {
                data = PublicRepository.JumpToWebByID(
                    id,
                    AppLocalData.getInstance().userNo
                )
            } catch (e: Exception) {
                return@launch
            }
            try {
                // Only an errorCode equal to "00000" opens the article; every other code takes the
                // else branch.
                if (data.errorCode == "00000") {
                    val activityList = ActivityLifeCycleManager.getInstance()
                        .activityList
                    // The page opens from the most recently tracked activity. With no tracked
                    // activities nothing opens. A null payload throws on !! and is swallowed
                    // below, so nothing opens then either.
                    if (activityList?.isNotEmpty() == true)
                    //最上一层打开容器
                        startWithParam<BaseWebViewActivity>(activityList.last()) {
                            putExtra("type", "infoDetail")
                            putExtra("url", data.data!!.content)
                            putExtra("shareId", data.data!!.id)
                            putExtra("shareTitle", data.data!!.title)
                            putExtra("handlerNumVO", data.data!!.handlerNumVO)
                            putExtra("shareImage", data.data!!.image)
                            putExtra("title", "资讯详情")
                        }
                }else{
                    // Brings up the main activity route and posts an empty string on the "main"
                    // bus channel for its observers.
                    ARouter.getInstance().build("/main/mainActivity").navigation()
                    LiveEventBus.get<String>("main").post("")

                }
            } catch (e: Exception) {

            }
        }
    }catch (e:Exception){
        
    }
}

fun reqInquiryJumpService(context: Context) {
    try {
        // Same launch and silent-failure pattern as toJumpToWebByID.
        MainScope().launch {
            val data: ResponseData<String?>
            try {
                data = PublicRepository.getPopupInquiryCode(
                    AppLocalData.getInstance().userNo
                )
            } catch (e: Exception) {
                return@launch
            }
            try {
                if (data.errorCode == "00000") {
                    // A non-empty code is passed on as the order. A null or empty one makes takeIf
                    // yield null, so the elvis branch opens the page with "". The let branch
                    // returns Unit and never reaches the elvis.
                    data.data?.takeIf { it.isNotEmpty() }?.let {
                        Log.e("------------------", "${it}===88888888888")
                        kipCustomerService(context,it)
                    } ?: kipCustomerService(context,"")?.also {
                        Log.e("------------------", "it===88888888888")

                    }
                } else {
                    // Any other errorCode still opens customer service, with an empty order.
                    kipCustomerService(context,"")
                }
            } catch (e: Exception) {

            }
        }
    }catch (e:Exception){}
}

/**
 * Builds the page address by plain concatenation of the user's mobile, the order, the environment
 * url and the user number, with no URL encoding. A null order or mobile appears in it as the text
 * "null".
 */
fun kipCustomerService(context: Context,order:String?) {
    startWithParam<BaseWebViewActivity>(context) {
        putExtra("url", "https://im.support.example/im/text/CHAT_PAGE_ID.html?phone="+ UserUtil.get().userAccount?.mobile+"&inquiryOrderCode="+order+"&inquiryOrderEnv="+ AppLocalData.getInstance().url+"&supplyUserNo="+AppLocalData.getInstance().userNo+"")
    }
}

/**
 *
 * 校验商品状态(是否已下架)
 */
fun toProductDetail(code: String,activityId: String? = null){
    try {
        // Checks the product with the repository before opening it; a failed request does nothing.
        MainScope().launch {
            val data: ResponseData<*>
            try {
                data = PublicRepository.getValidOilResourceInfo(code)
            } catch (e: Exception) {
                return@launch
            }
            try {
                // On the "00000" code the purchase route opens with the product code, plus
                // activityId, which may be null.
                if (data.errorCode == "00000") {
                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("activityId",activityId).withString("oilCode",code).navigation()
                } else {
                    // Any other errorCode sends the user to the mall list instead of the product.
                    ARouter.getInstance().build("/home/OilMallListActivity").navigation()

                }
            } catch (e: Exception) {

            }
        }
    }catch (e:Exception){}
}

// Same as getOilType(type), called on the type code.
@JvmName("getOilTypeOf")
fun Int.getOilType(): String = getOilType(this)

/**
 * Codes 1 to 6 map to their labels and any other value gives "". The labels for 2 and 4 end with a
 * space, which matters when they are compared.
 */
fun getOilType(type: Int): String {
    var str: String = ""
    when (type) {
        1 -> str = "汽油"
        2 -> str = "柴油 "
        3 -> str = "润滑油"
        4 -> str = "燃料油 "
        5 -> str = "沥青"
        6 -> str = "乙醇汽油"
    }
    return str
}

/**
 * Converts hours to milliseconds in Int arithmetic: 2 gives 7,200,000. Past 596 hours the product
 * exceeds Int.MAX_VALUE and wraps negative.
 */
fun timeStamp(date:Int):Int{
    return date*60*60*1000
}
