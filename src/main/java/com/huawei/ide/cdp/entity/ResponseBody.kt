package com.huawei.ide.cdp.entity

import java.lang.reflect.Type

/**
 * @Description: Defines a mapping from a QJS request command to the type of the response body.
 */
private val requestToTypeDict = mapOf(
    "stackTrace" to Array<QjsStackFrame>::class.java,
    "evaluate" to QjsEvaluateResult::class.java,
    "scopes" to Array<QjsScopes>::class.java,
    "variables" to Array<QjsVariable>::class.java

)

fun responseTypeResolve(requestCommand: String): Type? = requestToTypeDict[requestCommand]
