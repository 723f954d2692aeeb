/*
 * Finds and stops external processes by OS process id. Lookups work only on Windows, by running
 * wmic or netstat through cmd.exe via executeCommand. Every failure, and every non-Windows
 * platform, yields -1, the same value killProcess skips as invalid.
 */
package com.huawei.ide.jerry.util

import com.huawei.ide.jerry.util.JerryConstants.INVALID_PROCESS_ID
import com.huawei.ide.jerry.util.JerryUtils.executeCommand
import com.intellij.execution.process.OSProcessUtil
import com.intellij.openapi.util.SystemInfo
import java.io.File
import java.util.regex.Pattern

/**
 * shell utils
 *
 */
object ShellUtils {
    private val WEBPACK_PATTERN = Pattern.compile("\\d+")

    @JvmStatic
    fun killProcess(processId: Int) {
        // A -1 from the lookups lands here, so a failed lookup never reaches the OS kill call.
        if (processId != INVALID_PROCESS_ID) {
            OSProcessUtil.killProcess(processId)
        }
    }

    @JvmStatic
    fun getProcessId(name: String, keyWord: String): Int {
        return if (SystemInfo.isWindows) {
            val commands = listOf("cmd.exe", "/c", "wmic process where \"name like '$name%' and commandline like '%$keyWord%'\" get processid")
            val userHome = System.getProperty("user.home")
            val result = executeCommand(commands, File(userHome))

            if (result.exitCode != 0) {
                -1
            } else {
                // The first digit run anywhere in the output is taken, so with several matching
                // processes only one id is returned.
                val matcher = WEBPACK_PATTERN.matcher(result.executeOut)
                if (matcher.find()) {
                    val s = matcher.group()
                    return s.trim().toInt()
                }
                -1
            }
        } else {
            -1
        }
    }

    @JvmStatic
    fun getProcessId(port: Int): Int {
        if (!SystemInfo.isWindows) {
            return -1
        }
        val commands = listOf("cmd.exe", "/c", "netstat -ano | findstr $port")
        val userHome = System.getProperty("user.home")
        val result = executeCommand(commands, File(userHome))

        if (result.exitCode != 0) {
            return -1
        } else {
            for (line in result.executeOut.lines()) {
                val columns = line.trim().split(Regex("\\s+"))
                if (columns.size >= 4 && columns[1].endsWith(":$port")) {
                    val pid = columns.last().toIntOrNull()
                    if (pid != null) {
                        return pid
                    }
                }
            }
        }
        return -1
    }
}
