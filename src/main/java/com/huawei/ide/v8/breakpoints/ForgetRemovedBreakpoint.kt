/*
 * Once the preceding Unit step finishes, removes the given string and source breakpoint pair from
 * the manager's breakpointIds.
 */
package com.huawei.ide.v8.breakpoints

import java.util.function.Function

import org.eclipse.lsp4j.debug.SourceBreakpoint

/**
 * 移除断点动作映射器
 */
internal class ForgetRemovedBreakpoint(
    private val sourceBreakpoint: Pair<String, SourceBreakpoint>,
    private val manager: V8BreakpointManager
) : Function<Unit, Unit> {
    override fun apply(it: Unit) {
        manager.breakpointIds.remove(sourceBreakpoint)
    }
}
