/*
 * Wraps one thread's list of LldbStackFrame objects under a display name and an id. The list is
 * fixed at construction. It is handed to the platform in a single call when frames are first
 * requested, with the first frame that has a source file preselected.
 */
package com.huawei.histudio.cpp.debugger.frame;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.impl.frame.XStackFrameContainerEx;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Thread information from lldb is encapsulated in this class. When the thread is
 * selected in the thread tree, all the stack frames of this thread will be drawn.
 */
public class LldbExecutionStack extends XExecutionStack {

    private static final Logger LOG = Logger.getInstance(LldbExecutionStack.class);
    /**
     * Only returned by getId; the display name passed to the superclass is what the thread tree
     * shows.
     */
    private final String stackId;
    private List<LldbStackFrame> stackFrames;

    /**
     * Constructor
     *
     * @param id           id
     * @param displayName  displayName
     * @param stackFrames  stackFrames
     * @param suspensionCause suspensionCause
     */
    public LldbExecutionStack(String id, String displayName, List<LldbStackFrame> stackFrames, LldbSuspendCause suspensionCause) {
        super(displayName);
        this.stackId = id;
        this.stackFrames = stackFrames;
    }

    public String getId() {
        return stackId;
    }

    @Nullable
    public XStackFrame getTopFrame() {
        // ContainerUtil.getFirstItem yields null when the list is empty, so a thread with no
        // frames has no top frame.
        return ContainerUtil.getFirstItem(stackFrames);
    }

    /**
     * Add the stack frame to the thread node
     *
     * @param firstFrameIndex index of the first frame requested
     * @param container container receiving the frames
     */
    public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
        // All frames are delivered at once with the last flag set to true. Requests that start
        // after index 0 therefore have nothing left to add and are ignored.
        if (firstFrameIndex == 0) {
            if (container instanceof XStackFrameContainerEx) {
                // Picks the first frame that has a source file as the one to select, or null if no
                // frame has a file.
                LldbStackFrame toSelect = stackFrames.stream().filter(LldbStackFrame::hasFile).findFirst().orElse(null);
                ((XStackFrameContainerEx) container).addStackFrames(stackFrames, toSelect, true);
            } else {
                // Logged as an error, but the frames are still added, just without a preferred
                // selection.
                LOG.error("No instance of XStackFrameContainerEx. Received: " + container.getClass());
                container.addStackFrames(stackFrames, true);
            }
        }
    }
}
