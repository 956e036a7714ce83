/*
 * Shows event days in a RecyclerView and drives the list and its selection through two Rx
 * subjects. initView must run first: it sets the adapter, layout manager and decoration, creates
 * both subjects and subscribes to them. setDays and updatePosition only push into those lateinit
 * subjects, so calling either one earlier throws. Day lists go to adapter.setDays, and selection
 * updates mark an index and scroll to it on the main thread. Taps from the adapter go to the
 * callback passed to initView.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.library.feature.schedule.view.model.EventDayViewModel
import com.pritelor.library.feature.schedule.view.model.position.PositionUpdate
import com.pritelor.library.feature.schedule.view.model.position.PositionViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

open class DaySelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Emit all the days (List<EventDayViewModel>) for this selector to select from
     */
    open lateinit var setDaysPublishSubject: PublishSubject<List<EventDayViewModel>>

    /**
     * Emit all the selected item position
     */
    open lateinit var selectDayPublishSubject: PublishSubject<PositionUpdate<*>>

    /**
     * When this is false, the list declines touch interception, but programmatic scrolls from
     * updatePosition still run.
     */
    var canScroll: Boolean = true

    /**
     * @return observable when a day has been selected in the [DaySelector]
     */
    val itemSelectedObservable: Observable<PositionViewModel.Day>
        get() = (adapter as DaySelectorAdapter).onTapObservable

    protected open val disposables = CompositeDisposable()
    open fun initView(adapter: DaySelectorAdapter, itemSelected: (PositionViewModel.Day) -> Unit) {
        this.adapter = adapter
        layoutManager = DaySelectorLayoutManager(context)
        addItemDecoration(EvenSpaceItemDecoration(spaceSize = 0))
        itemAnimator = null // Disabled animations

        // Each call makes new subjects, so anything still holding the old subjects no longer
        // reaches this view.
        setDaysPublishSubject = PublishSubject.create()
        selectDayPublishSubject = PublishSubject.create()

        // This drops the pipelines from an earlier initView call before new ones are added.
        disposables.clear()

        // The empty seed also reaches adapter.setDays at subscription time. It means the first
        // list is compared against size 0, so a first list of 5 days re-applies spacing and a
        // later, different 5-day list does not. An empty first list equals the seed, so
        // distinctUntilChanged drops it. switchMap abandons the adapter work for an older list
        // when a newer one arrives.
        disposables.add(setDaysPublishSubject
            .startWithItem(emptyList())
            .distinctUntilChanged()
            .scan { previousDays, currentDays ->
                if (previousDays.size != currentDays.size) {
                    // The number of days changed; re-apply the even spacing once layout settles.
                    viewTreeObserver.addOnGlobalLayoutListener(EvenSpaceGlobalLayoutListener(this))
                }
                currentDays
            }
            .switchMap { days -> adapter.setDays(days) }
            .subscribe(Consumer<Boolean> {}, {}))

        disposables.add(itemSelectedObservable.subscribe { day -> itemSelected(day) })

        // Mark the selected day and scroll it into view
        disposables.add(selectDayPublishSubject
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { day ->
                val index = day.position.index

                // A null index clears the selection with NO_POSITION and skips scrolling.
                adapter.setSelectedItem(index ?: RecyclerView.NO_POSITION)
                index?.let {
                    (layoutManager as? DaySelectorLayoutManager)?.apply {
                        if (canScrollHorizontally()) {
                            // No scroll happens if the layout manager is not a
                            // DaySelectorLayoutManager or cannot scroll horizontally.
                            if (day.smoothScroll) {
                                startSmoothScroll(
                                    CenterFixedTimeLinearSmoothScroller(
                                        context,
                                        it
                                    )
                                )
                            } else {
                                // Jump to the day once the pending layout has completed
                                viewTreeObserver.addOnGlobalLayoutListener(
                                    object : ViewTreeObserver.OnGlobalLayoutListener {
                                        override fun onGlobalLayout() {
                                            // The listener removes itself first so that later
                                            // layouts do not jump back to this index.
                                            this@DaySelector.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                            this@apply.scrollToPosition(it)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            })
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return if (!canScroll) {
            false
        } else {
            super.onInterceptTouchEvent(e)
        }
    }

    fun setDays(days: List<EventDayViewModel>) {
        setDaysPublishSubject.onNext(days)
    }

    /**
     * Updates whose position is not a Day are ignored, and a repeat of the last update is dropped
     * by distinctUntilChanged.
     */
    fun updatePosition(update: PositionUpdate<*>) {
        if (update.position is PositionViewModel.Day) {
            selectDayPublishSubject.onNext(update)
        }
    }
}
