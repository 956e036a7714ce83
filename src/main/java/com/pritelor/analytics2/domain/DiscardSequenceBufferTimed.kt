/*
 * An operator that drops a given sequence of values when it arrives in full within a time window
 * (e.g. the stop/destroy/create/start an activity goes through on rotation), and passes every
 * other value on in order. Values that begin the sequence are held back until it completes
 * (dropped), breaks off or the window runs out (then passed on, in order).
 */
package com.pritelor.analytics2.domain

import io.reactivex.rxjava3.core.ObservableOperator
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DiscardSequenceBufferTimed<T : Any>(
    private val time: Long,
    private val unit: TimeUnit,
    private val sequence: List<T>,
    private val scheduler: Scheduler = Schedulers.computation()
) : ObservableOperator<T, T> {

    override fun apply(downstream: Observer<in T>): Observer<in T> = object : Observer<T> {
        private val held = mutableListOf<T>()
        private var timeout: Disposable? = null

        override fun onSubscribe(d: Disposable) = downstream.onSubscribe(d)

        override fun onNext(value: T) = synchronized(this) {
            if (held.isNotEmpty() && sequence[held.size] != value) flush()
            if (sequence[held.size] == value) {
                held.add(value)
                if (held.size == 1) {
                    timeout = scheduler.scheduleDirect({ synchronized(this) { flush() } }, time, unit)
                }
                if (held.size == sequence.size) {
                    held.clear()
                    timeout?.dispose()
                }
            } else {
                downstream.onNext(value)
            }
        }

        override fun onError(e: Throwable) = synchronized(this) {
            flush()
            downstream.onError(e)
        }

        override fun onComplete() = synchronized(this) {
            flush()
            downstream.onComplete()
        }

        private fun flush() {
            timeout?.dispose()
            held.forEach { downstream.onNext(it) }
            held.clear()
        }
    }
}
