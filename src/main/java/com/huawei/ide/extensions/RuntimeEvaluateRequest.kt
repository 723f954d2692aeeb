/*
 * Mutable parameters for Runtime.evaluate. Only expression is non-null. Optional fields stay null
 * unless set and are forwarded as null by the evaluate extension.
 */
package com.huawei.ide.extensions

class RuntimeEvaluateRequest {
    var expression = ""
    var objectGroup: String? = null
    var includeCommandLineApi: Boolean? = null
    var silent: Boolean? = null
    var contextId: Int? = null
    var returnByValue: Boolean? = null
    var generatePreview: Boolean? = null
    var userGesture: Boolean? = null
    var awaitPromise: Boolean? = null
    var throwOnSideEffect: Boolean? = null
    var timeout: Double? = null
}
