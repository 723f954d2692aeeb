/*
 * Resolves go-to-declaration for CSS, HML and JavaScript elements by sending the caret position to
 * the editor's language server and mapping the returned location back to a PSI element.
 * getGotoDeclarationTarget builds the request, findElementAt turns the location's URI, line and
 * character into a file offset and element, and getActionText offers the menu label only in those
 * same languages.
 */
package com.huawei.ace.contributors;

import com.huawei.ace.language.CssLanguage;
import com.huawei.ace.language.HmlLanguage;
import com.huawei.ace.language.JavaScriptLanguage;
import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandlerBase;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.FileUtils;

public class AceGotoDeclarationHandler extends GotoDeclarationHandlerBase {
    /**
     * 动作文本
     */
    final static String ACTION_TEXT = "Goto Definition";

    /**
     * A null language, as when the data context carries none, counts as unsupported.
     */
    private boolean isEffective(@Nullable Language language) {
        if (language == null) {
            return false;
        }
        return JavaScriptLanguage.INSTANCE == language || CssLanguage.INSTANCE == language
            || HmlLanguage.INSTANCE == language;
    }

    /**
     * Returns null when the element's language is outside the three, no event manager is attached
     * to the editor, or the server reports no definition, leaving navigation to other handlers.
     */
    @Nullable
    @Override
    public PsiElement getGotoDeclarationTarget(@Nullable PsiElement sourceElement, Editor editor) {
        if (sourceElement != null && isEffective(sourceElement.getLanguage())) {
            EditorEventManager editorEventManager = EditorEventManagerBase.forEditor(editor);
            if (editorEventManager == null) {
                return null;
            }
            // The caret's logical line and column are passed unchanged as the LSP position; both
            // are zero-based.
            Position serverPos = new Position();
            serverPos.setLine(editor.getCaretModel().getLogicalPosition().line);
            serverPos.setCharacter(editor.getCaretModel().getLogicalPosition().column);
            Location location = editorEventManager.requestDefinition(serverPos);
            if (location != null) {
                return findElementAt(editor.getProject(), location);
            }
        }
        return null;
    }

    /**
     * Public and static so other code can map a server Location to an element; returns null when
     * the URI has no virtual file or no document can be obtained.
     */
    @Nullable
    public static PsiElement findElementAt(Project project, @NotNull Location location) {
        VirtualFile file = FileUtils.URIToVFS(location.getUri());
        if (file == null) {
            return null;
        }
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        if (!psiFile.isValid() || document == null) {
            return null;
        }
        int offset = document.getLineStartOffset(location.getRange().getStart().getLine())
            + location.getRange().getStart().getCharacter();
        PsiElement result = psiFile.findElementAt(offset);
        // Prefers the named element at that offset, so navigation lands on the declaration rather
        // than a bare leaf token, falling back to the leaf when none is found.
        PsiElement target = TargetElementUtil.getInstance().getNamedElement(result, offset);
        return target != null ? target : result;
    }

    @Nullable
    @Override
    public String getActionText(@NotNull DataContext context) {
        Language language = LangDataKeys.LANGUAGE.getData(context);
        if (isEffective(language)) {
            return ACTION_TEXT;
        }
        return null;
    }
}
