/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.impl.IdeFrameDecorator (not in Debian's 183 jars):
 * whether frames draw their own title bar; this host keeps the system's decorations.
 */
package com.intellij.openapi.wm.impl;

public abstract class IdeFrameDecorator {
    public static boolean isCustomDecorationActive() {
        return false;
    }
}
