/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XStackFrame (not in Debian's 183
 * jars): a frame of a suspended thread: its source position, evaluator, variables (its children) and how it shows.
 */
package com.intellij.xdebugger.frame;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class XStackFrame extends XValueContainer {
    public Object getEqualityObject() {
        return null;
    }

    public XDebuggerEvaluator getEvaluator() {
        return null;
    }

    public XSourcePosition getSourcePosition() {
        return null;
    }

    /** Shows the frame as its file name and 1-based line, or as unknown. */
    public void customizePresentation(ColoredTextContainer component) {
        XSourcePosition position = getSourcePosition();
        if (position != null) {
            component.append(position.getFile().getName() + ":" + (position.getLine() + 1),
                SimpleTextAttributes.REGULAR_ATTRIBUTES);
        } else {
            component.append("<frame not available>", SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
    }
}
