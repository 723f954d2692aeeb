/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XFullValueEvaluator (not in Debian's
 * 183 jars): computes the full text of a value shown shortened, behind a link.
 */
package com.intellij.xdebugger.frame;

public abstract class XFullValueEvaluator {
    private final String linkText;
    private boolean showValuePopup = true;

    protected XFullValueEvaluator() {
        this("View");
    }

    protected XFullValueEvaluator(String linkText) {
        this.linkText = linkText;
    }

    public XFullValueEvaluator setShowValuePopup(boolean value) {
        showValuePopup = value;
        return this;
    }

    public boolean isShowValuePopup() {
        return showValuePopup;
    }

    public String getLinkText() {
        return linkText;
    }

    public abstract void startEvaluation(XFullValueEvaluationCallback callback);

    public interface XFullValueEvaluationCallback extends XValueCallback {
        void evaluated(String fullValue);

        boolean isObsolete();
    }
}
