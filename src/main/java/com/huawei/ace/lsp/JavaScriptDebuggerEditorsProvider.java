/*
 * Builds the documents that the debugger's expression editors use for JavaScript. Each call wraps
 * the expression text in a light file with the fragment file name, creates a
 * JavaScriptCodeFragment over it, and returns that fragment's document. The fragment's context is
 * the PSI element at the source position. Along the way it stores the currently selected text
 * editor and the source offset in the shared completion adapter, which the completion provider
 * reads when completing inside the fragment.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.language.JavaScriptFileType;
import com.huawei.ace.language.JavaScriptLanguage;
import com.huawei.ace.psi.JavaScriptPartialElementType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type Java script debugger editors provider.
 */
public class JavaScriptDebuggerEditorsProvider extends XDebuggerEditorsProvider {
    @NotNull
    @Override
    public FileType getFileType() {
        return JavaScriptFileType.INSTANCE;
    }

    @NotNull
    @Override
    public Document createDocument(@NotNull Project project, @NotNull XExpression expression,
            @Nullable XSourcePosition sourcePosition, @NotNull EvaluationMode mode) {
        // A null expression yields an empty document.
        String text = "";
        if (expression != null) {
            text = expression.getExpression();
        }
        PsiElement context = null;
        // Without a source position the context stays null, and the fragment falls back to its
        // inherited context.
        if (sourcePosition != null) {
            context = XDebuggerUtil.getInstance()
                    .findContextElement(sourcePosition.getFile(), sourcePosition.getOffset(), project, false);
        }
        // The text is trimmed, so surrounding whitespace is dropped. The fixed name is what makes
        // the completion provider send this file to the adapter.
        final VirtualFile virtualFile = new LightVirtualFile(Constants.FRAGMENT_FILENAME_JS, text.trim());
        final FileViewProvider fileViewProvider =
                PsiManagerEx.getInstanceEx(project).getFileManager().createFileViewProvider(virtualFile, true);
        final JavaScriptCodeFragment codeFragment =
                new JavaScriptCodeFragment(new JavaScriptPartialElementType(JavaScriptLanguage.INSTANCE),
                        fileViewProvider, context);
        // Completion later queries the selected editor, which need not show the source position's
        // file; it is null when no text editor is selected.
        Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
        JavaScriptDebugCompletionAdapter.getInstance().setMyEditor(editor);
        // Without a source position, the adapter keeps whatever offset an earlier call stored.
        if (sourcePosition != null) {
            JavaScriptDebugCompletionAdapter.getInstance().setMyOffset(sourcePosition.getOffset());
        }
        return PsiDocumentManager.getInstance(project).getDocument(codeFragment);
    }
}
