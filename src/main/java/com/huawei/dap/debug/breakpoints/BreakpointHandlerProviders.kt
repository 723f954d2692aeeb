/*
 * Supplies every breakpoint handler to install for one debug session, given its client, project
 * and session.
 */
package com.huawei.dap.debug.breakpoints

import com.huawei.dap.debug.DSPClient
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpointHandler

interface BreakpointHandlerProviders {
    fun getBreakpointHandlers(client: DSPClient, project: Project, debugSession: XDebugSession): Array<XBreakpointHandler<*>>
}
