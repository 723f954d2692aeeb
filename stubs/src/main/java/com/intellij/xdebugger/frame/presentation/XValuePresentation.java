/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.presentation.XValuePresentation (not
 * in Debian's 183 jars): how a value is rendered: its type, separator and text.
 */
package com.intellij.xdebugger.frame.presentation;

public abstract class XValuePresentation {
    protected static final String DEFAULT_SEPARATOR = " = ";

    public String getSeparator() {
        return DEFAULT_SEPARATOR;
    }

    public String getType() {
        return null;
    }

    public abstract void renderValue(XValueTextRenderer renderer);

    /** Takes the parts of a value's text, each of its kind. */
    public interface XValueTextRenderer {
        void renderValue(String value);

        void renderStringValue(String value);

        void renderNumericValue(String value);

        void renderKeywordValue(String value);

        void renderComment(String comment);

        void renderSpecialSymbol(String symbol);

        void renderError(String error);
    }
}
