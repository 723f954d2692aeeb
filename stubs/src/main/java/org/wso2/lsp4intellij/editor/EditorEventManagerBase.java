// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.editor;

import com.intellij.openapi.editor.Editor;
import org.wso2.lsp4intellij.utils.FileUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds the event manager of a connected editor. */
public class EditorEventManagerBase {
    private static final Map<String, EditorEventManager> BY_URI = new ConcurrentHashMap<>();

    protected EditorEventManagerBase() {
    }

    /** The manager of an editor, or null when the editor is connected to no server. */
    public static EditorEventManager forEditor(Editor editor) {
        if (editor == null) {
            return null;
        }
        for (EditorEventManager manager : BY_URI.values()) {
            if (manager.editor == editor) {
                return manager;
            }
        }
        String uri = FileUtils.editorToURIString(editor);
        return uri == null ? null : BY_URI.get(uri);
    }

    /** The manager of a document, or null. */
    public static EditorEventManager forUri(String uri) {
        return uri == null ? null : BY_URI.get(FileUtils.normalize(uri));
    }

    public static void register(String uri, EditorEventManager manager) {
        BY_URI.put(FileUtils.normalize(uri), manager);
    }

    public static void unregister(String uri) {
        BY_URI.remove(FileUtils.normalize(uri));
    }
}
