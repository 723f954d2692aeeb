/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.presentation.XErrorValuePresentation (not in
 * Debian's 183 jars): an error shown in place of a value.
 */
package com.intellij.xdebugger.frame.presentation;

public class XErrorValuePresentation extends XValuePresentation {
    private final String value;

    public XErrorValuePresentation(String value) {
        this.value = value;
    }

    @Override
    public void renderValue(XValueTextRenderer renderer) {
        renderer.renderError(value);
    }
}
