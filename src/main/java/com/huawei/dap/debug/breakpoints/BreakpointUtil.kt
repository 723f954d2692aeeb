package com.huawei.dap.debug.breakpoints

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import kotlin.jvm.JvmStatic

object BreakpointUtil {
    fun createGenericLineBreakpointType(fileExtension: String) = object : XLineBreakpointType<GenericLineBreakpointProperties>(
            "dap-generic-line", "DAP Generic Line Breakpoint") {
        override fun createBreakpointProperties(file: VirtualFile, line: Int): GenericLineBreakpointProperties? = GenericLineBreakpointProperties()

        // A breakpoint may be placed on any line of a file with the given extension.
        override fun canPutAt(file: VirtualFile, line: Int, project: Project) =
            file.extension == fileExtension.removePrefix(".")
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
