package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runners that share one mutex never run their actions at the same time.
 */
class ResourceBlockRunner(
    private val mutex: Mutex,
    private val action: suspend CoroutineScope.() -> Unit,
) {
    // Runs the action in its own child scope while the mutex is held.
    suspend fun runOnceScope() {
        mutex.withLock {
            // Any coroutines launched by the action finish before the lock is released.
            coroutineScope { action() }
        }
    }
}
