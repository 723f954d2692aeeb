/*
 * Immutable value holding an evaluation's result text, its type and an integer variables
 * reference.
 */
package com.huawei.ide.cdp.entity

data class QjsEvaluateResult(
    val result: String,
    val type: String,
    val variablesReference: Int
)
