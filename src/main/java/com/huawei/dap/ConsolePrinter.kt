/*
 * Sink for text output, with separate calls for standard output and standard error.
 */
package com.huawei.dap

interface ConsolePrinter {
    fun stdout(message: String)
    fun stderr(message: String)
}
