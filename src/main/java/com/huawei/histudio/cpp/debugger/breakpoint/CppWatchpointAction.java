/*
 * Adds a debugger-tree action that creates a C++ watchpoint for the selected variable node. update
 * shows and enables the action only when the current session's debug process is a
 * NativeAppDebugProcess. perform finds the first such process among all sessions and fills a
 * CppWatchpointProperties with that process, the current position and the variable's full access
 * expression. It then adds the breakpoint inside a write action and opens the new breakpoint's
 * editor balloon at the centre of the selected tree row.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.actions.XDebuggerTreeActionBase;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class CppWatchpointAction extends XDebuggerTreeActionBase {

    @Override
    public void update(@NotNull AnActionEvent anActionEvent) {
        super.update(anActionEvent);
        XDebugSession currentSession = XDebuggerManager.getInstance(anActionEvent.getProject()).getCurrentSession();
        // Visibility and the enabled state both follow this one check, so in other debuggers the
        // action is hidden rather than greyed out.
        boolean flag = currentSession != null && currentSession.getDebugProcess() instanceof NativeAppDebugProcess;
        anActionEvent.getPresentation().setVisible(flag);
        anActionEvent.getPresentation().setEnabled(flag);
    }

    @Override
    protected boolean isEnabled(@NotNull XValueNodeImpl xValueNode, @NotNull AnActionEvent anActionEvent) {
        // Always true, because the gating is done in update instead.
        return true;
    }

    @Override
    protected void perform(XValueNodeImpl xValueNode, @NotNull String nodeName, AnActionEvent anActionEvent) {
        Project project = anActionEvent.getProject();
        // Searches every open session, not only the current one, and yields null when none has a
        // native process; in that case no breakpoint is made and no balloon appears.
        NativeAppDebugProcess debugProcess = Arrays.stream(XDebuggerManager.getInstance(project).getDebugSessions())
                .map(XDebugSession::getDebugProcess).filter(NativeAppDebugProcess.class::isInstance)
                .map(NativeAppDebugProcess.class::cast).findFirst().orElse(null);
        XBreakpoint<CppWatchpointProperties> breakpoint = null;
        if (debugProcess != null) {
            final CppWatchpointProperties properties = new CppWatchpointProperties();
            properties.setDebugProcess(debugProcess);
            properties.setSourcePosition(debugProcess.getSession().getCurrentPosition());

            StringBuilder fullName = new StringBuilder();
            XValueNodeImpl temp = xValueNode;
            String variableName = xValueNode.getName();

            // Walks up from the clicked node, prepending names until a node has an empty name or
            // its parent's string form is empty. Array elements such as "[2]" join their parent
            // with no separator. Other parents add "->" when their type text contains "*" and "."
            // otherwise. Example: field x under p of type "Foo *" gives "x", then "->x", then
            // "p->x"; element [2] under arr gives "arr[2]".
            while (!StringUtils.isEmpty(temp.getName())) {
                fullName.insert(0, temp.getName());
                if (temp.getName().contains("[")) {
                    temp = (XValueNodeImpl) temp.getParent();
                    continue;
                }
                if (StringUtils.isEmpty(temp.getParent().toString())) {
                    break;
                }
                temp = (XValueNodeImpl) temp.getParent();
                if (temp.getValuePresentation().getType().contains("*")) {
                    fullName.insert(0, "->");
                } else {
                    fullName.insert(0, ".");
                }
            }
            properties.setVariableName(variableName);
            properties.setVariableFullName(fullName.toString());
            // A one-count latch on which the properties panel's loadFrom blocks before it shows
            // any error text.
            properties.setWaitForResponse(new CountDownLatch(1));

            // Breakpoint creation has to run under a write action; computeAndWait hands the new
            // breakpoint back to this thread.
            breakpoint = WriteAction.computeAndWait(() -> {
                CppWatchpointType type = XBreakpointType.EXTENSION_POINT_NAME.findExtension(CppWatchpointType.class);
                return XDebuggerManager.getInstance(project).getBreakpointManager()
                        .addBreakpoint(type, properties);
            });

        }
        if (breakpoint != null) {
            final XDebuggerTree tree = xValueNode.getTree();
            // The balloon is anchored on the first selected row, and it is not shown if that row
            // has no bounds.
            final Rectangle bounds = tree.getRowBounds(Objects.requireNonNull(tree.getSelectionRows())[0]);
            if (bounds != null) {
                DebuggerUIUtil.showXBreakpointEditorBalloon(anActionEvent.getProject(),
                        new Point((int) bounds.getCenterX(), (int) bounds.getCenterY()),
                        tree, false, breakpoint);
            }
        }
    }
}
