/*
 * Polls the shared mediaDuration holder on the IO dispatcher every 2 s, for up to 40 rounds. Once
 * b.u of its value is non-zero, it calls player.g() and ends. Otherwise each round switches to the
 * main thread to call h() and then g().
 */
package com.lanratix.myapplication.activity

import h.g.a.h.b
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CcCoroutine(private val mediaDuration: Ref.ObjectRef<String>, private val player: b){
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // Polls at most 40 times, every 2 s, until the media duration is known
            var attempts = 0
            do {
                if (attempts >= 40) {
                    break
                }
                attempts++
                delay(2000L)
                // The holder is read again each round, so a value stored after construction is
                // seen.
                val status = this@CcCoroutine.mediaDuration.element
                val duration = b.u(status)
                if (duration != 0) {
                    player.g()

                    break
                }
                withContext(Dispatchers.Main) {
                    player.h()
                    player.g()
                }

            } while (true)
        }
    }
}
