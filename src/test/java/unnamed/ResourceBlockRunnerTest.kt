/*
 * Checks that two ResourceBlockRunners sharing one Mutex run their blocks one after the other. It
 * also checks that the second waits until a coroutine launched inside the first block has
 * finished, even one delayed by 100 ms.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Test

class ResourceBlockRunnerTest {
    @Test
    fun runnersSharingAMutexWaitForEachOtherAndForLaunchedCoroutines() = runBlocking {
        val mutex = Mutex()
        val log = mutableListOf<String>()
        val first = ResourceBlockRunner(mutex) {
            log += "first"
            launch { delay(100); log += "first's child" }
        }
        val second = ResourceBlockRunner(mutex) { log += "second" }

        listOf(launch { first.runOnceScope() }, launch { second.runOnceScope() }).joinAll()

        assertEquals(listOf("first", "first's child", "second"), log)
    }
}
