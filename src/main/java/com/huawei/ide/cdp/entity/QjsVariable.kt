/*
 * Immutable variable entry holding name, value text, type and an integer variables reference.
 */
package com.huawei.ide.cdp.entity

data class QjsVariable(
    val name: String,
    val value: String,
    val type: String,
    val variablesReference: Int
)
