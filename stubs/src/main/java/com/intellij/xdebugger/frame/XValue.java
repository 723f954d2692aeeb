/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XValue (not in Debian's 183 jars):
 * a value in the debugger, which presents itself to a node and may have children.
 */
package com.intellij.xdebugger.frame;

import com.intellij.util.ThreeState;

public abstract class XValue extends XValueContainer {
    public abstract void computePresentation(XValueNode node, XValuePlace place);

    public XValueModifier getModifier() {
        return null;
    }

    public void computeSourcePosition(XNavigatable navigatable) {
        navigatable.setSourcePosition(null);
    }

    public ThreeState computeInlineDebuggerData(XInlineDebuggerDataCallback callback) {
        return ThreeState.UNSURE;
    }

    public boolean canNavigateToSource() {
        return false;
    }
}
