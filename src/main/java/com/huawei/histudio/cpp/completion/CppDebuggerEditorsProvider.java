/*
 * Gives debugger expression editors a document whose PSI is a CppCodeFragment over the trimmed
 * expression text. That text sits in a light file with the fixed fragment name, which the
 * completion contributor recognises. Each call also records, in the shared adapter, an editor
 * showing the source position and that position's offset, so completion inside the expression is
 * answered from the source file. The context element found at the source position is attached to
 * the fragment.
 */
package com.huawei.histudio.cpp.completion;

import com.huawei.histudio.cpp.constant.PathConstants;
import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.huawei.ideacpp.parser.CPPParserDefinition;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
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

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cpp debuggerEditorsProvider
 **/

public class CppDebuggerEditorsProvider extends XDebuggerEditorsProvider {
    @Override
    @NotNull
    public FileType getFileType() {
        return CPPCodeFile.INSTANCE;
    }

    @NotNull
    @Override
    public Document createDocument(@NotNull Project project,
                                   @NotNull XExpression expression,
                                   @Nullable XSourcePosition sourcePosition,
                                   @NotNull EvaluationMode mode) {
        String text = expression.getExpression();

        PsiElement contextElement = null;
        if (sourcePosition != null) {
            XDebuggerUtil instance = XDebuggerUtil.getInstance();
            contextElement = instance.findContextElement(sourcePosition.getFile(),
                    sourcePosition.getOffset(),
                    project,
                    false);
        }

        // trim removes leading and trailing whitespace from the expression.
        LightVirtualFile lightVirtualFile = new LightVirtualFile(PathConstants.FRAGMENT_FILENAME_CPP, text.trim());
        FileViewProvider viewProvider = PsiManagerEx.getInstanceEx(project).getFileManager().createFileViewProvider(lightVirtualFile, true);
        // With the context element attached, getContext on the fragment points back into the
        // source.
        CppCodeFragment fragment = new CppCodeFragment(CPPParserDefinition.partialElementType, viewProvider, contextElement);
        // Remember the current editor and offset so that CppCompletionContributor can get the lookups
        // for the evaluation expression through CppDebugCompletionAdapter.
        Editor editor = null;
        if (sourcePosition != null) {
            Document positionDocument = FileDocumentManager.getInstance().getDocument(sourcePosition.getFile());
            if (positionDocument != null) {
                // The selected editor is used when it shows the document at the source position;
                // otherwise the first editor open on that document is used. With no editor open,
                // the adapter gets null and returns no completions.
                Editor selected = FileEditorManager.getInstance(project).getSelectedTextEditor();
                if (selected != null && selected.getDocument() == positionDocument) {
                    editor = selected;
                } else {
                    Editor[] editors = EditorFactory.getInstance().getEditors(positionDocument, project);
                    if (editors.length > 0) {
                        editor = editors[0];
                    }
                }
            }
        }
        // This runs on every call, so a null editor clears one left by an earlier expression; the
        // offset is only replaced when a source position exists.
        CppDebugCompletionAdapter.getInstance().setMyEditor(editor);
        if (sourcePosition != null) {
            CppDebugCompletionAdapter.getInstance().setMyOffset(sourcePosition.getOffset());
        }

        PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
        // The fragment registered itself as the cached PSI of its view provider, so the document
        // manager can map it back to a document; requireNonNull turns a missing document into an
        // immediate failure.
        Document document = Objects.requireNonNull(manager.getDocument(fragment));

        return document;
    }
}
