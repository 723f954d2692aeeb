/*
 * Represents one frame of a debug adapter stack trace and supplies the IntelliJ debugger with its
 * source position, display text, expression evaluator and variable scopes. The id, file, name and
 * line are fixed at construction, and the file is null when the frame's source has no local copy.
 * Children load asynchronously: a scopes request keyed by the frame id goes to the remote server,
 * and each returned scope becomes a variable group that shares the same server.
 */
package com.huawei.dap.debug.stackframe;

import com.huawei.dap.debug.DAPDebuggerEvaluator;
import com.huawei.dap.debug.ScopeVariablesGroup;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;

import org.eclipse.lsp4j.debug.Scope;
import org.eclipse.lsp4j.debug.ScopesArguments;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 调试的StackFrame，即栈帧
 */
public class DAPStackFrame extends XStackFrame {
    /**
     * Frame id assigned by the debug adapter; it is sent back as the frame id of the scopes
     * request.
     */
    private final int myId;
    private final VirtualFile myFile;
    private final String myName;
    /**
     * Passed unchanged to createPosition, which takes zero-based lines; the frames list shows it
     * plus one.
     */
    private final int myLine;
    private long myThreadId;
    private IDebugProtocolServer myRemoteServer;

    public DAPStackFrame(int id, VirtualFile file, String name, int line, IDebugProtocolServer remoteServer) {
        myId = id;
        myFile = file;
        myName = name;
        myLine = line;
        myRemoteServer = remoteServer;
    }

    /**
     * 可在Editor里高亮显示当前执行指令的行
     */
    @Override
    @Nullable
    public XSourcePosition getSourcePosition() {
        XDebuggerUtil instance = XDebuggerUtil.getInstance();
        return (instance != null ? instance.createPosition(this.myFile, this.myLine) : null);
    }

    /**
     * 调试时提供表达式求值的功能，有利于变量分析
     */
    @Nullable
    public XDebuggerEvaluator getEvaluator() {
        // A new evaluator is created on each call, bound to this frame and the same remote server.
        return new DAPDebuggerEvaluator(this, myRemoteServer);
    }

    /**
     * 调试Frame ui辅助功能，能够在调试面板里显示stack frames
     */
    public void customizePresentation(@NotNull ColoredTextContainer component) {
        if (myFile != null) {
            component.append(myName + "()", SimpleTextAttributes.REGULAR_ATTRIBUTES);
            component.append(", " + this.myFile.getName(), SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
            component.append(":" + (myLine + 1), SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
        } else if (myName != null) {
            component.append("<unknown>", SimpleTextAttributes.GRAYED_ATTRIBUTES);
        } else {
            return;
        }
        component.setIcon(AllIcons.Debugger.Frame);
    }

    /**
     * 通过scopes请求加载各作用域的变量分组作为子节点
     */
    public void computeChildren(@NotNull XCompositeNode node) {
        ScopesArguments scopesArgs = new ScopesArguments();
        scopesArgs.setFrameId(myId);
        myRemoteServer.scopes(scopesArgs)
                .thenAccept(scopesResponse -> {
                    Scope[] scopes = scopesResponse.getScopes();
                    // A response without scopes still completes the node with an empty, final
                    // child list, so the tree does not keep waiting.
                    if (scopes == null) {
                        node.addChildren(XValueChildrenList.EMPTY, true);
                        return;
                    }
                    XValueChildrenList list = new XValueChildrenList(scopes.length);
                    // Each scope becomes a top-level group holding its name, variables reference,
                    // expensive flag and the shared server, in response order.
                    for (Scope scope : scopes) {
                        list.addTopGroup(new ScopeVariablesGroup(
                                scope.getName(),
                                scope.getVariablesReference(),
                                scope.isExpensive(),
                                myRemoteServer));
                    }
                    node.addChildren(list, true);
                })
                .exceptionally(throwable -> {
                    // A failed request shows the exception text on the node instead of children.
                    node.setErrorMessage(throwable.toString());
                    return null;
                });
    }

    public boolean hasSourceFile() {
        return myFile != null;
    }

    public int getId() {
        return myId;
    }

    public long getThreadId() {
        return myThreadId;
    }

    /**
     * The int argument widens into the long field.
     */
    public void setThreadId(int threadId) {
        myThreadId = threadId;
    }
}
