/*
 * Immutable value giving a scope's name, its integer reference and an expensive flag.
 */
package com.huawei.ide.cdp.entity

data class QjsScopes(
    val name: String,
    val reference: Int,
    val expensive: Boolean
)
