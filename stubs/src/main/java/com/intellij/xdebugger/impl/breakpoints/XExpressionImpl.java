/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.breakpoints.XExpressionImpl (not in
 * Debian's 183 jars): an expression's text, language, extra info and mode.
 */
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.lang.Language;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.evaluation.EvaluationMode;

/**
 * No equals or hashCode here, so two expressions are equal only when they are the same object; the
 * platform's XExpressionImpl compares text, language, custom info and mode.
 */
public class XExpressionImpl implements XExpression {
    private final String expression;
    private final Language language;
    private final String customInfo;
    private final EvaluationMode mode;

    public XExpressionImpl(String expression, Language language, String customInfo, EvaluationMode mode) {
        this.expression = expression;
        this.language = language;
        this.customInfo = customInfo;
        this.mode = mode;
    }

    public static XExpressionImpl fromText(String text) {
        return text == null ? null : new XExpressionImpl(text, null, null, EvaluationMode.EXPRESSION);
    }

    @Override
    public String getExpression() {
        return expression;
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public String getCustomInfo() {
        return customInfo;
    }

    @Override
    public EvaluationMode getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return expression;
    }
}
