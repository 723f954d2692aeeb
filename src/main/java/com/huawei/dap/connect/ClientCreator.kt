/*
 * Contract for building a debug-protocol client from initialize arguments and launch parameters.
 */
package com.huawei.dap.connect

import com.huawei.dap.debug.DSPClient
import org.eclipse.lsp4j.debug.InitializeRequestArguments

interface ClientCreator {
    fun createClient(initArgs: InitializeRequestArguments, launchParams: Map<String, Any>): DSPClient?
}
