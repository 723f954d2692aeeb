/*
 * Stand-in for the IntelliJ Platform enum com.intellij.xdebugger.breakpoints.SuspendPolicy (not in Debian's
 * 183 jars): what a breakpoint that is hit suspends.
 */
package com.intellij.xdebugger.breakpoints;

public enum SuspendPolicy {
    ALL, THREAD, NONE
}
