/*
 * Stand-in for the JSON plug-in's com.intellij.json.editor.JsonTypedHandler (not in Debian's 183 jars): the JSON
 * plug-in's typing help, which puts in the comma a JSON value needs after a closing quote or brace is typed. It acts
 * on JSON files only; the host has no JSON language, so for the files it has there is nothing to do.
 */
package com.intellij.json.editor;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class JsonTypedHandler {
    public static void processPairedBracesComma(char c, @NotNull Editor editor, @NotNull PsiFile file) {
    }
}
