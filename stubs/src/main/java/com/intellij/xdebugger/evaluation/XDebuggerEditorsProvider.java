/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider (not in
 * Debian's 183 jars): the file type and document of the expressions typed into the debugger.
 */
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;

public abstract class XDebuggerEditorsProvider {
    public abstract FileType getFileType();

    public abstract Document createDocument(Project project, XExpression expression, XSourcePosition sourcePosition,
                                            EvaluationMode mode);
}
