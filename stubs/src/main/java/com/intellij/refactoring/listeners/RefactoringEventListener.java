/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.listeners.RefactoringEventListener (not in Debian's
 * 183 jars): listeners on the project's message bus that hear when a refactoring starts and ends.
 */
package com.intellij.refactoring.listeners;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RefactoringEventListener {
    Topic<RefactoringEventListener> REFACTORING_EVENT_TOPIC =
        Topic.create("REFACTORING_EVENT_TOPIC", RefactoringEventListener.class);

    void refactoringStarted(@NotNull String refactoringId, @Nullable RefactoringEventData beforeData);

    void refactoringDone(@NotNull String refactoringId, @Nullable RefactoringEventData afterData);
}
