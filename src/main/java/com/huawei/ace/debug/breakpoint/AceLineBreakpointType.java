/*
 * Defines the JavaScript line breakpoint type for the IntelliJ debugger, with its title taken from
 * the debugger message bundle. A breakpoint can be placed only in files of the plugin's JavaScript
 * file type. Each new breakpoint gets fresh AceLineBreakpointProperties, and its expressions are
 * edited through the JavaScript debugger editors provider.
 */
package com.huawei.ace.debug.breakpoint;

import com.huawei.ace.debug.utils.AceConstants;
import com.huawei.ace.debug.utils.AceDebuggerBundle;
import com.huawei.ace.language.JavaScriptFileType;
import com.huawei.ace.lsp.JavaScriptDebuggerEditorsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 设置行断点
 */
public class AceLineBreakpointType extends XLineBreakpointType<XBreakpointProperties<?>> {
    /**
     * 设置行断点类型
     */
    public AceLineBreakpointType() {
        super(AceConstants.JAVA_SCRIPT, AceDebuggerBundle.message("ace.breakpoint.title"));
    }

    /**
     * 创建断点属性
     *
     * @param virtualFile 虚拟文件
     * @param i           保留值
     * @return 断点属性
     */
    @Nullable
    @Override
    public AceLineBreakpointProperties createBreakpointProperties(@NotNull VirtualFile virtualFile, int i) {
        // The file and line are ignored, so every new breakpoint starts with a null lambda
        // ordinal.
        return new AceLineBreakpointProperties();
    }

    /**
     * 是否可放置在
     *
     * @param file    文件
     * @param line    行号
     * @param project 项目
     * @return 布尔
     */
    @Override
    public boolean canPutAt(@NotNull VirtualFile file, int line, @NotNull Project project) {
        // The line is not checked, so any line of a matching file accepts a breakpoint; the file
        // type is compared by identity with the singleton instance.
        return file != null && file.getFileType() == JavaScriptFileType.INSTANCE;
    }

    /**
     * 获取表达式的编辑器提供方
     *
     * @param breakpoint 断点
     * @param project    项目
     * @return 编辑器提供方
     */
    @Nullable
    @Override
    public XDebuggerEditorsProvider getEditorsProvider(
            @NotNull XLineBreakpoint<XBreakpointProperties<?>> breakpoint, @NotNull Project project) {
        // A new provider is created on each call rather than shared between breakpoints.
        return new JavaScriptDebuggerEditorsProvider();
    }
}
