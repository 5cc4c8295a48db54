/*
 * Shared callback object; each invoke returns Unit with no effect.
 */
package com.zenlemex.xcapp.module.main.inspection

internal object SuspendedWindowNoOp2 : Function0<Unit> {
    override fun invoke() {
    }
}
