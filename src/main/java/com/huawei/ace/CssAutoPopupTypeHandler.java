/*
 * Pops up CSS completion when an at sign is typed in a file of the plugin's CSS language. The IDE
 * calls checkAutoPopup before the character goes in. That method schedules a popup only when the
 * caret is at the very start of the file. charTyped runs once the character is inserted and asks
 * for a member lookup popup. Its condition, in invokeCompletion, re-reads the text just before the
 * caret, so the popup only opens while that token still begins with '@'.
 */
package com.huawei.ace;

import com.huawei.ace.language.CssLanguage;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class CssAutoPopupTypeHandler extends TypedHandlerDelegate {
    /**
     * Boxed Character; each comparison with a typed char unboxes it, so it acts as the plain '@'
     * value.
     */
    private final static Character AT_SIGN = '@';

    @NotNull
    @Override
    public Result checkAutoPopup(final char charTyped, @NotNull final Project project,
                                 @NotNull final Editor editor, @NotNull final PsiFile file) {
        if (file != null && file.getLanguage() == CssLanguage.INSTANCE) {
            final int offset = editor.getCaretModel().getOffset();
            // Offset 0 here means '@' is being typed as the first character of the file, before it
            // is inserted.
            if (offset == 0 && charTyped == AT_SIGN) {
                AutoPopupController.getInstance(project).scheduleAutoPopup(editor);
            }
        }
        // Defers to the base class so its default auto-popup decision still applies after any
        // scheduling above.
        return super.checkAutoPopup(charTyped, project, editor, file);
    }

    @Override
    public Result charTyped(final char charTyped, @NotNull final Project project,
                            @NotNull final Editor editor, @NotNull final PsiFile file) {
        if (canCompletion(charTyped) && file != null && file.getLanguage() == CssLanguage.INSTANCE) {
            return Optional.ofNullable(file)
                    .map(psiFile -> {
                        // Returning STOP keeps other typed handlers from reacting to this '@'; any
                        // other character or language falls through to the base class.
                        invokeCompletion(project, editor, file);
                        return Result.STOP;
                    })
                    .orElse(Result.CONTINUE);
        }

        return super.charTyped(charTyped, project, editor, file);
    }

    private void invokeCompletion(@NotNull final Project project,
                                  @NotNull final Editor editor, @NotNull final PsiFile file) {
        AutoPopupController.getInstance(project).autoPopupMemberLookup(editor, psiFile -> {
            if (file != null && file.getLanguage() == CssLanguage.INSTANCE) {
                final int offset = editor.getCaretModel().getOffset();
                // After insertion the typed '@' sits at offset - 1, so this fetches the PSI leaf
                // holding it. At offset 0 the lookup is at -1 and the Optional stays empty.
                final Optional<PsiElement> element = Optional.ofNullable(file.findElementAt(offset - 1));
                return element
                        .map(PsiElement::getText)
                        .filter(text -> text.length() > 0 && canCompletion(text.charAt(0)))
                        .isPresent();
            }

            return false;
        });
    }

    private boolean canCompletion(final char charTyped) {
        return charTyped == AT_SIGN;
    }
}
