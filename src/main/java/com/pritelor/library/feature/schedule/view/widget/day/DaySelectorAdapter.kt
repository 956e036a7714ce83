/*
 * The day selector's days: each a TodayTextView with the weekday and date (today marked, the chosen day selected); a tap reports the day and its index.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.model.EventDayViewModel
import com.pritelor.library.feature.schedule.view.model.position.PositionViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Keeps the shown days and the selected index, and reports taps through a subject that callers
 * subscribe to.
 */
open class DaySelectorAdapter : RecyclerView.Adapter<DaySelectorAdapter.DayViewHolder>() {

    protected var days: List<EventDayViewModel> = emptyList()
    /**
     * NO_POSITION means no day is selected; any other value is an index into days.
     */
    protected var selectedIndex: Int = RecyclerView.NO_POSITION
    /**
     * A PublishSubject does not replay, so a tap reaches only the subscribers present when it
     * happens.
     */
    protected val taps: PublishSubject<PositionViewModel.Day> = PublishSubject.create()

    /**
     * Exposed as an Observable so that callers can listen to taps but cannot emit them.
     */
    open val onTapObservable: Observable<PositionViewModel.Day> get() = taps

    /** Shows [days] (on the main thread); emits true once they are set. */
    open fun setDays(days: List<EventDayViewModel>): Observable<Boolean> =
        Observable.fromCallable {
            // Nothing is set until the returned Observable is subscribed, because fromCallable is
            // lazy; subscribeOn then runs the assignment and the redraw on the main thread.
            this.days = days
            notifyDataSetChanged()
            true
        }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * Redraws only the old and the new rows: moving the selection from 2 to 5 rebinds rows 2 and
     * 5, and nothing is redrawn for NO_POSITION.
     */
    open fun setSelectedItem(index: Int) {
        val previous = selectedIndex
        selectedIndex = index
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        if (index != RecyclerView.NO_POSITION) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder =
        DayViewHolder(TodayTextView(parent.context).apply {
            gravity = Gravity.CENTER
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Today and the selected day look different from the other days (state_today, selected).
            setTextColor(ContextCompat.getColorStateList(context, R.color.schedule_day_text))
            background = ContextCompat.getDrawable(context, R.drawable.schedule_day_background)
            // 8 dp converted to pixels: at density 2.0 that gives 16 px on the sides and 8 px at
            // the top and bottom.
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        })

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = days[position]
        holder.view.text = day.day.format(FORMAT)
        holder.view.isToday = day.isToday
        holder.view.isSelected = position == selectedIndex
        holder.view.setOnClickListener {
            // The index is read at tap time rather than taken from the bound position, so a row
            // that moved reports its current index; a tap on a row with no position is ignored.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) taps.onNext(PositionViewModel.Day(index, days[index].day))
        }
    }

    class DayViewHolder(val view: TodayTextView) : RecyclerView.ViewHolder(view)

    private companion object {
        /**
         * A short weekday name over the day of the month, as two lines; the default locale is read
         * once, when the class is initialised.
         */
        val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE\nd", Locale.getDefault())
    }
}
