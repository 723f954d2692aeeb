/*
 * Converts a runtime evaluate result into a call-frame evaluate result by copying only the result
 * object and exception details onto a new instance.
 */
package com.huawei.ide.v8

import com.github.kklisura.cdt.protocol.types.debugger.EvaluateOnCallFrame
import com.github.kklisura.cdt.protocol.types.runtime.Evaluate
import java.util.function.Function

internal object EvaluateToEvaluateOnCallFrame : Function<Evaluate, EvaluateOnCallFrame> {
    override fun apply(evaluate: Evaluate): EvaluateOnCallFrame {
        val evalOnCall = EvaluateOnCallFrame()
        evalOnCall.result = evaluate.result
        evalOnCall.exceptionDetails = evaluate.exceptionDetails
        return evalOnCall
    }
}
