/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.XDebuggerUtil (not in Debian's 183 jars):
 * makes source positions from files, lines, offsets and PSI elements.
 */
package com.intellij.xdebugger;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.xdebugger.impl.XSourcePositionImpl;

public class XDebuggerUtil {
    private static final XDebuggerUtil INSTANCE = new XDebuggerUtil();

    protected XDebuggerUtil() {
    }

    public static XDebuggerUtil getInstance() {
        return INSTANCE;
    }

    private static Document document(VirtualFile file) {
        return ReadAction.compute(() -> FileDocumentManager.getInstance().getDocument(file));
    }

    /** The position of a 0-based line of the file (its offset is that of the line's start). */
    public XSourcePosition createPosition(VirtualFile file, int line) {
        if (file == null) {
            return null;
        }
        Document document = file.isValid() && !file.isDirectory() ? document(file) : null;
        int offset = document != null && line >= 0 && line < document.getLineCount()
            ? document.getLineStartOffset(line) : -1;
        return XSourcePositionImpl.create(file, line, offset);
    }

    public XSourcePosition createPositionByOffset(VirtualFile file, int offset) {
        if (file == null) {
            return null;
        }
        Document document = document(file);
        if (document == null || offset < 0 || offset > document.getTextLength()) {
            return null;
        }
        return XSourcePositionImpl.create(file, document.getLineNumber(offset), offset);
    }

    public XSourcePosition createPositionByElement(PsiElement element) {
        if (element == null) {
            return null;
        }
        PsiFile psiFile = element.getContainingFile();
        VirtualFile file = psiFile == null ? null : psiFile.getVirtualFile();
        return file == null ? null : createPositionByOffset(file, element.getTextOffset());
    }

    /** The PSI element at the offset of the file (or just before it), the context of an expression there. */
    public PsiElement findContextElement(VirtualFile file, int offset, Project project, boolean checkXml) {
        if (file == null || offset < 0) {
            return null;
        }
        return ReadAction.compute(() -> {
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            if (psiFile == null) {
                return null;
            }
            PsiElement element = psiFile.findElementAt(offset);
            return element != null || offset == 0 ? element : psiFile.findElementAt(offset - 1);
        });
    }
}
