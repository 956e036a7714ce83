/*
 * Counts bytes as they pass through a wrapped okio source and publishes running totals on a
 * conflated channel, starting with zero at construction. The channel closes at end of stream or
 * when the source is closed, so receivers iterating it finish.
 */
package com.pritelor.core.io

import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * Wraps an okio.Source with a progress indicator
 */
class ProgressSource(
    delegate: Source,
    val bytesTotal: Long
) : ForwardingSource(delegate) {
    // -1 makes the channel conflated, so only the latest update is kept
    private val progressState = Channel<Progress>(Channel.CONFLATED)
    val progress = progressState as ReceiveChannel<Progress>

    private var totalBytesRead = 0L

    init {
        progressState.trySend(Progress(0, bytesTotal))
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)
        // End of stream (-1) adds nothing, so the total stays the sum of real reads.
        totalBytesRead += if (bytesRead == -1L) 0L else bytesRead
        progressState.trySend(Progress(totalBytesRead, bytesTotal))
        if (bytesRead == -1L) progressState.close()
        return bytesRead
    }

    override fun close() {
        super.close()
        progressState.close()
    }
}
