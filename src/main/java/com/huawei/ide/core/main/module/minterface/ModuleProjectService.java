/*
 * Declares four project callbacks for a module; only initComponent receives the Project.
 */
package com.huawei.ide.core.main.module.minterface;

import com.intellij.openapi.project.Project;

public interface ModuleProjectService {

    void initComponent(Project project);
    void projectOpened();

    void projectClosed();

    void disposeComponent();
}
