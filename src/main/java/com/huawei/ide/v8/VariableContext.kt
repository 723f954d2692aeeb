/*
 * Lists four contexts: variables, watch, REPL and hover.
 */
package com.huawei.ide.v8

public enum class VariableContext{
    VARIABLES,
    WATCH,
    REPL,
    HOVER
}
