/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.presentation.XRegularValuePresentation (not in
 * Debian's 183 jars): a value shown as plain text.
 */
package com.intellij.xdebugger.frame.presentation;

public class XRegularValuePresentation extends XValuePresentation {
    private final String value;
    private final String type;

    public XRegularValuePresentation(String value, String type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void renderValue(XValueTextRenderer renderer) {
        renderer.renderValue(value);
    }
}
