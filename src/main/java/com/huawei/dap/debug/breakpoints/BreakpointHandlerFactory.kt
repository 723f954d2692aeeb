/*
 * Builds a breakpoint handler bound to the given debug client, project and debug session.
 */
package com.huawei.dap.debug.breakpoints

import com.huawei.dap.debug.DSPClient
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpointHandler

interface BreakpointHandlerFactory {
    fun createHandler(client: DSPClient, project: Project, debugSession: XDebugSession): XBreakpointHandler<*>
}
