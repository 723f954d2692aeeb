/*
 * Decides, for each character typed in a file whose language is a CPPLanguage, whether to open
 * code completion. If a lookup is already showing, it only deletes any selected text and stops
 * further handling. Otherwise it schedules the auto-popup after '.', after the '>' of "->", or at
 * a letter or underscore. Any other character is left to the remaining typed handlers.
 */
package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class CPPAutoCompletePopupHandler extends TypedHandlerDelegate {
    @Override
    public @NotNull Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) {
        // Other languages fall through to the other delegates untouched.
        if (!(file.getLanguage() instanceof CPPLanguage))
            return Result.CONTINUE;

        LookupImpl activeLookup = LookupManager.getActiveLookup(editor);
        if (activeLookup != null) {
            // The selection is deleted through performGuardedChange on the lookup, so this
            // document edit runs as a guarded change of that lookup.
            if (editor.getSelectionModel().hasSelection()) {
                activeLookup.performGuardedChange(() -> EditorModificationUtil.deleteSelectedText(editor));
            }
            return Result.STOP;
        }

        boolean isArrowAutoPopup = false;
        if (charTyped == '>') {
            CaretModel caretModel = editor.getCaretModel();
            int offset = caretModel.getPrimaryCaret().getOffset();
            // Only the character just before the caret is checked; typing '>' after "p-" counts as
            // an arrow, while '>' after "a " does not. The offset > 0 test keeps charAt off index
            // -1 at the start of the document.
            isArrowAutoPopup = offset > 0 && editor.getDocument().getCharsSequence().charAt(offset - 1) == '-';
        }
        boolean isCharAfterMemberSelector = charTyped == '.' || isArrowAutoPopup;
        boolean isCharIdentifierStart = Character.isLetter(charTyped) || charTyped == '_';
        if (!isCharAfterMemberSelector && !isCharIdentifierStart) {
            return Result.CONTINUE;
        }

        // Returning STOP after scheduling means later delegates do not handle the popup for this
        // character.
        AutoPopupController.getInstance(project).scheduleAutoPopup(editor);
        return Result.STOP;
    }
}
