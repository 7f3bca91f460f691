// Stand-in for the `liveData {}` builder of androidx.lifecycle:lifecycle-livedata-ktx, which is
// not on this build's class path (only lifecycle-livedata 2.3.1 is). Same behaviour as the
// library: the block starts when the LiveData becomes active, runs once to completion, is
// cancelled if the LiveData stays inactive for timeoutInMs, and is then re-run on the next
// activation. emit() sets the value on the main thread.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface LiveDataScope<T> {
    suspend fun emit(value: T)

    val latestValue: T?
}

internal class CoroutineLiveData<T>(
    context: CoroutineContext,
    private val timeoutInMs: Long,
    private val block: suspend LiveDataScope<T>.() -> Unit
) : MediatorLiveData<T>() {
    private val scope = CoroutineScope(Dispatchers.Main.immediate + context + SupervisorJob(context[Job]))
    private var runningJob: Job? = null
    private var cancellationJob: Job? = null
    private var done = false

    override fun onActive() {
        super.onActive()
        cancellationJob?.cancel()
        cancellationJob = null
        if (done || runningJob != null) {
            return
        }
        val liveData = this
        runningJob = scope.launch {
            val liveDataScope = object : LiveDataScope<T> {
                override suspend fun emit(value: T) {
                    withContext(Dispatchers.Main.immediate) { liveData.value = value }
                }

                override val latestValue: T?
                    get() = liveData.value
            }
            liveDataScope.block()
            done = true
        }
    }

    override fun onInactive() {
        super.onInactive()
        if (done || runningJob == null) {
            return
        }
        cancellationJob = scope.launch(Dispatchers.Main.immediate) {
            delay(timeoutInMs)
            if (!hasActiveObservers()) {
                runningJob?.cancel()
                runningJob = null
            }
        }
    }
}

fun <T> liveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L,
    block: suspend LiveDataScope<T>.() -> Unit
): LiveData<T> = CoroutineLiveData(context, timeoutInMs, block)
