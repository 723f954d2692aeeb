/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.engine.JavaValue (not in Debian's 183 jars):
 * a value of the Java debugger in the debugger tree.
 */
package com.intellij.debugger.engine;

import com.intellij.debugger.ui.impl.watch.ValueDescriptorImpl;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.sun.jdi.Value;

public class JavaValue extends XNamedValue {
    private final ValueDescriptorImpl descriptor;

    public JavaValue(ValueDescriptorImpl descriptor) {
        super(descriptor.getName());
        this.descriptor = descriptor;
    }

    public ValueDescriptorImpl getDescriptor() {
        return descriptor;
    }

    @Override
    public void computePresentation(XValueNode node, XValuePlace place) {
        Value value = descriptor.getValue();
        node.setPresentation(null, value == null ? null : value.type().name(), String.valueOf(value), false);
    }
}
