/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.Executor (not in Debian's 183 jars):
 * one way of running a configuration (run, debug), named by its id.
 */
package com.intellij.execution;

public abstract class Executor {
    public abstract String getId();

    public abstract String getActionName();

    @Override
    public String toString() {
        return getId();
    }
}
