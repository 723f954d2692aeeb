package com.huawei.ide.view;

/**
 * The container of the module views: a tool window
 */
public interface HiAIView {
    /**
     * show a module view as a tab of the container
     *
     * @param viewName   tab name
     * @param moduleView view
     */
    void addModuleView(String viewName, ModuleView moduleView);
}
