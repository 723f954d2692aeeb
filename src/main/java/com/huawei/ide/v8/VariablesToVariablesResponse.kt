/*
 * Wraps a list of debug-adapter variables in a new VariablesResponse, copying them into the array
 * that the response's variables property takes.
 */
package com.huawei.ide.v8

import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.VariablesResponse
import java.util.function.Function

/**
 * 变量列表转为 DAP 变量响应
 */
internal object VariablesToVariablesResponse : Function<List<Variable>, VariablesResponse> {
    override fun apply(variables: List<Variable>): VariablesResponse {
        return VariablesResponse().apply { this.variables = variables.toTypedArray() }
    }
}
