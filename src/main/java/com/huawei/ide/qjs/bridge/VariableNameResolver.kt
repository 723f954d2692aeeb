/*
 * Defines name mapping for scopes and variables, returning input by default.
 */
package com.huawei.ide.qjs.bridge

interface VariableNameResolver {
    @JvmDefault
    fun getName(mappedName : String) : String {
        return mappedName
    }
}
