/*
 * The app's background threads by kind of work: disk() runs database and file work, one task at
 * a time in order, off the main thread.
 */
package com.xomodigital.azimov.services

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object ThreadManager {

    /** Runs tasks on its executor. */
    class Worker(private val executor: Executor) {
        fun run(task: () -> Unit) = executor.execute(task)
    }

    private val disk = Worker(Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "disk").apply { isDaemon = true }
    })

    @JvmStatic
    fun disk(): Worker = disk
}
