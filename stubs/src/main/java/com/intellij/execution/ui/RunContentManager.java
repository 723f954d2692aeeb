/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.ui.RunContentManager (not in Debian's 183
 * jars): the run contents shown for a project, the last one brought to front first.
 */
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public class RunContentManager {
    private static final Key<RunContentManager> KEY = Key.create("host.RunContentManager");

    private final List<RunContentDescriptor> descriptors = new ArrayList<>();

    public static synchronized RunContentManager getInstance(Project project) {
        RunContentManager manager = project.getUserData(KEY);
        if (manager == null) {
            manager = new RunContentManager();
            project.putUserData(KEY, manager);
        }
        return manager;
    }

    /** Adds a run's content (or brings it to front when already shown). */
    public synchronized void showRunContent(Executor executor, RunContentDescriptor descriptor) {
        descriptors.remove(descriptor);
        descriptors.add(0, descriptor);
    }

    public synchronized void toFrontRunContent(Executor executor, RunContentDescriptor descriptor) {
        if (descriptors.remove(descriptor)) {
            descriptors.add(0, descriptor);
        }
    }

    public synchronized boolean removeRunContent(Executor executor, RunContentDescriptor descriptor) {
        return descriptors.remove(descriptor);
    }

    public synchronized List<RunContentDescriptor> getAllDescriptors() {
        return new ArrayList<>(descriptors);
    }
}
