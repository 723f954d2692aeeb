/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.ui.XDebugTabLayouter (not in Debian's 183
 * jars): lets a debug process add its own contents to the debug tab.
 */
package com.intellij.xdebugger.ui;

import com.intellij.execution.ui.RunnerLayoutUi;

public class XDebugTabLayouter {
    public void registerAdditionalContent(RunnerLayoutUi ui) {
    }
}
