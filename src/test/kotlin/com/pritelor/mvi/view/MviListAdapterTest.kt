/*
 * Checks that MviListAdapter applies list updates in the order they are submitted and notifies its
 * observers on the main thread. IntAdapter is a minimal subclass: queue pushes a DiffRequest into
 * updatesActor, items match when their ints are equal, and holders bind nothing. An observer
 * records each distinct currentItems and the thread it ran on. The test alternately idles the main
 * looper and sleeps until every request and every setItems call has finished.
 */
package com.pritelor.mvi.view

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MviListAdapterTest {

    private class IntAdapter : MviListAdapter<Int>() {
        /**
         * The DiffRequest is returned so that the test can wait on its response; the result of
         * trySend is not checked.
         */
        fun queue(list: List<Int>) = DiffRequest(list).also { updatesActor.trySend(it) }

        override fun getDiffCallBack(oldList: List<Int>, newList: List<Int>): DiffUtil.Callback =
            object : DiffCallback<Int>(oldList, newList) {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    oldList[oldItemPosition] == newList[newItemPosition]
            }

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
            object : MviListViewHolder<Int>(View(parent.context)) {
                override fun onBind(item: Int) {}
            }
    }

    @Test
    fun updatesApplyInOrderAndDispatchOnMain() {
        val adapter = IntAdapter()
        val applied = mutableListOf<List<Int>>()
        val threads = mutableSetOf<Thread>()
        fun seen() {
            threads += Thread.currentThread()
            // One update can fire several callbacks (for example, [1, 2, 3] to [3, 4] removes and
            // inserts), so a list is recorded only when it differs from the last one recorded.
            if (applied.lastOrNull() != adapter.currentItems) applied += adapter.currentItems
        }
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = seen()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = seen()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = seen()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = seen()
        })
        val lists = listOf(listOf(1, 2, 3), listOf(3, 4), emptyList(), listOf(5))
        // All four lists are queued before any setItems call.
        val requests = lists.map { adapter.queue(it) }
        // Lists set one after another (as a screen's placeholder rows and then its loaded rows) apply in that order.
        val set = (6..9).map { listOf(it) }
        // Each setItems result is wrapped in a test observer; below, each must emit exactly true.
        val sets = set.map { adapter.setItems(it).test() }
        // At most 200 rounds of idling plus a 5 ms sleep, about one second of sleeping in total,
        // before the assertions run.
        repeat(200) {
            if (requests.all { it.response.isCompleted } && sets.all { it.values().isNotEmpty() }) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        requests.forEach { assertEquals(true, it.response.getCompleted()) }
        sets.forEach { it.assertValue(true) }
        assertEquals(listOf(9), adapter.currentItems)
        // Eight lists in all, recorded in submission order: the four queued lists, then [6], [7],
        // [8] and [9].
        assertEquals(lists + set, applied)
        // Every callback ran on the main looper's thread, and on no other.
        assertEquals(setOf(Looper.getMainLooper().thread), threads)
    }
}
