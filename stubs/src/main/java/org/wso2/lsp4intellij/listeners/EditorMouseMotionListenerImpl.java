// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.listeners;

import com.intellij.openapi.editor.event.EditorMouseEvent;
import com.intellij.openapi.editor.event.EditorMouseMotionListener;
import org.wso2.lsp4intellij.editor.EditorEventManager;

/** Hands mouse moves over an editor on to its event manager. */
public class EditorMouseMotionListenerImpl implements EditorMouseMotionListener {
    private EditorEventManager manager;

    public void setManager(EditorEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void mouseMoved(EditorMouseEvent e) {
        if (manager != null) {
            manager.mouseMoved(e);
        }
    }
}
