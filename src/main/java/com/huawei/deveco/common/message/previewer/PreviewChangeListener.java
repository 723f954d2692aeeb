package com.huawei.deveco.common.message.previewer;

import com.intellij.openapi.project.Project;

/**
 * debug message listener.
 *
 */
public interface PreviewChangeListener {

    /**
     * open.
     *
     * @param project       project
     * @param tabIndex      tabIndex
     * @param supportDebug  debugType
     */
    void open(Project project, int tabIndex, boolean supportDebug);

    /**
     * close.
     *
     * @param project    project
     */
    void close(Project project);

    /**
     * change mode.
     *
     * @param project    project
     * @param supportDebug debugType
     */
    void changeMode(Project project, boolean supportDebug);
}
