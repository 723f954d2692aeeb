/*
 * Creates an editors provider for the debugger on each call.
 */
package com.huawei.dap.debug

import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider

interface EditorsProviderFactory {
    fun create(): XDebuggerEditorsProvider
}
