// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.contributors.navigation;

import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandlerBase;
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
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.ApplicationUtils;
import org.wso2.lsp4intellij.utils.DocumentUtils;
import org.wso2.lsp4intellij.utils.FileUtils;

/** Go to declaration through the language server's definition request. */
public class GotoDeclaration extends GotoDeclarationHandlerBase {
    /** The declaration of the element at the editor's caret, or null. */
    @Override
    public PsiElement getGotoDeclarationTarget(PsiElement sourceElement, Editor editor) {
        EditorEventManager manager = EditorEventManagerBase.forEditor(editor);
        if (sourceElement == null || manager == null) {
            return null;
        }
        Position pos = DocumentUtils.offsetToLSPPos(editor, editor.getCaretModel().getOffset());
        return pos == null ? null : resolve(editor.getProject(), manager.requestDefinition(pos));
    }

    /** The declaration of an element of a file open in a connected editor, or null. */
    public PsiElement getDeclarationTarget(PsiElement sourceElement) {
        if (sourceElement == null || sourceElement.getContainingFile() == null) {
            return null;
        }
        VirtualFile file = sourceElement.getContainingFile().getVirtualFile();
        EditorEventManager manager = EditorEventManagerBase.forUri(FileUtils.VFSToURI(file));
        if (manager == null) {
            return null;
        }
        int offset = ApplicationUtils.computableReadAction(sourceElement::getTextOffset);
        Position pos = DocumentUtils.offsetToLSPPos(manager.editor, offset);
        return pos == null ? null : resolve(sourceElement.getProject(), manager.requestDefinition(pos));
    }

    private static PsiElement resolve(Project project, Location location) {
        if (project == null || location == null) {
            return null;
        }
        VirtualFile file = FileUtils.URIToVFS(location.getUri());
        if (file == null) {
            return null;
        }
        return ApplicationUtils.computableReadAction(() -> {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            Document document = psiFile == null ? null : PsiDocumentManager.getInstance(project).getDocument(psiFile);
            if (document == null) {
                return null;
            }
            Position start = location.getRange().getStart();
            if (start.getLine() >= document.getLineCount()) {
                return psiFile;
            }
            int offset = Math.min(document.getLineStartOffset(start.getLine()) + start.getCharacter(),
                    document.getLineEndOffset(start.getLine()));
            PsiElement element = psiFile.findElementAt(offset);
            return element != null ? element : psiFile;
        });
    }
}
