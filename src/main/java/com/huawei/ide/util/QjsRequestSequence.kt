/*
 * Gives out request numbers, starting at 1, from any thread.
 */
package com.huawei.ide.util

import java.util.concurrent.atomic.AtomicInteger

class QjsRequestSequence {
    private val sequence = AtomicInteger(0)

    fun incrementAndGet(): Int {
        var next: Int
        while (true) {
            val current = sequence.get()
            // After Int.MAX_VALUE comes 0, not a negative number; if compareAndSet loses a race to
            // another thread, the loop retries.
            next = if (current >= Int.MAX_VALUE) 0 else current + 1
            if (sequence.compareAndSet(current, next)) {
                break
            }
        }
        return next
    }
}
