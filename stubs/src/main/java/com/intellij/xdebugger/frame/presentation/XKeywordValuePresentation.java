/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.presentation.XKeywordValuePresentation (not in
 * Debian's 183 jars): a keyword value (true, null, ...).
 */
package com.intellij.xdebugger.frame.presentation;

public class XKeywordValuePresentation extends XValuePresentation {
    private final String value;

    public XKeywordValuePresentation(String value) {
        this.value = value;
    }

    @Override
    public void renderValue(XValueTextRenderer renderer) {
        renderer.renderKeywordValue(value);
    }
}
