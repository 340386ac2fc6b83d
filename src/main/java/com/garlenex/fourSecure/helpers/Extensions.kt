/*
 * Extension functions shared across the app. Stored alarm, area, scene and group codes are turned
 * into localized labels or list positions, and some are turned back again. Other helpers cover
 * device and group lists, date text, styled spans, views, the keyboard, dialogs, receivers and a
 * one-shot timer. The label lookups read string resources through `MyApplication.getInstance()`,
 * so they need the application instance to exist first. `transTimeToDate` also reads the user's
 * date format from `GlobalInfo.sUserInfo`. The `@JvmName` wrappers let Java code call some of
 * these as plain static functions with the receiver passed as an argument.
 */
package com.garlenex.fourSecure.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Group

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

/**
 * Convert basic alarm types to "displayed" alarm values
 */
fun String.toAlarmString(): String {
    // Resources are looked up again on every call. Any code that is not in the table is returned
    // unchanged, so the raw value is what gets displayed.
    return when (this) {
        "0" -> MyApplication.getInstance().getResources().getString(R.string.v2_alarm_any)
        "4" -> MyApplication.getInstance().getResources().getString(R.string.v2_alarm_burglar_entry)
        "5" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1130)
        "6" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1111)
        "7" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1100)
        "8" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1154)
        "9" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1122)
        "10" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1120)
        "11" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1101)
        "12" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1110)
        "13" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1162)
        "14" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1136)
        "15" -> MyApplication.getInstance().getResources().getString(R.string.v2_alarm_emergency_quiet)
        "16" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1158)
        "17" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1159)
        "18" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1151)
        "19" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1114)

        "23" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1170)
        "24" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1171)
        "25" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1172)
        "90" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1760)
        "91" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1761)
        "92" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1762)
        "93" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1763)
        "99" -> MyApplication.getInstance().getResources().getString(R.string.v2_cid_1753)
        else -> this
    }
}

/**
 * This is the reverse of `toAlarmString`. The label is compared with each resource string in the
 * current locale, and anything that does not match gives "0", the same as the "any" entry. For
 * example, an unmapped code "20" comes back as "20" from `toAlarmString`, and this function then
 * turns it into "0".
 */
fun String.toTriggerAlarmValue(): String {
    return when (this) {
        MyApplication.getInstance().getResources().getString(R.string.v2_alarm_any) -> "0"
        MyApplication.getInstance()
            .getResources().getString(R.string.v2_alarm_burglar_entry) -> "4"

        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1130) -> "5"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1111) -> "6"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1100) -> "7"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1154) -> "8"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1122) -> "9"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1120) -> "10"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1101) -> "11"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1110) -> "12"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1162) -> "13"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1136) -> "14"
        MyApplication.getInstance()
            .getResources().getString(R.string.v2_alarm_emergency_quiet) -> "15"

        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1158) -> "16"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1159) -> "17"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1170) -> "23"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1171) -> "24"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1172) -> "25"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1151) -> "18"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1114) -> "19"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1760) -> "90"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1761) -> "91"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1762) -> "92"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1763) -> "93"
        MyApplication.getInstance().getResources().getString(R.string.v2_cid_1753) -> "99"

        else -> "0"
    }
}

/**
 * A label matches only when it is the area resource text, a space and a digit from 1 to 5. Every
 * other string, including labels from another locale, maps to area 1.
 */
fun String.toAreaValue(): Int {
    return when (this) {
        MyApplication.getInstance().getResources().getString(R.string.v2_area) + " 1" -> 1
        MyApplication.getInstance().getResources().getString(R.string.v2_area) + " 2" -> 2
        MyApplication.getInstance().getResources().getString(R.string.v2_area) + " 3" -> 3
        MyApplication.getInstance().getResources().getString(R.string.v2_area) + " 4" -> 4
        MyApplication.getInstance().getResources().getString(R.string.v2_area) + " 5" -> 5
        else -> 1
    }
}

