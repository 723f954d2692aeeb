/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.ui.impl.watch.ValueDescriptorImpl (not in
 * Debian's 183 jars): a named value of the debugged virtual machine (a JDI value).
 */
package com.intellij.debugger.ui.impl.watch;

import com.sun.jdi.Value;

public class ValueDescriptorImpl {
    private final String name;
    private final Value value;

    public ValueDescriptorImpl(String name, Value value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Value getValue() {
        return value;
    }
}
