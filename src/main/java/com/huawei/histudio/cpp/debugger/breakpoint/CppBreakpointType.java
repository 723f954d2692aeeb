/*
 * Defines the line breakpoint type for C and C++ source files, registered under the id "Cpp". Its
 * breakpoints carry no custom properties, and their expressions are edited through the C++
 * debugger editors provider.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.completion.CppDebuggerEditorsProvider;
import com.huawei.histudio.cpp.debugger.utils.CppBundle;
import com.huawei.ideacpp.fileTypes.CCodeFile;
import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppBreakpointType extends XLineBreakpointType<XBreakpointProperties<?>> {
    public CppBreakpointType() {
        super("Cpp", CppBundle.message("cpp.breakpoints"));
    }

    /**
     * Line breakpoints of this type have no properties object; null is returned for every file and
     * line.
     */
    public XBreakpointProperties<?> createBreakpointProperties(@NotNull VirtualFile file, int line) {
        return null;
    }

    public boolean canPutAt(@NotNull VirtualFile file, int line, @NotNull Project project) {
        // Only files whose type is the C++ or C code file type accept a breakpoint; the line
        // number and the project are not consulted.
        if (file == null || !(file.getFileType() == CPPCodeFile.INSTANCE || file.getFileType() == CCodeFile.INSTANCE)) {
            return false;
        }
        return true;
    }

    public XBreakpointProperties<?> createProperties() {
        return null;
    }

    @Nullable
    public XDebuggerEditorsProvider getEditorsProvider(@NotNull XLineBreakpoint<XBreakpointProperties<?>> breakpoint, @NotNull Project project) {
        return new CppDebuggerEditorsProvider();
    }
}
