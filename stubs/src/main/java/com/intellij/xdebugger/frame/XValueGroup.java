/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XValueGroup (not in Debian's 183
 * jars): a named group of values (for example a scope) in the debugger tree.
 */
package com.intellij.xdebugger.frame;

import javax.swing.Icon;

public abstract class XValueGroup extends XValueContainer {
    private final String name;

    protected XValueGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return null;
    }

    public boolean isAutoExpand() {
        return false;
    }

    public String getComment() {
        return null;
    }
}
