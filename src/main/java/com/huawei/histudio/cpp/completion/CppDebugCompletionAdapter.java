/*
 * Single shared holder of the editor and offset recorded for a debugger expression, later used to
 * ask the language server for completions at that spot in the source. Until both are set,
 * getCompletionResult returns an empty list.
 */
package com.huawei.histudio.cpp.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;

import java.util.ArrayList;

import org.eclipse.lsp4j.Position;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.DocumentUtils;

/**
 * Help cpp debugger evaluate expression code completion
 **/

class CppDebugCompletionAdapter {
    private static CppDebugCompletionAdapter instance;
    private Editor editor;
    /**
     * -1 means no offset has been recorded yet.
     */
    private int offset = -1;

    public static synchronized CppDebugCompletionAdapter getInstance() {
        if (instance == null) {
            instance = new CppDebugCompletionAdapter();
        }
        return instance;
    }

    public Iterable<? extends LookupElement> getCompletionResult() {
        if (editor != null && offset != -1) {
            EditorEventManager eventManager = EditorEventManagerBase.forEditor(editor);
            if (eventManager != null) {
                Position position = DocumentUtils.offsetToLSPPos(editor, offset);
                // The position is computed in the recorded source editor, not in the expression
                // text being typed.
                return eventManager.completion(position);
            }
        }
        return new ArrayList<>();
    }

    public synchronized void setMyEditor(Editor myEditor) {
        this.editor = myEditor;
    }

    public synchronized void setMyOffset(int myOffset) {
        this.offset = myOffset;
    }
}
