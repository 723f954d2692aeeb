package com.huawei.dap.debug.breakpoints

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import kotlin.jvm.JvmStatic

object BreakpointUtil {
    fun createGenericLineBreakpointType(fileExtension: String) = object : XLineBreakpointType<GenericLineBreakpointProperties>(
            "dap-generic-line", "DAP Generic Line Breakpoint") {
        override fun createBreakpointProperties(file: VirtualFile, line: Int): GenericLineBreakpointProperties? = GenericLineBreakpointProperties()

        // Returning true lets a breakpoint be placed on every line of every file.
        override fun canPutAt(file: VirtualFile, line: Int, project: Project) = true
    }

    /**
     * A proxy method to do pulse+1 handling
     *
     * IJ defined line number starts with 0. But DAP use line 1 as start.
     *
     * @see unwrapFromDAP
     */
    @JvmStatic
    fun wrapToDAP(line: Int) = line + 1

    /**
     * A proxy method to do minus-1 handling
     *
     * IJ defined line number starts with 0. But DAP use line 1 as start.
     *
     * @see wrapToDAP
     */
    @JvmStatic
    fun unwrapFromDAP(line: Int) = line - 1
}
