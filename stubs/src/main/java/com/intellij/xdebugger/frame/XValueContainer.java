/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XValueContainer (not in Debian's 183
 * jars): something whose children (values, groups) are computed on demand into a composite node.
 */
package com.intellij.xdebugger.frame;

public abstract class XValueContainer {
    public void computeChildren(XCompositeNode node) {
        node.addChildren(XValueChildrenList.EMPTY, true);
    }
}
