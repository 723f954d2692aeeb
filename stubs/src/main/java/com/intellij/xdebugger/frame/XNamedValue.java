/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XNamedValue (not in Debian's 183
 * jars): a value that knows its name.
 */
package com.intellij.xdebugger.frame;

public abstract class XNamedValue extends XValue {
    protected final String myName;

    protected XNamedValue(String name) {
        myName = name;
    }

    public final String getName() {
        return myName;
    }
}
