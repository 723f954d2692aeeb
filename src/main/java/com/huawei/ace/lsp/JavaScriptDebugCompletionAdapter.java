/*
 * Holds one process-wide editor and offset, set by the debugger editors provider, and turns them
 * into a language-server completion request when the fragment is being completed. An empty list
 * comes back until an editor is stored and the offset differs from MINUS_ONE.
 */
package com.huawei.ace.lsp;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;

import java.util.ArrayList;

import org.eclipse.lsp4j.Position;
import org.jetbrains.annotations.NonNls;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.DocumentUtils;

/**
 * javascript debug completion adapter
 */
public class JavaScriptDebugCompletionAdapter {
    @NonNls
    private static final int MINUS_ONE = -1;
    private static JavaScriptDebugCompletionAdapter instance;
    private Editor myEditor;
    private int myOffset;

    /**
     * Gets an instance of javascript debug completion adapter
     *
     * @return the instance of javascript debug completion adapter
     */
    public static synchronized JavaScriptDebugCompletionAdapter getInstance() {
        // Created lazily under the class lock, so every caller shares the same instance.
        if (instance == null) {
            instance = new JavaScriptDebugCompletionAdapter();
        }
        return instance;
    }

    /**
     * Get completion result
     *
     * @return the completion result
     */
    public Iterable<? extends LookupElement> getCompletionResult() {
        // Returns an empty list when no editor is set, the offset equals MINUS_ONE, or the editor
        // has no event manager.
        if (myEditor != null && myOffset != MINUS_ONE) {
            EditorEventManager eventManager = EditorEventManagerBase.forEditor(myEditor);
            if(null != eventManager){
                // The offset is converted to an LSP line and character using myEditor's document,
                // so it is read relative to that editor.
                Position serverPos = DocumentUtils.offsetToLSPPos(myEditor, myOffset);
                return eventManager.completion(serverPos);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Sets my editor.
     *
     * @param myEditor the my editor
     */
    public synchronized void setMyEditor(Editor myEditor) {
        this.myEditor = myEditor;
    }

    /**
     * Sets my offset.
     *
     * @param myOffset the my offset
     */
    public synchronized void setMyOffset(int myOffset) {
        this.myOffset = myOffset;
    }
}
