/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.template.impl.TemplateState (not in Debian's 183
 * jars): a live template being edited in an editor. It is finished once the caret has left all its fields or a
 * field's text is gone.
 */
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import org.jetbrains.annotations.NotNull;

public class TemplateState {
    private final Editor myEditor;
    private final RangeMarker[] myFields;

    public TemplateState(@NotNull Editor editor, @NotNull RangeMarker[] fields) {
        myEditor = editor;
        myFields = fields.clone();
    }

    public boolean isFinished() {
        int caret = myEditor.getCaretModel().getOffset();
        boolean inField = false;
        for (RangeMarker field : myFields) {
            if (!field.isValid()) {
                return true;
            }
            inField |= field.getStartOffset() <= caret && caret <= field.getEndOffset();
        }
        return !inField;
    }
}
