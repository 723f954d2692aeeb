/*
 * Completes double braces while typing in HML files. Before a '{' is inserted, beforeCharTyped
 * commits documents so the PSI matches the text and finds the HML element at the caret. If that
 * element lies where a binding can go, it inserts closing braces so that typing ends with the
 * caret inside {{ }}. checkAutoPopup separately schedules the completion popup for the same
 * character.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.HmlDoubleString;
import com.huawei.ace.language.psi.HmlSingleString;
import com.huawei.ace.language.psi.HmlText;
import com.huawei.ace.language.psi.HmlTypes;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * While users input open brace in hml document, insert close brace automatically.
 *
 */
public class HmlBracesTypedHandler extends TypedHandlerDelegate {
    private static final char BRACE_CHAR = '{';

    private static final String TRIPLE_BRACE = "{" + "}}";

    private static final String DOUBLE_BRACE = "}" + "}";

    @NotNull
    @Override
    public TypedHandlerDelegate.Result beforeCharTyped(char c,
                                                       @NotNull Project project,
                                                       @NotNull Editor editor,
                                                       @NotNull PsiFile file,
                                                       @NotNull FileType fileType) {
        if (file != null && file.getLanguage() instanceof HmlLanguage) {
            // Committing first makes findElementAt see the latest text rather than an outdated
            // tree.
            PsiDocumentManager.getInstance(project).commitAllDocuments();
            if (c == BRACE_CHAR) {
                FileViewProvider provider = file.getViewProvider();
                int offset = editor.getCaretModel().getOffset();
                PsiElement element = provider.findElementAt(offset,
                                                            HmlLanguage.class);
                // When nothing is found at the caret, for example at the end of the text, the
                // element just before it is used.
                if (element == null && offset > 0) {
                    element = provider.findElementAt(offset - 1, HmlLanguage.class);
                }
                // offset > 0 guards the charAt(offset - 1) read below.
                if (isNeedCompeletion(element) && offset > 0) {
                    char preChar = editor.getDocument().getCharsSequence().charAt(offset - 1);
                    if (preChar == BRACE_CHAR) {
                        // The previous '{' and the typed one form the opener. With "x{|", this
                        // inserts "}}" to make "x{|}}", and the typed brace then gives "x{{|}}".
                        editor.getDocument().insertString(offset, DOUBLE_BRACE);
                    } else {
                        // With "a|", the insert makes "a|{}}", the caret moves past the new '{',
                        // and the typed brace then gives "a{{|}}".
                        editor.getDocument().insertString(offset, TRIPLE_BRACE);
                        EditorModificationUtil.moveCaretRelatively(editor, 1);
                        editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
                    }
                }
            }
        }
        // CONTINUE lets the default handler still insert the typed character at the caret.
        return TypedHandlerDelegate.Result.CONTINUE;
    }

    /**
     * Returns true at a '<' token, at whitespace, inside a single- or double-quoted string
     * fragment, or at any element whose parent is a string or a text node. Returns false for null
     * and for every other element.
     */
    private boolean isNeedCompeletion(PsiElement element) {
        if (element == null) {
            return false;
        }
        if (((LeafPsiElement) element).getElementType() == HmlTypes.LT) {
            return true;
        }
        if (element instanceof PsiWhiteSpace) {
            return true;
        }
        if (((LeafPsiElement) element).getElementType() == HmlTypes.DSTRING_FRAGMENT
             || ((LeafPsiElement) element).getElementType() == HmlTypes.SSTRING_FRAGMENT) {
            return true;
        }
        if (element.getParent() != null && (element.getParent() instanceof HmlDoubleString
                || element.getParent() instanceof HmlSingleString
                || element.getParent() instanceof HmlText)) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether to insert automatically suggest according to user input characters.
     *
     * @param c The input characters
     * @param project The current project
     * @param editor The current editor
     * @param file The currently opened file
     * @return If the automatic suggestion is executed, return
     */
    @Override
    public TypedHandlerDelegate.Result checkAutoPopup(char c,
                                                      @NotNull Project project,
                                                      @NotNull Editor editor,
                                                      @NotNull PsiFile file) {
        // Unlike beforeCharTyped, this compares the language with HmlLanguage.INSTANCE rather than
        // by type. It schedules the popup before the superclass decides the result.
        if (file != null && file.getLanguage() == HmlLanguage.INSTANCE && c == '{') {
            AutoPopupController.getInstance(project).scheduleAutoPopup(editor);
        }
        return super.checkAutoPopup(c, project, editor, file);
    }
}
