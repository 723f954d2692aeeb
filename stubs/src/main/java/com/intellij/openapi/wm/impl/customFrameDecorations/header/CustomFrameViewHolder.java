/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.impl.customFrameDecorations.header.CustomFrameViewHolder
 * (not in Debian's 183 jars): the content of a custom-decorated window.
 */
package com.intellij.openapi.wm.impl.customFrameDecorations.header;

import javax.swing.JComponent;

public interface CustomFrameViewHolder {
    JComponent getContent();
}
