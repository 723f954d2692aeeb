/*
 * Default variable container: expand passes the stored objectId and evaluateName, with the paging
 * range and filter, to VariablesManager, and setValue does nothing.
 */
package com.huawei.ide.v8

import java.util.concurrent.CompletableFuture

import org.eclipse.lsp4j.debug.Variable

abstract class BaseVariableContainer(
        val objectId: String,
        val evaluateName: String = "") : IVariableContainer {

    override fun expand(
            variablesManager: VariablesManager,
            filter: String?,
            start: Int?,
            count: Int?
    ): CompletableFuture<List<Variable>> {
        // 向 JS 发送查询 ObjectId 的变量集
        return variablesManager.getVariableByObjectId(objectId, evaluateName, start, count, filter).thenApply { it }
    }

    /**
     * Empty, so calling setValue on a container that does not override it changes nothing.
     */
    override fun setValue(variablesManager: VariablesManager, name: String, value: String) {
    }
}
