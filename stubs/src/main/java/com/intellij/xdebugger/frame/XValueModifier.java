/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XValueModifier (not in Debian's 183
 * jars): sets a new value to a variable.
 */
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XExpression;

public abstract class XValueModifier {
    public abstract void setValue(XExpression expression, XModificationCallback callback);

    public interface XModificationCallback extends XValueCallback {
        void valueModified();
    }
}
