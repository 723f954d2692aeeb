/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.presentation.XNumericValuePresentation (not in
 * Debian's 183 jars): a number value.
 */
package com.intellij.xdebugger.frame.presentation;

public class XNumericValuePresentation extends XValuePresentation {
    private final String value;

    public XNumericValuePresentation(String value) {
        this.value = value;
    }

    @Override
    public void renderValue(XValueTextRenderer renderer) {
        renderer.renderNumericValue(value);
    }
}
