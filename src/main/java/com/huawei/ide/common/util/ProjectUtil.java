/*
 * Keeps a shared registry of projects keyed by consecutive integers starting at 0. saveProject
 * adds a project only when no stored entry equals it, and the map is returned directly to callers.
 */
package com.huawei.ide.common.util;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

public class ProjectUtil {
    private static final Map<Integer,Project> PROJECT_MAP = new HashMap<>();
    private static Integer index = 0;

    public static Map<Integer, Project> getProjectMap() {
        return PROJECT_MAP;
    }

    public static void saveProject(Project project) {
        boolean flag = false;
        // The loop checks keys 0 to size-1. That covers every entry only while the keys remain the
        // consecutive ones assigned below.
        for (int i = 0; i < PROJECT_MAP.size(); i++) {
            Project myProject = PROJECT_MAP.get(i);
            if (myProject == null) {
                continue;
            }
            if (project.equals(myProject)) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            // A new project gets the next counter value as its key, then the counter is
            // incremented.
            PROJECT_MAP.put(index++, project);
        }
    }
}
