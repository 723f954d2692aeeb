/*
 * Stand-in for the IntelliJ Platform's com.intellij.openapi.editor.EditorModificationUtil (not in Debian's 183
 * jars): edits at an editor's caret and selection.
 */
package com.intellij.openapi.editor;

import com.intellij.codeInsight.hint.HintManager;
import org.jetbrains.annotations.NotNull;

public final class EditorModificationUtil {
    private EditorModificationUtil() {
    }

    public static void moveCaretRelatively(@NotNull Editor editor, int shift) {
        CaretModel caretModel = editor.getCaretModel();
        caretModel.moveToOffset(caretModel.getOffset() + shift);
    }

    /** Inserts at the caret, in place of the selection; with toMoveCaret the caret goes to the end of the text. */
    public static int insertStringAtCaret(@NotNull Editor editor, @NotNull String s, boolean toMoveCaret) {
        return insertStringAtCaret(editor, s, toMoveCaret, s.length());
    }

    /** Like insertStringAtCaret(editor, s, toMoveCaret), with the caret going caretShift characters into the text. */
    public static int insertStringAtCaret(@NotNull Editor editor, @NotNull String s, boolean toMoveCaret,
                                          int caretShift) {
        deleteSelectedText(editor);
        int offset = editor.getCaretModel().getOffset();
        editor.getDocument().insertString(offset, s);
        if (toMoveCaret) {
            editor.getCaretModel().moveToOffset(offset + caretShift);
            editor.getSelectionModel().removeSelection();
        }
        return offset;
    }

    public static void deleteSelectedText(@NotNull Editor editor) {
        SelectionModel selection = editor.getSelectionModel();
        if (!selection.hasSelection()) {
            return;
        }
        int start = selection.getSelectionStart();
        editor.getDocument().deleteString(start, selection.getSelectionEnd());
        editor.getCaretModel().moveToOffset(start);
        selection.removeSelection();
    }

    /** False, after telling the user, when the editor's document may not be changed. */
    public static boolean checkModificationAllowed(@NotNull Editor editor) {
        if (editor.isViewer() || !editor.getDocument().isWritable()) {
            HintManager.getInstance().showErrorHint(editor, "This view is read-only");
            return false;
        }
        return true;
    }
}
