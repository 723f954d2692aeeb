package com.huawei.ide.v8

import com.github.kklisura.cdt.protocol.types.runtime.RemoteObject

import java.util.concurrent.CompletableFuture

import org.eclipse.lsp4j.debug.Variable

/**
 * 在断点暂停上下文中的作用域容器.
 *
 * 用于缓存作用域变量, 并在展开时追加 this 对象和返回值.
 *
 * @param        frameId          所属栈帧 ID
 * @param        originScopeIndex 缓存的 JS 层的 Scope 引用地址
 * @param        objectId         缓存的 JS 层的 ObjectId 引用地址
 * @param        thisObj          缓存 this 对象
 * @param        returnValue      缓存通过 stepOut 跳转时的返回值
 *
 * @see          IVariableContainer
 * @see          BaseVariableContainer
 */
class ScopeContainer(
        val frameId: Int,
        val originScopeIndex: Int,
        objectId: String,
        val thisObj: RemoteObject? = null,
        val returnValue: RemoteObject? = null) : BaseVariableContainer(objectId) {

    override fun expand(variablesManager: VariablesManager, filter: String?, start: Int?, count: Int?): CompletableFuture<List<Variable>> {
        return super.expand(variablesManager, "all", start, count).thenCompose {
            if (thisObj != null) {
                insertRemoteObject(variablesManager, it, "this", thisObj)
            } else {
                CompletableFuture.completedFuture(it)
            }
        }.thenCompose {
            if (returnValue != null) {
                insertRemoteObject(variablesManager, it, "Return Value", returnValue)
            } else {
                CompletableFuture.completedFuture(it)
            }
        }
    }

    private fun insertRemoteObject(variablesManager: VariablesManager, variables: List<Variable>,
                                   name: String, result: RemoteObject): CompletableFuture<List<Variable>> {
        return variablesManager.remoteObjectToVariable(name, result).thenApply {
            variables.toMutableList().apply { add(it) }.toList()
        }
    }
}
