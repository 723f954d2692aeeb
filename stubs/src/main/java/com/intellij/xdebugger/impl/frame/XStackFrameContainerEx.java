/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.impl.frame.XStackFrameContainerEx (not in
 * Debian's 183 jars): a frame container that also takes the frame to select.
 */
package com.intellij.xdebugger.impl.frame;

import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;

import java.util.List;

public interface XStackFrameContainerEx extends XExecutionStack.XStackFrameContainer {
    void addStackFrames(List<? extends XStackFrame> stackFrames, XStackFrame toSelect, boolean last);
}
