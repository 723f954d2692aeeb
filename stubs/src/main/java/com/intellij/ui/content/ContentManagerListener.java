/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.content.ContentManagerListener (not in Debian's 183 jars):
 * hears contents added to, removed from and selected in a content manager.
 */
package com.intellij.ui.content;

import java.util.EventListener;

public interface ContentManagerListener extends EventListener {
    default void contentAdded(ContentManagerEvent event) {
    }

    default void contentRemoved(ContentManagerEvent event) {
    }

    default void selectionChanged(ContentManagerEvent event) {
    }
}
