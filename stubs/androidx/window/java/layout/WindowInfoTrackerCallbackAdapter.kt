// Stand-in for androidx.window:window-java's WindowInfoTrackerCallbackAdapter (not served here; window itself is):
// hands the tracker's WindowLayoutInfo flow of an Activity to a Consumer on the given Executor, until it is removed.
package androidx.window.java.layout

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {

    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        jobs[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
            tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        jobs.remove(consumer)?.cancel()
    }

    private companion object {
        val jobs = ConcurrentHashMap<Consumer<*>, Job>()
    }
}
