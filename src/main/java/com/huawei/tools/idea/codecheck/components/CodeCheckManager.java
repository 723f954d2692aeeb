package com.huawei.tools.idea.codecheck.components;

import com.huawei.tools.idea.codecheck.model.CheckInfo;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Project service that keeps the check list of the last code check, for Re-Check.
 *
 */
public class CodeCheckManager {
    private List<CheckInfo> checkInfoList;

    /**
     * Get the CodeCheckManager for the given `project`.
     *
     * @param project the given project
     * @return CodeCheckManager
     */
    public static CodeCheckManager getInstance(@NotNull Project project) {
        return ServiceManager.getService(project, CodeCheckManager.class);
    }

    public List<CheckInfo> getCheckInfoList() {
        return checkInfoList;
    }

    public void setCheckInfoList(List<CheckInfo> checkInfoList) {
        this.checkInfoList = checkInfoList;
    }
}
