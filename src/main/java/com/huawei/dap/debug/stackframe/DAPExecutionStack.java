/*
 * Holds the frames of one suspended thread as an IntelliJ execution stack and hands them to the
 * debugger UI. The top frame is the first list element. The whole list is delivered in one call
 * when the requested start index is zero, with the first frame backed by a local file preselected.
 */
package com.huawei.dap.debug.stackframe;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.impl.frame.XStackFrameContainerEx;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

public class DAPExecutionStack extends XExecutionStack {
    private static final Logger LOG = Logger.getInstance(DAPExecutionStack.class);

    private List<DAPStackFrame> myStackFrames;

    public DAPExecutionStack(String displayName, List<DAPStackFrame> stackFrames) {
        super(StringUtils.isEmpty(displayName) ? "Main Thread" : displayName);
        myStackFrames = stackFrames;
    }

    @Override
    @Nullable
    public XStackFrame getTopFrame() {
        // getFirstItem yields null for a null or empty list, so a thread with no frames has no top
        // frame.
        return ContainerUtil.getFirstItem(myStackFrames);
    }

    public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
        // Any later start index adds nothing, because every frame was already delivered by the
        // first call.
        if (firstFrameIndex == 0) {
            // All frames are added at once, preselecting the first frame that has a source file
            if (container instanceof XStackFrameContainerEx) {
                DAPStackFrame toSelect = myStackFrames.stream()
                        .filter(DAPStackFrame::hasSourceFile)
                        .findFirst()
                        .orElse(null);
                ((XStackFrameContainerEx)container).addStackFrames(myStackFrames, toSelect, true);
            } else {
                // A plain container cannot take a preselected frame, so the frames are added
                // without one after the mismatch is logged.
                LOG.error("Expected instanceof XStackFrameContainerEx, got" + container.getClass());
                container.addStackFrames(myStackFrames, true);
            }
        }
    }
}
