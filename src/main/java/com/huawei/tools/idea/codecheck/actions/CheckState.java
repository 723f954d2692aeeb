package com.huawei.tools.idea.codecheck.actions;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the state of CodeCheck.
 *
 */
public enum CheckState {
    /**
     * The action is cleared.
     */
    CLEARED,

    /**
     * The CodeCheck task is started.
     */
    STARTED,

    /**
     * The CodeCheck task is aborted.
     */
    ABORTED,

    /**
     * The CodeCheck task is finished.
     */
    FINISHED;

    private static final Map<Project, CheckState> STATE_BY_PROJECT = new ConcurrentHashMap<>();

    public boolean isStarted() {
        return STARTED.equals(this);
    }

    public boolean isAborted() {
        return ABORTED.equals(this);
    }

    public boolean isFinished() {
        return FINISHED.equals(this);
    }

    public boolean isIdle() {
        return !this.isStarted();
    }

    /**
     * Set the check state of the project.
     *
     * @param project the given project.
     * @param state the given state.
     */
    public static void set(@NotNull Project project, @NotNull CheckState state) {
        STATE_BY_PROJECT.put(project, state);
    }

    /**
     * Get the check state of the project.
     *
     * @param project the given project
     * @return the check state, CLEARED if none is set
     */
    @NotNull
    public static CheckState get(@NotNull Project project) {
        CheckState state = STATE_BY_PROJECT.get(project);
        return null == state ? CLEARED : state;
    }

    /**
     * Dispose the check state of the project.
     *
     * @param project the given project.
     */
    public static void dispose(@NotNull Project project) {
        STATE_BY_PROJECT.remove(project);
    }
}
