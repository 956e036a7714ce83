/*
 * Provides a filter widget that picks a time-of-day window with a two-thumb slider whose values
 * are minutes after midnight. `initView` takes the slider bounds from `sourceData`, inflates the
 * layout, applies the theme and caches the timezone label. Dragging a thumb updates the label and
 * pushes the chosen range into `selectionSubject`. `updateValue` moves the thumbs from outside
 * without emitting anything. `formatDisplay` and `minutesToString` turn minute counts into the
 * localized label.
 */
package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pritelor.library.feature.filters.view.FilterView
import com.pritelor.library.feature.filters.view.semantics.FilterSemantics
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.config.ScheduleConfig

import io.apptik.widget.MultiSlider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * `initView` must run before `updateValue` or `formatDisplay`, because they read lateinit fields
 * that only `initView` assigns.
 */
open class TimeSliderFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FilterView {
    override fun getView(): View = this

    protected open lateinit var slider: MultiSlider
    protected open lateinit var valueText: TextView
    protected open lateinit var timezoneAbbreviation: String
    protected open lateinit var sliderRange: IntRange
    protected lateinit var semantics: FilterSemantics
    /**
     * As a `BehaviorSubject`, it replays the latest emitted range to each new subscriber.
     */
    protected open val selectionSubject: BehaviorSubject<Any> = BehaviorSubject.create()
    /**
     * Midnight of the device's default zone, taken once at construction, serves as the base that
     * minute offsets are added to.
     */
    protected open val today: ZonedDateTime = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
    protected open var displayTimezone: Boolean = false
    companion object {
        /**
         * 1440, used as the upper end of a full-day selection.
         */
        const val MINUTES_IN_DAY = 24 * 60
    }
    override val selectionOutput: Observable<Any>
        get() = selectionSubject
    override fun initView(
        title: String,
        semantics: FilterSemantics,
        theme: FilterTheme,
        sourceData: Any,
        state: Any?,
        config: ScheduleConfig
    ) {
        // When `sourceData` is not an `IntRange`, this returns before anything is inflated, and
        // every lateinit field stays unset.
        sliderRange = sourceData as? IntRange ?: return
        this.semantics = semantics
        // An earlier call's slider gives way to the new one.
        removeAllViews()

        LayoutInflater.from(context).inflate(R.layout.filters_slider_filter, this, true)

        slider = findViewById(R.id.ms_filter)
        valueText = findViewById(R.id.tv_filter_value)

        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView?.run {
            text = title
            contentDescription = title
            setTextColor(theme.sectionHeaderColor)
            setBackgroundColor(theme.filterHeaderBackgroundColor)
        }

        slider = findViewById(R.id.ms_filter)
        slider.contentDescription = "Time Slider"
        slider.max = sliderRange.last
        slider.min = sliderRange.first
        visibility = if(config.shouldShowTemporalFilter()) View.VISIBLE else View.GONE
        // Example: with bounds 480..1200, thumbs at 480 and 1200 emit 0..1440. Thumbs at 540 and
        // 1200 emit 540..1440.
        slider.setOnThumbValueChangeListener { multiSlider, _, _, _ ->
            val newValue = IntRange(multiSlider.getThumb(0).value, multiSlider.getThumb(1).value)
            valueText.text = formatDisplay(newValue.first, newValue.last)
            // Thumbs at the slider ends select the whole day
            selectionSubject.onNext(
                IntRange(
                    if (newValue.first != slider.min) newValue.first else 0,
                    if (newValue.last == slider.max) MINUTES_IN_DAY else newValue.last
                )
            )
        }

        valueText.setTextColor(theme.timeSliderFontColor)
        slider.getThumb(0).thumb = theme.getTimeSliderThumbDrawable(context)
        slider.getThumb(1).thumb = theme.getTimeSliderThumbDrawable(context)
        slider.trackDrawable = theme.getTimeSliderTrackDrawable(context)
        slider.getThumb(1).rangeDrawable = theme.getTimeSliderRangeDrawable(context)
        slider.getThumb(0).rangeDrawable = theme.getTimeSliderTrackDrawable(context)
        slider.background = null

        // These are set last, but `formatDisplay` reads `timezoneAbbreviation` only when
        // `displayTimezone` is true, which it is not before this line.
        displayTimezone = config.shouldDisplayTimezone()
        val now = ZonedDateTime.now(ZoneId.of(config.defaultTimeZone()))
        timezoneAbbreviation = getTimezone(now)
    }

    /**
     * Ranges of any other type are ignored.
     */
    override fun updateValue(newValue: Any) {
        val updateRange = newValue as? IntRange ?: return

        // The incoming range is clamped to the slider bounds. For example, bounds 480..1200 and
        // input 0..1440 put the thumbs at 480 and 1200.
        val newLower = Math.max(sliderRange.first, updateRange.first)
        val newUpper = Math.min(sliderRange.last, updateRange.last)

        slider.getThumb(1).value = newUpper
        slider.getThumb(0).value = newLower

        val displayValue = formatDisplay(newLower, newUpper)
        valueText.text = displayValue
        valueText.contentDescription = displayValue
    }

    protected open fun formatDisplay(min: Int, max: Int): Spanned {
        val lowerString = minutesToString(min)
        val upperString = minutesToString(max)

        // Each `%s` in the subtitle pattern receives one formatted time, lower first.
        val displayText: String = String.format(semantics.temporalFilterSubTitle, lowerString, upperString)
        val spannableString = SpannableStringBuilder(displayText)
        if (displayTimezone){
            val timeZone = String.format(semantics.temporalFilterTimezone, timezoneAbbreviation)
            spannableString.append(SpannableString(timeZone))
        }

        // Colours the subtitle's literal text that follows the lower time
        val color = ContextCompat.getColor(context, R.color.filters_dark_gray)
        val foregroundSpan = ForegroundColorSpan(color)
        // The span starts right after the lower time and is as long as the subtitle with both
        // times removed. With "%s to %s" and "8:00 AM", it covers characters 7..11, which is " to
        // ". This assumes the pattern begins with the lower time.
        spannableString.setSpan(
            foregroundSpan,
            lowerString.length,
            lowerString.length + String.format(semantics.temporalFilterSubTitle, "", "").length,
            0
        )

        return spannableString
    }

    protected open fun minutesToString(minutes: Int): String {
        // Example: 570 minutes gives 09:30 of `today`. The device's 12- or 24-hour pattern is then
        // converted for `java.time`.
        val time = today.plusMinutes(minutes.toLong())
        val formatter =
            DateFormat.getTimeFormat(context) as SimpleDateFormat
        return time.format(DateTimeFormatter.ofPattern(formatter.toPattern()))
    }

    // Shortens offsets on whole hours, dropping the ":00" part and zeros
    private fun getTimezone(time: ZonedDateTime): String {
        // Short zone names without a colon, such as "EST", are returned unchanged. "GMT-05:00"
        // splits into "GMT-05" and "00", which yields "GMT-5".
        val zoneName = time.format(DateTimeFormatter.ofPattern("zzz"))
        val split = zoneName.split(":")
        return if (split.getOrNull(1) == "00")
            split[0].replace("0", "") else zoneName
    }
}
