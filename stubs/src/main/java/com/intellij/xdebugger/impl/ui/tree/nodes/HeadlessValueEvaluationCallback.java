/*
 * Stand-in for the IntelliJ Platform class
 * com.intellij.xdebugger.impl.ui.tree.nodes.HeadlessValueEvaluationCallback (not in Debian's 183 jars): takes
 * the full text of a node's value, computed without a popup.
 */
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XFullValueEvaluator;

public class HeadlessValueEvaluationCallback implements XFullValueEvaluator.XFullValueEvaluationCallback {
    private final XValueNodeImpl node;
    private volatile String value;
    private volatile String error;

    public HeadlessValueEvaluationCallback(XValueNodeImpl node) {
        this.node = node;
    }

    public XValueNodeImpl getNode() {
        return node;
    }

    @Override
    public void evaluated(String fullValue) {
        value = fullValue;
    }

    @Override
    public void errorOccurred(String errorMessage) {
        error = errorMessage;
    }

    @Override
    public boolean isObsolete() {
        return false;
    }

    /** The full value, or null before it is computed or when it failed. */
    public String getValue() {
        return value;
    }

    public String getError() {
        return error;
    }
}
