package com.garlenex.fourSecure.helpers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs device tasks off the main thread. Tasks are grouped by the name they are created with:
 * each name has one worker thread, so tasks of the same name run one after another in the order
 * they were added, and a slow task of one name does not hold up the others.
 */
object TaskPoolHelper {

    abstract class RunnableTask(val name: String) : Runnable

    private val pools = ConcurrentHashMap<String, ExecutorService>()

    fun addTask(task: RunnableTask) {
        pools.getOrPut(task.name) {
            Executors.newSingleThreadExecutor { runnable ->
                Thread(runnable, "TaskPool-${task.name}").apply { isDaemon = true }
            }
        }.execute(task)
    }
}
