/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ex.ToolWindowManagerListener (not in Debian's 183 jars):
 * hears tool windows registered and shown or hidden, on the project's message bus.
 */
package com.intellij.openapi.wm.ex;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface ToolWindowManagerListener extends EventListener {
    Topic<ToolWindowManagerListener> TOPIC = Topic.create("tool window events", ToolWindowManagerListener.class);

    default void toolWindowRegistered(@NotNull String id) {
    }

    default void stateChanged() {
    }
}
