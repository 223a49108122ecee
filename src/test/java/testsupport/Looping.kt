/*
 * A polling helper shared by the tests, which advances the main looper's clock and runs its tasks
 * between checks.
 */
package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, a frame at a time, until [condition] holds (requests answer on other threads), failing
 * after [timeoutMs].
 */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Advances the looper by one 16 ms frame, which runs the tasks due in it and lets delayed
        // posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (condition()) return
        // The condition is checked before the timeout, so a condition met at once returns after
        // exactly one frame.
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}