/**
 * Turns an area number into a zero-based list position, so "3" gives 2. "1", an empty string and
 * unknown values all give 0.
 */
fun String.toAreaIndex(): Int {
    return when (this) {
        "2" -> 1
        "3" -> 2
        "4" -> 3
        "5" -> 4
        else -> 0
    }
}

/**
 * Integer division drops the last digit, so "235" gives 23 and "7" gives 0. Any parse failure is
 * logged and returns null instead of throwing.
 */
fun String.toDisplayValue(): Int? {
    return try {
        (Integer.valueOf(this) / 10)
    } catch (e: java.lang.Exception) {
        LogUtils.e("climax.4secure", e.localizedMessage)
        null
    }
}

/**
 * Only a whole base-10 integer parses. "12a", an empty string or a value beyond the Int range is
 * logged and yields null.
 */
fun String.tryParseInt(): Int? {
    try {
        return Integer.parseInt(this)
    } catch (e: NumberFormatException) {
        LogUtils.e("[Extensions]", e.message.toString())
        return null
    }
}

fun String.tryParseDouble(): Double? {
    try {
        return this.toDouble()
    } catch (e: NumberFormatException) {
        LogUtils.e("[Extensions]", e.message.toString())
        return null
    }
}

/**
 * Prefixes "1000" to the value minus one, so "3" gives "10002". A non-numeric receiver throws
 * `NumberFormatException`.
 */
fun String.toFiveDigitSceneNumber(): String {
    return "1000" + (this.toInt() - 1)
}

/**
 * Prepends the digit 2, so "5" gives "25".
 */
fun String.toTwoDigitSceneNumber(): String {
    return "2$this"
}

/**
 * Reads only the last character and adds one, so "10002" gives "3". This undoes
 * `toFiveDigitSceneNumber` for single-digit scenes. An empty string throws.
 */
fun String.toOneDigitSceneNumber(): String {
    return (this.substring(this.lastIndex).toInt() + 1).toString()
}

/**
 * Builds a new list, so the receiver is left untouched. Areas are compared by exact string
 * equality.
 */
fun ArrayList<Device>.filterByArea(area: String): ArrayList<Device> {
    val filteredList = ArrayList<Device>()
    this.filterTo(filteredList) { it.area == area }
    return filteredList
}

/**
 * Map ArrayList<Device> to <DeviceType> / <DeviceNameOrZone>
 */
fun ArrayList<Device>.toAreaZoneDescriptionList(): ArrayList<String> {
    // Each entry is the device type label and its name or zone, joined by " / ", in the same order
    // as the devices.
    return this.mapTo(ArrayList()) { "${UIHelper.getDeviceTypeString(it)} / ${UIHelper.getDeviceNameOrZone(it)}" }
}

/**
 * Returns the position of the first device matching both area and zone. When none matches it
 * returns 0, which cannot be told apart from a match at the first position.
 */
fun ArrayList<Device>.findDeviceIndex(area: String, zone: String): Int {
    val device = this.find { it.area == area && it.zone == zone }
    return if (device != null) this.indexOf(device) else 0
}

/**
 * Names keep the list order, so an index into the result also indexes the groups.
 */
fun ArrayList<Group>.toGroupNameList(): ArrayList<String> {
    return this.mapTo(ArrayList()) { it.mName }
}

/**
 * Same fallback as `findDeviceIndex`: no group with that id gives 0.
 */
fun ArrayList<Group>.findGroupIndex(group_id: String): Int {
    val group = this.find { it.mId.equals(group_id) }
    return if (group != null) this.indexOf(group) else 0
}

/**
 * Maps a group type keyword to a fixed list position. The match is case-sensitive, and unknown
 * keywords give 0.
 */
fun String.toGroupIndex(): Int {
    return when (this) {
        "dimmer" -> 1
        "hue" -> 2
        "shutter" -> 3
        "radiator" -> 4
        "thermostat" -> 5
        else -> 0
    }
}

