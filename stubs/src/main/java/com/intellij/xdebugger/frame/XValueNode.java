/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.frame.XValueNode (not in Debian's 183
 * jars): the node of a value in the debugger tree, which takes the value's presentation.
 */
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;

public interface XValueNode {
    void setPresentation(Icon icon, String type, String value, boolean hasChildren);

    void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren);

    void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator);

    boolean isObsolete();
}
