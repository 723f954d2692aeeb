/*
 * Lets debug clients be added and removed, and exposes one client through which events reach them.
 */
package com.huawei.dap.debug

import org.eclipse.lsp4j.debug.services.IDebugProtocolClient

interface IDPClientMulticaster {
    fun addListener(listener: IDebugProtocolClient)
    fun removeListener(listener: IDebugProtocolClient)

    val multicaster: IDebugProtocolClient
    val listeners: List<IDebugProtocolClient>
}
