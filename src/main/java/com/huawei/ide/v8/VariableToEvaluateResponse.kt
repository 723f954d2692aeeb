/*
 * Builds an evaluate response from a Variable, choosing its shape from a shared exception flag
 * that is read when apply runs, so it must be set before each call.
 */
package com.huawei.ide.v8

import java.util.concurrent.atomic.AtomicReference
import java.util.function.Function
import org.eclipse.lsp4j.debug.EvaluateResponse
import org.eclipse.lsp4j.debug.Variable

internal class VariableToEvaluateResponse(
    val hasException: AtomicReference<Boolean?>
) : Function<Variable, EvaluateResponse> {
    override fun apply(variable: Variable): EvaluateResponse {
        val response = EvaluateResponse()
        // A null flag counts as no exception; on an exception, only the value and a fixed error
        // type are sent, so no child variables are exposed.
        if (hasException.get() == true) {
            response.result = variable.value
            response.type = "internal##error"
        } else {
            response.result = variable.value
            response.variablesReference = variable.variablesReference
            response.indexedVariables = variable.indexedVariables
            response.namedVariables = variable.namedVariables
            response.type = variable.type
        }
        return response
    }
}
