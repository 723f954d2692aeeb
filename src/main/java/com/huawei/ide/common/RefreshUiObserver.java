package com.huawei.ide.common;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface RefreshUiObserver {

    Map<String, RefreshUiObserver> HASH_MAP = new ConcurrentHashMap<>();

    /**
     * Registration and injection component
     *
     * @param project   Project
     * @param component Component
     */
    static void addUi(Project project, RefreshUiObserver component) {
        if (project == null) {
            HASH_MAP.put(String.valueOf(component.hashCode()), component);
        } else {
            HASH_MAP.put(project.hashCode() + component.getClass().getName(), component);
        }
    }

    /**
     * Remove and inject components as soon as they are destroyed
     *
     * @param project   Project
     * @param component Component
     */
    static void delUi(Project project, RefreshUiObserver component) {
        if (project == null) {
            HASH_MAP.remove(String.valueOf(component.hashCode()), component);
        } else {
            HASH_MAP.remove(project.hashCode() + component.getClass().getName(), component);
        }
    }

    /**
     * Update all registered components
     */
    static void refreshUis() {
        for (Map.Entry<String, RefreshUiObserver> entry : HASH_MAP.entrySet()) {
            RefreshUiObserver component = entry.getValue();
            component.refreshUi();
        }
    }

    /**
     * Set how the component subscribes to event notifications to update the interface
     */
    void refreshUi();
}
