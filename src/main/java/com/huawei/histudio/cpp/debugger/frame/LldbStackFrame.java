/*
 * Presents one LLDB stack frame in the debugger, taking its label and source position from the
 * wrapped FrameModel. When its variables are requested, it first makes LLDB select this thread and
 * frame if the function differs from the one last recorded in LldbValueNodeHelper. It then adds
 * the stop cause, if any, and asks LldbDebugContext to fill in the variables. Expressions go
 * through CppDebuggerEvaluator, which queues its commands on the same context.
 */
package com.huawei.histudio.cpp.debugger.frame;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.utils.LldbValueNodeHelper;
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

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LldbStackFrame extends XStackFrame {
    private FrameModel frameModel;
    private LldbDebugContext debugContext;

    private static String selectedFrameKey;

    public LldbStackFrame(FrameModel frameModel, LldbDebugContext debugContext) {
        this.frameModel = frameModel;
        this.debugContext = debugContext;
    }

    public int getMyLine() {
        return this.frameModel.getLine();
    }

    @Nullable
    public VirtualFile getMyFile() {
        return this.frameModel.getFile();
    }

    @Nullable
    public XSourcePosition getSourcePosition() {
        // The model's zero-based line is passed straight through; a frame without a file yields no
        // position.
        return XDebuggerUtil.getInstance().createPosition(this.frameModel.getFile(), this.frameModel.getLine());
    }

    @Nullable
    public XDebuggerEvaluator getEvaluator() {
        // A new evaluator is built on every call; it holds only this frame and the shared context.
        return new CppDebuggerEvaluator(this, this.debugContext);
    }

    public void customizePresentation(@NotNull ColoredTextContainer component) {
        if (this.frameModel.getFile() != null) {
            component.append(this.frameModel.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
            component.append(" " + this.frameModel.getFile().getName(), SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
            // The stored line is zero-based, so a model line of 9 is shown as :10.
            component.append(":" + (this.frameModel.getLine() + 1), SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
        } else {
            if (this.frameModel.getName() == null) {
                // A frame with neither a file nor a name gets no text and no icon, because the
                // method returns before setIcon.
                return;
            }
            // A name of "??" is shown as <unknown>; in both branches the address text follows.
            if (!this.frameModel.getName().equals("??")) {
                component.append(this.frameModel.getName(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
            } else {
                component.append("<unknown>", SimpleTextAttributes.GRAYED_ATTRIBUTES);
            }
            component.append(" " + this.frameModel.getAddrString(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
        component.setIcon(AllIcons.Debugger.Frame);
    }

    /**
     * Compute children of stack node in frames view.
     * Print the exception information in the stack node.
     */
    @Override
    public void computeChildren(@NotNull XCompositeNode xCompositeNode) {
        boolean isMethodChange = false;
        // LldbValueNodeHelper keeps one global function name shared by all frames. LLDB is told to
        // select this thread and frame when that name is unset or differs from this frame's
        // function, or when a different thread or frame index was selected last.
        String frameKey = this.frameModel.getThreadId() + ":" + this.frameModel.getFrameIndex();
        if (LldbValueNodeHelper.getGlobalFuncName() == null || !LldbValueNodeHelper.getGlobalFuncName().equals(this.frameModel.getFuncName())
                || !frameKey.equals(selectedFrameKey)) {
            this.debugContext.executeCommand("thread select " + this.frameModel.getThreadId());
            this.debugContext.executeCommand("frame select " + this.frameModel.getFrameIndex());
            selectedFrameKey = frameKey;
            if (LldbValueNodeHelper.getGlobalFuncName() == null || !LldbValueNodeHelper.getGlobalFuncName().equals(this.frameModel.getFuncName())) {
                // Recording this function as current means a later request for the same function,
                // thread and frame index skips the two selection commands.
                LldbValueNodeHelper.setGlobalFuncName(this.frameModel.getFuncName());
            }
            // Passed to updateFrame to signal that thread and frame selection commands were just
            // sent.
            isMethodChange = true;
        }
        if (this.frameModel.getSuspensionCause() != null) {
            // The stop cause becomes a variable row named by its type, with the reason as its
            // value. For example, type "signal" and reason "SIGSEGV" give the row signal =
            // SIGSEGV, added before updateFrame runs.
            XValueChildrenList childrenList = new XValueChildrenList();
            Icon icon = this.frameModel.getSuspensionCause().icon;
            String varName = this.frameModel.getSuspensionCause().type;
            String value = this.frameModel.getSuspensionCause().reason;
            childrenList.add(varName, new LldbValueNode(varName, null, value, varName, false, icon, this, this.debugContext));
            xCompositeNode.addChildren(childrenList, false);
        }
        this.debugContext.updateFrame(this, xCompositeNode, isMethodChange);
    }

    @Override
    public String getEqualityObject() {
        // Frames with the same function name share this object, so the platform treats them as the
        // same frame when comparing.
        return this.frameModel.getEqualityObject();
    }

    public boolean hasFile() {
        // LldbExecutionStack uses this to choose which frame to preselect.
        if (this.frameModel.getFile() != null) {
            return true;
        } else {
            return false;
        }
    }

}
