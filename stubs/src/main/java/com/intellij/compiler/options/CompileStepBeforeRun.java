/*
 * Stand-in for the IntelliJ Platform class com.intellij.compiler.options.CompileStepBeforeRun (not in Debian's
 * 183 jars): the platform's "make before run" step, known here by its key.
 */
package com.intellij.compiler.options;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.util.Key;

public class CompileStepBeforeRun {
    public static final Key<BeforeRunTask<?>> ID = Key.create("Make");
}
