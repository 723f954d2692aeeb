/*
 * Mutable parameters for Debugger.evaluateOnCallFrame. Only callFrameId and expression are
 * non-null; each optional field left null is passed on as null.
 */
package com.huawei.ide.extensions

class EvaluateOnCallFrameRequest {

    var callFrameId = ""
    var expression = ""
    var objectGroup: String? = null
    var includeCommandLineAPI: Boolean? = null
    var silent: Boolean? = null
    var returnByValue: Boolean? = null
    var generatePreview: Boolean? = null
    var throwOnSideEffect: Boolean? = null
    var timeout: Double? = null
}
