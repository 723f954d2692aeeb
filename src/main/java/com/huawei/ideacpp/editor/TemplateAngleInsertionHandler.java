package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExplicitSpecialization;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateId;
import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Inserts the closing angle when needed for templates.
 */
public class TemplateAngleInsertionHandler extends TypedHandlerDelegate {

    @NotNull
    @Override
    public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // If it's a left angle, we may need to auto-insert a right angle.
        if (c != '<') return Result.CONTINUE;

        // Ensure we have some possibility of insertion for this to be worthwhile.
        int insertionOffset = editor.getCaretModel().getOffset() - 1;  // Compensate for caret update behaviour.
        if (insertionOffset == 0) return Result.CONTINUE;

        // It has to be a C/C++ file.
        if (!(file instanceof CPPFile) || file.getLanguage() != CPPLanguage.INSTANCE) return Result.CONTINUE;

        // Walk backwards to see if we can find the template or a reference to a template declared in scope.
        PsiDocumentManager pdm = PsiDocumentManager.getInstance(project);
        Document document = editor.getDocument();
        pdm.commitDocument(document);
        final PsiFile theFile = pdm.getPsiFile(document);
        if (!(theFile instanceof CPPFile)) return Result.CONTINUE;
        for (int i = insertionOffset - 1; i >= 0; i--) {
            PsiElement elem = theFile.findElementAt(i);
            if (elem == null) {
                // ..sanity check
                break;
            }
            if (elem instanceof PsiWhiteSpace) continue;

            // Did we find the template keyword? Insert!
            if (elem.getNode().getElementType() == CPPElementTypes.templateKeywordToken) {
                return insertClosingAngle(editor, document);
            }

            // Did we find a reference to a templated declaration in scope? Hmm...
            PsiReference ref = theFile.findReferenceAt(i);
            if (ref != null) {
                final PsiElement resolved = ref.resolve();
                if (resolved instanceof CurrentScopeSymbolDeclarator) {
                    CurrentScopeSymbolDeclarator sym = (CurrentScopeSymbolDeclarator) resolved;
                    if (sym.isTemplated()) {
                        return insertClosingAngle(editor, document);
                    }
                }
            }
            break;
        }
        return Result.CONTINUE;
    }

    private static Result insertClosingAngle(@NotNull Editor editor, Document document) {
        document.insertString(editor.getCaretModel().getOffset(), ">");
        return Result.STOP;
    }

    @NotNull
    @Override
    public Result beforeCharTyped(char c, @NotNull Project project, @NotNull Editor editor,
            @NotNull PsiFile file, @NotNull FileType fileType) {
        // If it's a right angle, we may just want to advance the cursor.
        if (c != '>') return Result.CONTINUE;

        // It has to be a C/C++ file.
        if (!(file instanceof CPPFile) || file.getLanguage() != CPPLanguage.INSTANCE) return Result.CONTINUE;

        // Ensure we're not at the end of the file.
        int insertionOffset = editor.getCaretModel().getOffset();
        Document document = editor.getDocument();
        if (insertionOffset == document.getTextLength()) return Result.CONTINUE;

        // Ensure we're at a right angle.
        final String found = document.getText(new TextRange(insertionOffset, insertionOffset + 1));
        if (!found.equals(">")) return Result.CONTINUE;

        // Ensure we're in a template context.
        PsiDocumentManager pdm = PsiDocumentManager.getInstance(project);
        pdm.commitDocument(document);
        final PsiFile theFile = pdm.getPsiFile(document);
        if (!(theFile instanceof CPPFile)) return Result.CONTINUE;
        PsiElement enclosing = PsiTreeUtil.getParentOfType(theFile.findElementAt(insertionOffset), CPPPsiElement.class);
        if (!(enclosing instanceof CPPSimpleTemplateId) && !(enclosing instanceof CPPTemplateId)
                && !(enclosing instanceof CPPExplicitSpecialization) && !(enclosing instanceof CPPTemplateDeclaration)
                && !(enclosing instanceof CPPTypeParameter)) {
            return Result.CONTINUE;
        }

        // Increment the caret position.
        editor.getCaretModel().moveToOffset(insertionOffset + 1);
        return Result.STOP;
    }

}
