/*
 * Routes debug-adapter output notifications to a console printer and an error callback, filtering
 * them by category. Only NotificationMessage objects whose method is "output" and whose params are
 * OutputEventArguments are handled, and every other message is ignored without effect. The
 * category becomes a LogLevel, which decides whether the trimmed text is dropped, written to
 * stderr with an error callback, or written to stdout.
 */
package com.huawei.dap.utils

import com.huawei.dap.ConsolePrinter
import com.huawei.dap.MessageCallBack
import com.intellij.openapi.diagnostic.Logger
import org.eclipse.lsp4j.debug.OutputEventArguments
import org.eclipse.lsp4j.jsonrpc.messages.Message
import org.eclipse.lsp4j.jsonrpc.messages.NotificationMessage

/**
 * 日志管理器
 */
object LogUtil {
    val LOG = Logger.getInstance(LogUtil::class.java)
    fun printMessage(message: Message, printer: ConsolePrinter, callback: MessageCallBack) {
        if (message is NotificationMessage)
        {
            when (message.method)
            {
                "output" ->
                {
                    val eventArguments = message.params
                    if(message.params is OutputEventArguments)
                    {
                        val param = eventArguments as OutputEventArguments
                        // A null category is treated as DEFAULT, the same as an unrecognised one.
                        val logLevel = param.category?.let { LogLevel.getLogLevel(it) } ?: LogLevel.DEFAULT

                        val outputMsgStr:String = param.output.toString().trim()
                        when (logLevel)
                        {
                            // Protocol, session and verbose output is dropped with no printing and
                            // no callback.
                            LogLevel.PROTOCOL, LogLevel.SESSION, LogLevel.VERBOSE ->
                            {
                                return
                            }

                            LogLevel.ERROR ->
                            {
                                printer.stderr(outputMsgStr)
                                callback.onError(outputMsgStr)
                            }

                            LogLevel.DEFAULT ->
                            {
                                // At the default level, text containing this marker is raised to
                                // an error, so it goes to stderr and also reaches the callback.
                                if(outputMsgStr.contains("Simulator error message"))
                                {
                                    printer.stderr(outputMsgStr)
                                    callback.onError(outputMsgStr)
                                }
                                else
                                {
                                    printer.stdout(outputMsgStr)
                                }
                            }

                            else ->
                            {
                                // Covers the only remaining level, NONE, whose text is printed to
                                // stdout.
                                printer.stdout(outputMsgStr)
                            }
                        }

                    }
                }
                else ->
                {
                }
            }
        }
    }
}
