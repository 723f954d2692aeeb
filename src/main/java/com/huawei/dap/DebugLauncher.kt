/*
 * Contract for starting a debug session, guarded by a precondition that defaults to true, and
 * exposing its DSPClient.
 */
package com.huawei.dap

import com.huawei.dap.debug.DSPClient

interface DebugLauncher {
    fun start(preconditions: () -> Boolean = { true })
    val dspClient: DSPClient
}
