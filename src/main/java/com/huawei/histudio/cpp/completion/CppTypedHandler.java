/*
 * Decides, for each typed character in C++ language files, whether to open the completion popup
 * right away. It looks at the token just before the caret, which is the character typed before
 * this one, to detect "::" and "->". Typing '.' always opens the popup.
 */
package com.huawei.histudio.cpp.completion;

import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Performs auto completion for Cpp.
 **/
public class CppTypedHandler extends TypedHandlerDelegate {
    @NotNull
    @Override
    public Result checkAutoPopup(char charTyped,
                                 @NotNull Project project,
                                 @NotNull Editor editor,
                                 @NotNull PsiFile file) {
        Result continueResult = Result.CONTINUE;
        Language language = file.getLanguage();
        if (language instanceof CPPLanguage) {
            VirtualFile virtualFile = file.getVirtualFile();
            // Files with a .c extension skip the "::" trigger, because that operator belongs to
            // C++ only.
            boolean isCppFile = !"c".equalsIgnoreCase(virtualFile.getExtension());
            PsiElement psiElement = file.findElementAt(editor.getCaretModel().getOffset() - 1);
            if (psiElement != null) {
                IElementType elementType = psiElement.getNode().getElementType();
                // Example: with "ptr-" before the caret, typing '>' finds a minus token and opens
                // the popup. Typing ':' after "std:" does the same, except in .c files.
                boolean showCodeCompletion = (isCppFile && charTyped == ':' && CPPElementTypes.colonToken.equals(elementType))
                        || (charTyped == '>' && CPPElementTypes.minusToken.equals(elementType))
                        || charTyped == '.';
                if (showCodeCompletion) {
                    AutoPopupController.getInstance(project).scheduleAutoPopup(editor);
                    // Returning STOP ends handling once the popup is scheduled; all other cases
                    // return CONTINUE so later handlers can decide.
                    return Result.STOP;
                }
            }
        }
        return continueResult;
    }
}
