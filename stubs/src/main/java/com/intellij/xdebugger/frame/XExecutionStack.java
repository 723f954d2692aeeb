/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XExecutionStack (not in Debian's 183
 * jars): the stack of a suspended thread; it hands its frames to a container.
 */
package com.intellij.xdebugger.frame;

import javax.swing.Icon;
import java.util.List;

public abstract class XExecutionStack {
    private final String displayName;
    private final Icon icon;

    protected XExecutionStack(String displayName) {
        this(displayName, null);
    }

    protected XExecutionStack(String displayName, Icon icon) {
        this.displayName = displayName;
        this.icon = icon;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final Icon getIcon() {
        return icon;
    }

    public abstract XStackFrame getTopFrame();

    public abstract void computeStackFrames(int firstFrameIndex, XStackFrameContainer container);

    public interface XStackFrameContainer extends XValueCallback {
        void addStackFrames(List<? extends XStackFrame> stackFrames, boolean last);

        boolean isObsolete();
    }
}
