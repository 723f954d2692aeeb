/*
 * Stand-in for the IntelliJ Platform interface com.intellij.debugger.DebugUIEnvironment (not in Debian's 183
 * jars): a Java debug environment with the run it belongs to.
 */
package com.intellij.debugger;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.ui.RunContentDescriptor;

public interface DebugUIEnvironment {
    DebugEnvironment getEnvironment();

    RunContentDescriptor getReuseContent();

    RunProfile getRunProfile();
}
