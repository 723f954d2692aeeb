/*
 * Immutable stack frame with id and name; the constructor defaults filename to null and line to 0.
 */
package com.huawei.ide.cdp.entity

data class QjsStackFrame(
    val id: Int,
    val name: String,
    val filename: String? = null,
    val line: Int = 0
)