/**
 * Returns the element at position `sceneIndex - 1`, so "1" gives the first element. A non-numeric
 * index or one outside the array throws instead of returning a default.
 */
fun Array<String>.findSceneButtonPressed(sceneIndex: String): String {
    return this.filterIndexed { index, s -> index == sceneIndex.toInt() - 1 }[0]
}

/**
 * Only the exact string "1" is true; "01", " 1" and "true" are all false.
 */
fun String.toCheckEnable(): Boolean {
    return this.equals("1")
}

/**
 * Exposes the same check to Java under a distinct static name, with the string passed as an
 * argument.
 */
@JvmName("toCheckEnableOf")
fun toCheckEnable(value: String): Boolean = value.toCheckEnable()

/**
 * Starts empty so a parse failure returns "" rather than throwing.
 */
fun String.transTimeToDate(): String {
    var formatString = ""
    val oldDate = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    // The quoted 'Z' is matched as a literal, so the parser is set to read the time as UTC.
    // Output is formatted in the device's default zone, so the local date is shown. On a
    // ParseException an empty string is returned.
    val df = SimpleDateFormat(oldDate, Locale.getDefault())
    df.timeZone = TimeZone.getTimeZone("UTC")
    try {
        val date: Date = df.parse(this)
        // User setting 1 means day first, 2 means month first, and any other value falls back to
        // year first.
        val newFormat = when (GlobalInfo.sUserInfo.mDateFormat) {
            1 -> "dd/MM/yyyy"
            2 -> "MM/dd/yyyy"
            else -> "yyyy/MM/dd"
        }
        val sdf = SimpleDateFormat(newFormat, Locale.getDefault())
        formatString = sdf.format(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return formatString
}

/**
 * Case-sensitive prefix test, so "zw..." does not count.
 */
fun String.isZWDevice(): Boolean {
    return this.startsWith("ZW")
}

fun String.isValidUrl(): Boolean {
    return URLUtil.isValidUrl(this)
}

/**
 * Every span ends at `range.last` and excludes it. The default 0..length therefore covers the
 * whole string, while a range of 2..5 styles characters 2 to 4. Optional styles are added only
 * when their argument is non-null or true.
 */
fun String.setTextAppearance(
    range: IntRange = IntRange(0, this.length),
    typeface: Int = android.graphics.Typeface.NORMAL,
    textSize: Int? = null,
    textColor: Int? = null,
    backgroundColor: Int? = null,
    hasUnderline: Boolean = false
): SpannableStringBuilder {
    val ssBuilder = SpannableStringBuilder(this)

    ssBuilder.setSpan(
        StyleSpan(typeface), range.first, range.last,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    textSize?.let {
        // The `true` flag makes the size density-independent (dip) rather than raw pixels.
        ssBuilder.setSpan(
            AbsoluteSizeSpan(it, true), range.first, range.last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    textColor?.let {
        ssBuilder.setSpan(
            android.text.style.ForegroundColorSpan(it), range.first, range.last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    backgroundColor?.let {
        ssBuilder.setSpan(
            android.text.style.BackgroundColorSpan(it), range.first, range.last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    if (hasUnderline)
        ssBuilder.setSpan(
            android.text.style.UnderlineSpan(), range.first, range.last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

    return ssBuilder
}

fun Context.isNightMode(): Boolean {
    // Only the night bits of `uiMode` are compared, so other mode flags in the same field do not
    // affect the result.
    return resources.configuration.uiMode.and(android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES
}

fun View.isEnabled(enabled: Boolean) {
    this.isEnabled = enabled
    // Dims a disabled view to half opacity so the state is visible as well as enforced.
    this.alpha = if (enabled) 1.0f else 0.5f
}

/**
 * The listener removes itself before calling `f`, so `f` runs once on the next global layout, not
 * on every one. Inside the listener, `viewTreeObserver` resolves to the view's current observer.
 */
fun View.waitForLayout(f: () -> Unit) = with(viewTreeObserver) {
    addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            f()
        }
    })
}

fun EditText.maxLength(maximum: Int) {
    // Assigning a new array replaces every existing input filter on the field, not just a previous
    // length limit.
    this.filters = arrayOf(InputFilter.LengthFilter(maximum))
}

fun ViewGroup.unSelectedAllChild() {
    val count = this.childCount
    // Clears selection on direct children only; nested descendants keep their state.
    for (index in 0 until count) {
        this.getChildAt(index).isSelected = false
    }
}

fun TextView.showTextOrGone(content: String?) {
    // When hidden, the old text is left in place, so `text` may still hold a previous value.
    if (content.isNullOrEmpty()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        this.text = content
    }
}

@JvmName("hideDropDownOf")
fun hideDropDown(spinner: Spinner) = spinner.hideDropDown()

/**
 * Closes the drop-down by invoking Spinner's onDetachedFromWindow via reflection
 */
fun Spinner.hideDropDown() {
    try {
        // Looks the method up on `Spinner` itself and calls it through reflection. Any failure is
        // printed and swallowed, leaving the drop-down as it was.
        val method = Spinner::class.java.getDeclaredMethod("onDetachedFromWindow")
        method.isAccessible = true
        method.invoke(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@JvmName("registerReceiverCompatOn")
fun registerReceiverCompat(context: Context, broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) =
    context.registerReceiverCompat(broadcastReceiver, intentFilter)

fun Context.registerReceiverCompat(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
    // From API 33 the receiver is registered with the `RECEIVER_EXPORTED` flag stated explicitly.
    // Older versions use the two-argument form, which has no such flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(broadcastReceiver, intentFilter)
    }
}

fun androidx.appcompat.app.AlertDialog.setItemDivider(@ColorRes dividerColorResId: Int = R.color.stroke_pop_menu_bottom, dividerHeight: Float = 0.3f) {
    listView.divider = ColorDrawable(context.getColor(dividerColorResId))
    // The height is given in dp and rounded to whole pixels. At density 3 the default 0.3 dp is
    // 0.9 px and becomes 1 px; at density 1 it is 0.3 px and becomes 0.
    listView.dividerHeight = TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, context.resources.displayMetrics).roundToInt()
    // Removes the divider after the footer and shows a transparent footer in its place when the
    // list is over-scrolled.
    listView.setFooterDividersEnabled(false)
    listView.overscrollFooter = ColorDrawable(Color.TRANSPARENT)
}

/**
 * The same styling as the androidx overload, for the framework `AlertDialog` class.
 */
fun android.app.AlertDialog.setItemDivider(@ColorRes dividerColorResId: Int = R.color.stroke_pop_menu_bottom, dividerHeight: Float = 0.3f) {
    listView.divider = ColorDrawable(context.getColor(dividerColorResId))
    listView.dividerHeight = TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, context.resources.displayMetrics).roundToInt()
    listView.setFooterDividersEnabled(false)
    listView.overscrollFooter = ColorDrawable(Color.TRANSPARENT)
}

fun View.showKeyboard() {
    // Focus is requested first so the input method has this view as its target before the show
    // request.
    this.requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    // Focus is cleared before hiding, so later typing does not reopen the keyboard on this view.
    // The window token ties the hide request to this view's window.
    if (this.hasFocus()) {
        this.clearFocus()
    }
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

fun checkIsTablet(context: Context): Boolean {
    return context.resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/** Runs [task] once after [delay] ms on a new Timer(false) thread, which ends with it. */
fun scheduleOnce(task: TimerTask, delay: Long) {
    // A non-daemon timer keeps its thread alive until it is cancelled. Cancelling in `finally`
    // ends that thread even when `task` throws.
    val timer = Timer(false)
    timer.schedule(object : TimerTask() {
        override fun run() {
            try {
                task.run()
            } finally {
                timer.cancel()
            }
        }
    }, delay)
}
