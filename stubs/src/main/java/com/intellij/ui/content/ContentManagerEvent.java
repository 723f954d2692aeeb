/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.content.ContentManagerEvent (not in Debian's 183 jars):
 * a content added, removed or selected, and its index.
 */
package com.intellij.ui.content;

import java.util.EventObject;

public class ContentManagerEvent extends EventObject {
    private final Content myContent;
    private final int myIndex;

    public ContentManagerEvent(Object source, Content content, int index) {
        super(source);
        myContent = content;
        myIndex = index;
    }

    public Content getContent() {
        return myContent;
    }

    public int getIndex() {
        return myIndex;
    }
}
