/*
 * Copies a list of debug-adapter variables into a new mutable list, exposed as a
 * java.util.function.Function.
 */
package com.huawei.ide.v8

import org.eclipse.lsp4j.debug.Variable
import java.util.function.Function

/**
 * 收集对象全部属性变量的结果
 */
internal object VariablesToMutableList : Function<List<Variable>, MutableList<Variable>> {
    override fun apply(variables: List<Variable>): MutableList<Variable> {
        return variables.toMutableList()
    }
}
