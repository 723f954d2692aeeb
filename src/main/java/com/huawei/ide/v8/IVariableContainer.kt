package com.huawei.ide.v8

import java.util.concurrent.CompletableFuture

import org.eclipse.lsp4j.debug.Variable

/**
 * 变量容器.
 *
 * 用户用于提供变量的展开、修改能力支持.
 *
 * @see    ScopeContainer
 * @see    PropertyContainer
 */
interface IVariableContainer {

    /**
     * 展开变量.
     *
     * @param       filter      变量域, null, all, indexed, named
     * @param       start       开始展开的区间位置
     * @param       count       展开的个数
     * @return      variables   展开的变量列表
     */
    fun expand(variablesManager: VariablesManager, filter: String? = null, start: Int? = null, count: Int? = null): CompletableFuture<List<Variable>>

    /**
     * 修改局部变量的值.
     *
     * @param       name     变量名
     * @param       value    变量值
     */
    fun setValue(variablesManager: VariablesManager, name: String, value: String)
}
