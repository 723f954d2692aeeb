/*
 * Extension functions that unpack request objects into the positional argument lists of the CDT
 * Debugger and Runtime commands. Callers can then set only the fields they need, by name.
 */
package com.huawei.ide.extensions

import com.github.kklisura.cdt.protocol.commands.Debugger
import com.github.kklisura.cdt.protocol.commands.Runtime
import com.github.kklisura.cdt.protocol.types.debugger.EvaluateOnCallFrame
import com.github.kklisura.cdt.protocol.types.runtime.Evaluate

/**
 * Fields are forwarded by position, so this order must match the library method's parameters.
 * Swapping two Boolean? fields would still compile but would send the wrong flags.
 */
fun Debugger.evaluateOnCallFrame(request: EvaluateOnCallFrameRequest): EvaluateOnCallFrame {
    return this.evaluateOnCallFrame(
        request.callFrameId,
        request.expression,
        request.objectGroup,
        request.includeCommandLineAPI,
        request.silent,
        request.returnByValue,
        request.generatePreview,
        request.throwOnSideEffect,
        request.timeout
    )
}

/**
 * Same positional forwarding. contextId goes between silent and returnByValue, and userGesture and
 * awaitPromise go between generatePreview and throwOnSideEffect.
 */
fun Runtime.evaluate(request: RuntimeEvaluateRequest): Evaluate {
    return this.evaluate(
        request.expression,
        request.objectGroup,
        request.includeCommandLineApi,
        request.silent,
        request.contextId,
        request.returnByValue,
        request.generatePreview,
        request.userGesture,
        request.awaitPromise,
        request.throwOnSideEffect,
        request.timeout
    )
}
