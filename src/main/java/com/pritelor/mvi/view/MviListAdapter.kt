/*
 * Keeps a RecyclerView adapter's list in step with incoming lists by queuing each update to a
 * single actor that runs on the main scope. Callers use setItems or setItemsSuspended, which send
 * a DiffRequest and wait until the actor completes its response. The actor diffs the current list
 * against a copy of the new one on the background scope, then swaps the list and dispatches the
 * changes on main. Each request is diffed against the list left by the one before it.
 */
package com.pritelor.mvi.view

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.isActive
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import okhttp3.internal.toImmutableList

/**
 * MviListAdapter
 *
 * A list adapter that applies item updates one at a time through an actor, computing the
 * DiffUtil result on the background scope and dispatching it on the main scope.
 */
abstract class MviListAdapter<VM>(
    protected val updateContext: MviListAdapterUpdateContext = MviListAdapterUpdateContext()
) : RecyclerView.Adapter<MviListViewHolder<VM>>() {

    /**
     * Only the actor assigns this list, so updates never interleave.
     */
    private var items: List<VM> = emptyList()

    /**
     * Unlimited capacity means send never suspends, and requests are handled strictly in arrival
     * order.
     */
    protected open val updatesActor: SendChannel<DiffRequest<VM>> = updateContext.mainScope
        .actor<DiffRequest<VM>>(capacity = Channel.UNLIMITED) {
            for (request in channel) {
                val items = items
                // The copy keeps the diff and the stored list unaffected if the caller later
                // mutates its list.
                val newItems = request
                    .list
                    .toImmutableList()

                // Once the scope is cancelled, the pending caller gets false and the actor stops
                // handling requests.
                if (!isActive) {
                    request.response.complete(false)
                    return@actor
                }
                // An empty list skips diffing and clears the view with a full refresh.
                if (newItems.isEmpty()) {
                    this@MviListAdapter.items = newItems
                    notifyDataSetChanged()
                } else {
                    val diffCallBack = getDiffCallBack(
                        oldList = items,
                        newList = newItems
                    )
                    val diffResult =
                        withContext(updateContext.backgroundScope.coroutineContext) {
                            DiffUtil.calculateDiff(diffCallBack)
                        }

                    // The list is swapped only after the diff finishes and just before
                    // dispatching, so the item count matches the notifications DiffUtil sends.
                    this@MviListAdapter.items = newItems
                    diffResult.dispatchUpdatesTo(this@MviListAdapter)
                }
                request.response.complete(true)
                // Yielding lets other main-thread work run between queued updates.
                yield()
            }
        }

    /** Sends the request on the caller's thread (unconfined), so lists set one after another apply in that order. */
    open fun setItems(list: List<VM>): Single<Boolean> {
        return rxSingle(Dispatchers.Unconfined) {
            setItemsSuspended(list)
        }
            .onErrorReturnItem(false)
    }

    /**
     * Any exception from sending or waiting, including cancellation, is logged and turned into
     * false.
     */
    open suspend fun setItemsSuspended(list: List<VM>): Boolean {
        return try {
            // Sent before switching threads: a request sent from the background could overtake an earlier one.
            val request = DiffRequest(list)
            updatesActor.send(request)
            withContext(updateContext.backgroundScope.coroutineContext) {
                request.response.await()
            }
        } catch (e: Exception) {
            Log.d(
                msg = "Update Exception:  ${e.message}",
                tag = "MviListAdapter"
            )
            false
        }
    }

    override fun getItemCount(): Int {
        return currentItems
            .size
    }

    val isEmpty: Boolean
        get() = itemCount == 0

    val currentItems: List<VM>
        get() = items

    fun getItemAt(index: Int): VM? {
        return currentItems
            .getOrNull(index)
    }

    override fun onBindViewHolder(
        holder: MviListViewHolder<VM>,
        position: Int
    ) {
        holder
            .onBind(currentItems[position])
    }

    /**
     * Diff callback over an old and a new list, comparing items by equality.
     */
    abstract class DiffCallback<VM>(
        protected open val oldList: List<VM>,
        protected open val newList: List<VM>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        /**
         * The whole new item is passed as the bind payload for changed rows.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return newList[newItemPosition]
        }
    }

    protected abstract fun getDiffCallBack(
        oldList: List<VM>,
        newList: List<VM>
    ): DiffUtil.Callback

    /**
     * The actor completes response with true once the list is applied, or with false if it is
     * cancelled.
     */
    class DiffRequest<VM>(val list: List<VM>) {
        val response: CompletableDeferred<Boolean> = CompletableDeferred()
    }
}
