package com.huawei.ide.view;

import java.awt.Component;

/**
 * A view that a downloaded module shows in its container (module xml: mainJar/views/view)
 */
public interface ModuleView {
    /**
     * the component to show
     *
     * @return root component
     */
    Component getRoot();

    ModuleViewListener getModuleViewListener();

    void addModuleViewListener(ModuleViewListener listener);
}
