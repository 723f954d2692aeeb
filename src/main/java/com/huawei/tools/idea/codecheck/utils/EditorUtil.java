/*
 * Helpers that turn a file path or PSI file into IDE objects and drive the editor. getVirtualFile
 * resolves a path, first as given and then relative to the project base directory. getPsiFile,
 * openEditor and openFile all build on it, so each returns null, or logs and stops, when the path
 * is blank or names no regular file. openFile checks the line range against the document and opens
 * an editor. It then moves the caret to the first line, selects the whole 1-based range and
 * scrolls it into view.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorUtil {
    private static final Logger LOG = Logger.getInstance(EditorUtil.class);

    private EditorUtil() {
    }


    /**
     * Takes a 0-based line, since the value goes straight to getLineStartOffset, and finds the
     * leaf element at the start of that line. If that leaf's text begins on another line, such as
     * a whitespace leaf that starts on an earlier line, its next sibling is used instead. Returns
     * null when the file has no document. An out-of-range line is caught and logged, and the
     * method still returns.
     */
    @Nullable
    public static PsiElement getElementAtLine(@NotNull PsiFile file, int line) {
        if (file == null) {
            return null;
        }
        Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
        PsiElement element = null;
        try {
            if (document != null) {
                int offset = document.getLineStartOffset(line);
                element = file.getViewProvider().findElementAt(offset);
                if (element != null && document.getLineNumber(element.getTextOffset()) != line) {
                    element = element.getNextSibling();
                }
            }
        } catch (IndexOutOfBoundsException ignore) {
            LOG.error("IndexOutOfBoundsException", ignore.getMessage());
        }
        return element;
    }

    @Nullable
    public static PsiFile getPsiFile(@Nullable PsiElement psiClass) {
        if (psiClass == null) {
            return null;
        }
        return psiClass.getContainingFile();
    }

    /**
     * Resolves the path through getVirtualFile and asks the project's PsiManager for the matching
     * PSI file. Returns null when the path resolves to nothing.
     */
    @Nullable
    public static PsiFile getPsiFile(String filePath, @NotNull Project project) {
        VirtualFile virtualFile = getVirtualFile(filePath, project);
        if (virtualFile == null) {
            return null;
        }
        PsiManager psiManager = PsiManager.getInstance(project);
        if (psiManager == null) {
            return null;
        }
        return psiManager.findFile(virtualFile);
    }

    /**
     * startLine and endLine are 1-based. The range is rejected only when endLine is greater than
     * the document's line count, and the check runs before any editor is opened.
     */
    public static void openFile(String filePath, int startLine, int endLine, @NotNull Project project) {
        VirtualFile virtualFile = getVirtualFile(filePath, project);
        if (virtualFile == null) {
            LOG.warn("openFile: virtualFile is null");
            return;
        }
        Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
        if (document == null) {
            LOG.warn("openFile: document is null");
            return;
        }
        int lineCount = document.getLineCount();
        if (endLine > lineCount) {
            LOG.warn("openFile: invalid endLine = " + endLine);
            return;
        }
        Editor editor = openEditor(filePath, project);
        if (editor == null) {
            LOG.warn("openFile: editor is null");
            return;
        }
        int newStartLine = startLine > 0 ? startLine - 1 : 0;
        int newEndLine = endLine > 0 ? endLine - 1 : 0;
        int startOffset = editor.getDocument().getLineStartOffset(newStartLine);
        int endOffset = editor.getDocument().getLineEndOffset(newEndLine);
        CaretModel caretModel = editor.getCaretModel();
        caretModel.removeCaret(caretModel.getCurrentCaret());
        caretModel.moveToOffset(startOffset);
        SelectionModel selectionModel = editor.getSelectionModel();
        selectionModel.removeSelection();
        selectionModel.setSelection(startOffset, endOffset);
        ScrollingModel scrollingModel = editor.getScrollingModel();
        // CENTER_UP scrolls so the caret, at the start of the selected range, lands in the upper
        // middle of the view.
        scrollingModel.scrollToCaret(ScrollType.CENTER_UP);
    }

    /**
     * Resolves the path again and opens it in a text editor, requesting focus through the second
     * argument. Returns null if the path resolves to nothing or no text editor is opened.
     */
    private static Editor openEditor(String filePath, @NotNull Project project) {
        VirtualFile virtualFile = getVirtualFile(filePath, project);
        if (virtualFile == null) {
            LOG.warn("openFile: virtualFile is null");
            return null;
        }
        OpenFileDescriptor descriptor = new OpenFileDescriptor(project, virtualFile);
        return FileEditorManager.getInstance(project).openTextEditor(descriptor, true);
    }

    /**
     * Tries filePath as given first, then joined to the project base path with '/'. Example:
     * "src/A.java" that is not a file in the working directory becomes "<basePath>/src/A.java".
     * The refreshing lookup lets a file written to disk since the last scan still be found.
     */
    private static VirtualFile getVirtualFile(String filePath, @NotNull Project project) {
        if (com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces(filePath)) {
            LOG.warn("openFile: filePath is empty");
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            file = new File(project.getBasePath() + '/' + filePath);
            if (!file.isFile()) {
                LOG.warn(filePath + " is not a valid file");
                return null;
            }
        }
        return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
    }

}
